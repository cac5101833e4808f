/*
 * Click handler that passes the whole pair it was built with to the listener and does nothing when
 * the listener is null; SearchResultViewHolder.bindGroup attaches it to highlight group rows.
 */
package com.welsato.newfigtreebible.ui._1_bible_search.viewholder;

import android.view.View;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

final class ResultClickListener implements View.OnClickListener {
    final Function1 listener;
    final Pair result;

    ResultClickListener(Function1 listener, Pair result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void onClick(View it) {
        Function1 clickListener = this.listener;
        if (clickListener != null) {
            clickListener.invoke(this.result);
        }

    }
}
