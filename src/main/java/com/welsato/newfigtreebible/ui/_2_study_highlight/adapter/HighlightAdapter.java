/*
 * Shows a list of saved highlights, where each entry pairs a VerseSet with its text, one row per
 * pair using the highlight_text_content layout. onCreateViewHolder builds a HighlightViewHolder.
 * onBindViewHolder hands that holder the pair for its position plus the shared selection listener,
 * and a click reports the row's VerseSet back to that listener.
 */
package com.welsato.newfigtreebible.ui._2_study_highlight.adapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.Unit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.ui._2_study_highlight.viewholder.HighlightViewHolder;

public final class HighlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced as a whole by setItems; getItemCount and onBindViewHolder both read it, so the row
     * count follows the current array.
     */
    private Pair<VerseSet,String>[] items;
    private final Function1<? super VerseSet,Unit> listener;

    public HighlightAdapter(Pair<VerseSet,String>[] items, Function1<? super VerseSet,Unit> selectedListener) {
        super();
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(selectedListener, "selectedListener");
        this.items = items;
        this.listener = selectedListener;
    }

    @Override
    public int getItemCount() {
        return this.items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // A holder of any other type is left unbound rather than causing a ClassCastException.
        HighlightViewHolder viewHolder = (HighlightViewHolder) (!(holder instanceof HighlightViewHolder) ? null : holder);
        if (viewHolder != null) {
            viewHolder.bind(items[position].getFirst(), items[position].getSecond(), this.listener);
        }
    }

    /**
     * Swaps the array without notifying the RecyclerView; the caller must trigger a refresh, or
     * the bound rows and the new count can disagree.
     */
    public final void setItems(Pair<VerseSet,String>[] items) {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = ViewGroupKt.inflateView(parent, R.layout.highlight_text_content, false, 2, null);
        return new HighlightViewHolder(view);
    }

}
