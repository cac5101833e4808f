/*
 * Fills one history row from a pair, putting the first element into history_query and the second
 * into history_date. A tap anywhere on the row reports the first element through
 * HistoryItemClickListener.
 */
package com.welsato.newfigtreebible.ui._1_bible_search.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HistoryItemViewHolder extends RecyclerView.ViewHolder {

    private View itemView;

    public HistoryItemViewHolder(View v) {
        super(v);
        Intrinsics.checkParameterIsNotNull(v, "v");
        this.itemView = v;
    }

    public final void bind(Pair<String, String> texts, Function1<? super String, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(texts, "texts");
        // A new listener is set on every bind, so a recycled row reports its current entry rather
        // than the one it showed before.
        this.itemView.setOnClickListener(new HistoryItemClickListener(listener, texts));
        TextView historyQuery = this.itemView.findViewById(AppResourceIds.ViewIds.history_query);
        Intrinsics.checkExpressionValueIsNotNull(historyQuery, "view.history_query");
        historyQuery.setText(texts.getFirst());
        TextView historyDate = this.itemView.findViewById(AppResourceIds.ViewIds.history_date);
        Intrinsics.checkExpressionValueIsNotNull(historyDate, "view.history_date");
        historyDate.setText(texts.getSecond());
    }
}
