/*
 * Lists verses as RecyclerView rows, each item a Triple of a BibleLocation and two strings.
 * onBindViewHolder unpacks them in order into ReferenceVerseViewHolder.bind. Every row uses one
 * layout, so onCreateViewHolder ignores viewType and gives each holder the same one-argument
 * callback taking a BibleLocation. setItems swaps the array without notifying the adapter, so the
 * caller must trigger a refresh.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.reference.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.reference.viewholder.ReferenceVerseViewHolder;

import kotlin.Unit;
import kotlin.Triple;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class ReferenceVerticalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Not final because setItems replaces it; getItemCount reads its length, so it must never be
     * null.
     */
    private Triple<BibleLocation, String, String>[] items;
    private final Context context;
    @NotNull
    private final Function1<BibleLocation, Unit> onClick;

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Triple<BibleLocation, String, String> fullVerse = this.items[position];
        // A holder of any other type is left unbound instead of causing a ClassCastException.
        ReferenceVerseViewHolder viewHolder = holder instanceof ReferenceVerseViewHolder ? (ReferenceVerseViewHolder) holder : null;
        if (viewHolder != null)
            viewHolder.bind(fullVerse.component1(),fullVerse.component2(),fullVerse.component3());
    }


    public final void setItems(@NotNull Triple<BibleLocation, String, String>[] data) {
        this.items = data;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent,
                                                      int viewType) {

        return new ReferenceVerseViewHolder(ViewGroupKt.inflateView(parent, R.layout.reference_vertical_list_item, false),
                onClick);
    }

    public ReferenceVerticalAdapter(@NotNull Triple<BibleLocation, String, String>[] items, Context context, @NotNull Function1<? super BibleLocation, Unit> onClick) {
        this.items = items;
        this.context = context;
        this.onClick = (Function1<BibleLocation, Unit>) onClick;
    }
}
