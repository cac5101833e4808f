package com.welsato.newfigtreebible.ui._1_bible_search

import com.c.a.c.c
import io.d.d.e

/**
 * Extracts the current field text as a String from each text change event.
 */
internal object QueryTextMapper : e<c, String> {

    private fun textOf(it: c): String {
        return it.a().text.toString()
    }

    override fun apply(t: c): String {
        return textOf(t)
    }

}
