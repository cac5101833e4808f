/*
 * Lets through only locations with a non-zero book, dropping the fragment's default book-0
 * placeholder.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary

import com.welsato.newfigtreebible.persistence.location.BibleLocation
import io.reactivex.functions.Predicate

object BookPresentFilter : Predicate<BibleLocation> {
    override fun test(t: BibleLocation): Boolean {
        return t.book != 0
    }
}
