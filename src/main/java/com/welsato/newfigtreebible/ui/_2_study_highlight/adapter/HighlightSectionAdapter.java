/*
 * Lists saved highlights grouped by Bible location, each entry a location with its VerseSets, and
 * falls back to a single header row with a fixed message when the list is empty. getItemCount and
 * getItemViewType both test for emptiness, and onCreateViewHolder picks the layout from the view
 * type. onBindViewHolder then binds either a SearchResultViewHolder group with the listener or the
 * header text.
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
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.ui._1_bible_search.viewholder.HistoryHeaderViewHolder;
import com.welsato.newfigtreebible.ui._1_bible_search.viewholder.SearchResultViewHolder;

public final class HighlightSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Pair<BibleLocation,VerseSet[]>[] items;
    private final Function1<? super Pair<BibleLocation,VerseSet[]>,Unit> listener;
    /**
     * View type ids; they only need to differ from each other, since onCreateViewHolder and
     * onBindViewHolder both compare against them.
     */
    private final int viewTypeContent = 1;
    private final int viewTypeHeader = 3;

    public HighlightSectionAdapter(Pair<BibleLocation,VerseSet[]>[] items, Function1<? super Pair<BibleLocation,VerseSet[]>,Unit> selectedListener) {
        super();
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(selectedListener, "selectedListener");
        this.items = items;
        this.listener = selectedListener;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row so the header message can appear: 0 items give a
        // count of 1, and 4 items give a count of 4.
        return items.length == 0 ? 1 : items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        if (holder.getItemViewType() == viewTypeContent) {
            // Indexing is in range here because the content type is reported only when items is
            // non-empty, so position stays below items.length.
            Pair<BibleLocation,VerseSet[]> item = items[position];
            SearchResultViewHolder resultHolder = (SearchResultViewHolder) (!(holder instanceof SearchResultViewHolder)
                    ? null : holder);
            if (resultHolder != null) {
                resultHolder.bindGroup(item, listener);
            }
        } else {
            HistoryHeaderViewHolder headerHolder = (HistoryHeaderViewHolder) (!(holder instanceof HistoryHeaderViewHolder)
                    ? null : holder);
            if (headerHolder != null) {
                headerHolder.bind("저장한 밑줄이 없습니다.");
            }
        }
    }

    /**
     * Replacing items does not notify; the caller must refresh so that the count and view type
     * match the new array.
     */
    public final void setItems(Pair<BibleLocation,VerseSet[]>[] items) {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on emptiness, not on position, so every row shares one type: with
        // 0 items, position 0 is the header (3); otherwise all rows are content (1).
        return items.length == 0 ? viewTypeHeader : viewTypeContent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        RecyclerView.ViewHolder holder;
        if (viewType == viewTypeContent) {
            View view = ViewGroupKt.inflateView(parent, R.layout.searchitem_list_content, false, 2, null);
            holder = new SearchResultViewHolder(view);
        } else {
            View view = ViewGroupKt.inflateView(parent, R.layout.searchitem_list_history_header, false, 2, null);
            holder = new HistoryHeaderViewHolder(view);
        }
        return holder;
    }

}
