/*
 * Header row of the history list: bind writes the given text into the history_header view, and
 * Intrinsics throws IllegalStateException if the layout lacks that view.
 */
package com.welsato.newfigtreebible.ui._1_bible_search.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {

    private View itemView;

    public HistoryHeaderViewHolder(View v) {
        super(v);
        Intrinsics.checkParameterIsNotNull(v, "v");
        this.itemView = v;
    }

    /**
     * Called again on every rebind, so the empty and non-empty header texts swap as the histories
     * change.
     */
    public final void bind(String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        TextView historyHeader = this.itemView.findViewById(AppResourceIds.ViewIds.history_header);
        Intrinsics.checkExpressionValueIsNotNull(historyHeader, "view.history_header");
        historyHeader.setText(text);
    }
}
