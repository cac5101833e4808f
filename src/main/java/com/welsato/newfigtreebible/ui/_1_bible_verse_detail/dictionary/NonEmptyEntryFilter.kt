package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary

import com.welsato.newfigtreebible.persistence.cache.FigtreeDictionaryEntry
import io.reactivex.functions.Predicate

/**
 * Passes only non-empty entry arrays, so the fragment never redraws the card list from an empty
 * array.
 */
object NonEmptyEntryFilter : Predicate<Array<FigtreeDictionaryEntry>> {
    override fun test(t: Array<FigtreeDictionaryEntry>): Boolean {
        return t.isNotEmpty()
    }
}
