package com.welsato.newfigtreebible.ui._1_bible.binding

import android.support.v7.widget.RecyclerView

object PrimaryItemMoveIgnore {
    /**
     * Does nothing, so drag moves don't change the primary selection.
     */
    fun ignorePrimaryItemMoved(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder, position : Int) {}
}
