/*
 * Shows one button per map entry, keyed by book number, and forwards each click to the single
 * callback given at construction. onCreateViewHolder hands that callback to every
 * FilterViewHolder, and onBindViewHolder gives each row its book number, its title and whether
 * that number is in the filter array. setFilter only swaps the array, so rows already on screen
 * keep their old highlight until they are bound again.
 */
package com.welsato.newfigtreebible.ui._1_bible_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.ui._1_bible_search.viewholder.FilterViewHolder;

import java.util.Map;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lists books as filter buttons; adapter positions map to 1-based book numbers.
 */
public final class BookFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keys must run from 1 to size with no gaps, because getValue throws NoSuchElementException
     * for a missing key; a map keyed {1, 2, 5} fails at position 2.
     */
    private Map<Integer, String> items;
    private Integer[] filter;
    private final Function1<Integer, Unit> onClickListener;

    public BookFilterAdapter(Map<Integer, String> items, Integer[] filter, Function1<? super Integer, Unit> onClick) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(filter, "filter");
        Intrinsics.checkParameterIsNotNull(onClick, "onClick");
        this.items = items;
        this.filter = filter;
        this.onClickListener = (Function1<Integer, Unit>) onClick;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        String title = MapsKt.getValue(items, (position + 1));
        // Position 0 becomes book 1 and position 39 becomes book 40, so with filter {1, 40} both
        // of those rows bind as selected.
        int bookId = position + 1;
        FilterViewHolder filterHolder = holder instanceof FilterViewHolder ? (FilterViewHolder) holder : null;
        if (filterHolder == null) {
            return;
        }
        filterHolder.bind(ArraysKt.contains(this.filter, bookId), title, bookId);
    }

    public final void setFilter(Integer[] filter) {
        Intrinsics.checkParameterIsNotNull(filter, "<set-?>");
        this.filter = filter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = ViewGroupKt.inflateView(parent, com.welsato.newfigtreebible.R.layout.search_filter_item, false);
        return new FilterViewHolder(view, this.onClickListener);
    }

}
