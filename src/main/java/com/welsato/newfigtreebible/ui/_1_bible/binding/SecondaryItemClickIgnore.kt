package com.welsato.newfigtreebible.ui._1_bible.binding

import android.support.v7.widget.RecyclerView

/**
 * Every argument is ignored, so any holder or position is accepted.
 */
object SecondaryItemClickIgnore {
    /**
     * Does nothing, so a plain tap doesn't change the secondary selection.
     */
    fun ignoreSecondaryItemClicked(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder, position : Int) {}
}
