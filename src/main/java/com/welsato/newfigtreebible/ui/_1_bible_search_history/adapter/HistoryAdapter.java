/*
 * Feeds an array of BibleLocation entries to a RecyclerView, one history_list_item row per entry.
 * Every holder it creates gets the same selection listener. setItems swaps the whole array but
 * triggers no refresh, so the caller must notify the adapter afterwards.
 */
package com.welsato.newfigtreebible.ui._1_bible_search_history.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.ui._1_bible_search_history.viewholder.HistoryViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

final public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BibleLocation[] items;
    private final Function1<BibleLocation, Unit> selectedListener;

    public HistoryAdapter(BibleLocation[] history, Function1<? super BibleLocation, Unit> selectedListener) {
        super();
        this.items = history;
        // The unchecked cast only drops the wildcard so the field matches what HistoryViewHolder
        // stores; no check happens at runtime.
        this.selectedListener = (Function1<BibleLocation, Unit>) selectedListener;
    }

    @Override
    public int getItemCount() {
        // The array must not be null, or this throws NullPointerException. An empty array gives
        // zero rows.
        return items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BibleLocation item = items[position];
        // onCreateViewHolder only makes HistoryViewHolder instances, so in this adapter the null
        // branch is not taken.
        HistoryViewHolder viewHolder = (holder instanceof HistoryViewHolder) ? (HistoryViewHolder) holder : null;
        if (viewHolder != null) {
            viewHolder.bind(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewGroupKt.inflateView(parent, R.layout.history_list_item, false);
        return new HistoryViewHolder(view, selectedListener);
    }

    /**
     * The array is kept as given, with no copy and no change notification.
     */
    public final void setItems(BibleLocation[] items) {
        this.items = items;
    }
}
