/*
 * Drives one list in two modes chosen by showHistory. One mode shows search results, one row per
 * location paired with its verses; the other shows a history list with a header row at position 0
 * followed by one row per history pair. getItemCount, getItemViewType and onBindViewHolder all
 * read showHistory and the current arrays, so after setShowHistory, setItems or setHistories the
 * list has to be refreshed before it is laid out again, or counts and view types disagree. Result
 * clicks report the whole pair, and history clicks report the pair's first string.
 */
package com.welsato.newfigtreebible.ui._1_bible_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.location.Verse;
import com.welsato.newfigtreebible.ui._1_bible_search.viewholder.HistoryHeaderViewHolder;
import com.welsato.newfigtreebible.ui._1_bible_search.viewholder.HistoryItemViewHolder;
import com.welsato.newfigtreebible.ui._1_bible_search.viewholder.SearchResultViewHolder;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by position directly in results mode, so index 0 is the first row.
     */
    private Pair<BibleLocation, Verse[]>[] items;
    /**
     * Each pair is bound as first text then second text, and index i shows at list position i + 1
     * because the header takes position 0.
     */
    private Pair<String, String>[] histories;
    private final Function1<Pair<BibleLocation, Verse[]>, Unit> onSelectedListener;
    private final Function1<String, Unit> onHistoryListener;
    private boolean showHistory;

    private final int itemViewType;
    private final int historyViewType;
    private final int headerViewType;

    public SearchListAdapter(
            Pair<BibleLocation, Verse[]>[] items,
            Pair<String, String>[] histories,
            Function1<? super Pair<BibleLocation, Verse[]>, Unit> selectedListener,
            Function1<? super String, Unit> historyListener,
            boolean showHistory) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(histories, "histories");
        Intrinsics.checkParameterIsNotNull(selectedListener, "selectedListener");
        Intrinsics.checkParameterIsNotNull(historyListener, "historyListener");
        this.items = items;
        this.histories = histories;
        this.onSelectedListener = (Function1<Pair<BibleLocation, Verse[]>, Unit>) selectedListener;
        this.onHistoryListener = (Function1<String, Unit>) historyListener;
        this.showHistory = showHistory;
        // The type codes only need to be distinct, since onCreateViewHolder treats any code other
        // than item or header as a history row.
        itemViewType = 1;
        historyViewType = 2;
        headerViewType = 3;
    }

    @Override
    public int getItemCount() {
        // With 3 histories the history list has 4 rows, the header plus the entries; with none it
        // still has 1 row, the header, which then shows the empty-history message.
        return showHistory ? histories.length + 1 : items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        int viewType = holder.getItemViewType();
        if (viewType == itemViewType) {
            Pair<BibleLocation, Verse[]> item = items[position];
            SearchResultViewHolder resultHolder = holder instanceof SearchResultViewHolder ? (SearchResultViewHolder) holder : null;
            if (resultHolder == null) {
                return;
            }
            resultHolder.bindResult(item,
                    this.onSelectedListener);
        } else if (viewType == historyViewType) {
            // the header occupies position 0 while histories are shown
            Pair<String, String> history = histories[(position - 1)];
            HistoryItemViewHolder historyHolder = holder instanceof HistoryItemViewHolder ? (HistoryItemViewHolder) holder : null;
            if (historyHolder == null) {
                return;
            }
            historyHolder.bind(history, onHistoryListener);
        } else {
            HistoryHeaderViewHolder headerHolder = holder instanceof HistoryHeaderViewHolder ? (HistoryHeaderViewHolder) holder : null;
            // The empty-history text is chosen from the length of histories, not from the row
            // count, so an empty array still yields a header row carrying that message.
            String headerText = histories.length == 0 ? "최근 검색 내역이 없습니다." : "최근 검색 내역";
            if (headerHolder == null) {
                return;
            }
            headerHolder.bind(headerText);
        }
    }

    public final boolean getShowHistory() {
        return showHistory;
    }

    /**
     * Changes only the mode flag, and getItemCount switches at once between histories.length + 1
     * and items.length.
     */
    public final void setShowHistory(boolean showHistory) {
        this.showHistory = showHistory;
    }

    public final void setItems(Pair<BibleLocation, Verse[]>[] items) {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // With showHistory true, position 0 maps to 3 and position 2 maps to 2; with it false,
        // every position maps to 1.
        return showHistory && position == 0 ? headerViewType : (showHistory ? historyViewType : itemViewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        RecyclerView.ViewHolder viewHolder;
        if (viewType == itemViewType) {
            View view = ViewGroupKt.inflateView(parent, com.welsato.newfigtreebible.R.layout.searchitem_list_content, false);
            viewHolder = new SearchResultViewHolder(view);
        } else if (viewType == headerViewType) {
            View view = ViewGroupKt.inflateView(parent,
                    com.welsato.newfigtreebible.R.layout.searchitem_list_history_header, false);
            viewHolder = new HistoryHeaderViewHolder(view);
        } else {
            // Reached for historyViewType and for any other code that is neither item nor header.
            View view = ViewGroupKt.inflateView(parent,
                    com.welsato.newfigtreebible.R.layout.searchitem_list_history, false);
            viewHolder = new HistoryItemViewHolder(view);
        }
        return viewHolder;
    }

    public final void setHistories(Pair<String, String>[] histories) {
        Intrinsics.checkParameterIsNotNull(histories, "<set-?>");
        this.histories = histories;
    }
}
