package com.welsato.newfigtreebible.ui._2_study_highlight.adapter;

import a.e.a.b_2;
import kotlin.jvm.internal.Intrinsics;
import a.i_2;
import a.p;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.ui._2_study_highlight.viewholder.HighlightViewHolder;

/**
 * Shows one row per highlight, pairing each VerseSet with its text.
 */
public final class HighlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private i_2<VerseSet,String>[] items;
    private final b_2<? super VerseSet,p> listener;

    public HighlightAdapter(i_2<VerseSet,String>[] items, b_2<? super VerseSet,p> selectedListener) {
        super();
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(selectedListener, "selectedListener");
        this.items = items;
        this.listener = selectedListener;
    }

    @Override
    public int getItemCount() {
        // No empty-state row here: an empty array shows an empty list.
        return this.items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Holders of another class are left unbound rather than cast.
        HighlightViewHolder viewHolder = (HighlightViewHolder) (!(holder instanceof HighlightViewHolder) ? null : holder);
        if (viewHolder != null) {
            viewHolder.bind(items[position].a(), items[position].b(), this.listener);
        }
    }

    /**
     * Swaps the backing array only; the caller must notify the adapter afterwards.
     */
    public final void setItems(i_2<VerseSet,String>[] items) {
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
