package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary

import com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.adapter.HorizontalAdapter
import io.reactivex.functions.Predicate

/**
 * Drops empty word arrays from the verse-details stream, so the word strip keeps its last items
 * rather than going blank.
 */
object NonEmptyVerseFilter : Predicate<Array<HorizontalAdapter.HorizontalData>> {
    override fun test(t: Array<HorizontalAdapter.HorizontalData>): Boolean {
        return t.isNotEmpty()
    }
}
