/*
 * Turns a text-change event into the full current text of the view that fired it, not just the
 * changed part.
 */
package com.welsato.newfigtreebible.ui._1_bible_search

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.Function

internal object QueryTextMapper : Function<TextViewTextChangeEvent, String> {

    private fun textOf(it: TextViewTextChangeEvent): String {
        return it.view().text.toString()
    }

    override fun apply(t: TextViewTextChangeEvent): String {
        return textOf(t)
    }

}
