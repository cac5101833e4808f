/*
 * Maps an Int array to true when it has at least one element and to false when it is empty.
 */
package com.welsato.newfigtreebible.ui._1_bible_search

import io.reactivex.functions.Function

internal object HasSelectionFilter : Function<Array<Int>, Boolean> {

    private fun hasItems(items: Array<Int>): Boolean {
        return items.isNotEmpty()
    }

    override fun apply(t: Array<Int>): Boolean {
        return hasItems(t)
    }
}
