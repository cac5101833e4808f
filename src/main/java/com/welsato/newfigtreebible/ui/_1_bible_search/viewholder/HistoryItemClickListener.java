/*
 * Click handler for a history row that passes the pair's first element to the listener and ignores
 * the click when the listener is null.
 */
package com.welsato.newfigtreebible.ui._1_bible_search.viewholder;

import android.view.View;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

final class HistoryItemClickListener implements View.OnClickListener {
    final Function1 listener;
    final Pair history;

    HistoryItemClickListener(Function1 listener, Pair history) {
        this.listener = listener;
        this.history = history;
    }

    @Override
    public final void onClick(View it) {
        Function1 clickListener = this.listener;
        if (clickListener != null) {
            // The second element, which HistoryItemViewHolder shows in history_date, is not
            // passed.
            clickListener.invoke(this.history.getFirst());
        }

    }
}
