package com.welsato.newfigtreebible.ui._1_bible.binding

import android.support.v7.widget.RecyclerView

object PrimaryItemsChangedIgnore {
    /**
     * Does nothing, so bulk changes don't alter the primary selection.
     */
    fun ignorePrimaryItemsChanged(recyclerView: RecyclerView, selectedItems : List<RecyclerView.ViewHolder>) {}
}
