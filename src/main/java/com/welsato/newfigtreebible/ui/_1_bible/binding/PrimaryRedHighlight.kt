/*
 * Maps any click to the primary pane (true) with highlight type 3.
 */
package com.welsato.newfigtreebible.ui._1_bible.binding

import io.reactivex.functions.Function

object PrimaryRedHighlight : Function<Any, Pair<Boolean, Int>> {
    override fun apply(it: Any) = Pair(true, 3)
}
