/*
 * Maps any click to the secondary pane (false) with highlight type 4.
 */
package com.welsato.newfigtreebible.ui._1_bible.binding

import io.reactivex.functions.Function

object SecondaryYellowHighlight : Function<Any, Pair<Boolean, Int>> {
    override fun apply(it: Any) = Pair(false, 4)
}
