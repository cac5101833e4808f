package com.welsato.newfigtreebible.ui._1_bible.binding

import android.support.v7.widget.RecyclerView

object SecondaryItemMoveIgnore {
    /**
     * Does nothing, so drag moves don't change the secondary selection.
     */
    fun ignoreSecondaryItemMoved(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder, position : Int) {}
}
