package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary

import com.welsato.newfigtreebible.persistence.cache.FigtreeDictionaryEntry
import io.d.d.h

/**
 * Skips empty entry arrays so the scroll never targets position -1.
 */
object NonEmptyEntryFilter : h<Array<FigtreeDictionaryEntry>> {
    override fun a(t: Array<FigtreeDictionaryEntry>): Boolean {
        return t.isNotEmpty()
    }
}
