/*
 * Maps query text to true only when it is exactly empty; whitespace-only text gives false.
 */
package com.welsato.newfigtreebible.ui._1_bible_search

import io.reactivex.functions.Function

internal object EmptyQueryFilter : Function<String, Boolean> {
    private fun isEmpty(query: String): Boolean {
        return query == ""
    }

    override fun apply(t: String): Boolean {
        return isEmpty(t)
    }

}
