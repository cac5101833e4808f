package com.welsato.newfigtreebible.ui._1_bible.binding

import android.support.v7.widget.RecyclerView

object SecondaryItemsChangedIgnore {
    /**
     * Does nothing, so bulk changes don't alter the secondary selection.
     */
    fun ignoreSecondaryItemsChanged(recyclerView: RecyclerView, selectedItems : List<RecyclerView.ViewHolder>) {}
}
