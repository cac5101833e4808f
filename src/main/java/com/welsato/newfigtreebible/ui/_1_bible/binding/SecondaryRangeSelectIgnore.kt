package com.welsato.newfigtreebible.ui._1_bible.binding

import android.support.v7.widget.RecyclerView

/**
 * Every argument is ignored; an empty selectedItems list is accepted too.
 */
object SecondaryRangeSelectIgnore {
    /**
     * Does nothing, so a range selected across grid columns doesn't alter the secondary selection.
     */
    fun ignoreSecondaryRangeSelected(recyclerView: RecyclerView, selectedItems : List<RecyclerView.ViewHolder>) {}
}
