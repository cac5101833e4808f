package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary

import com.welsato.newfigtreebible.persistence.location.BibleLocation
import io.reactivex.functions.Function

/**
 * Builds the heading: longName(true), then a suffix chosen by whether book equals 19, then the
 * verse number and its suffix.
 */
object VerseLabelMapper : Function<BibleLocation, String> {
    override fun apply(t: BibleLocation): String {
        return "${t.longName(true)}${if (t.book == 19) "편" else "장"}${t.verse}절"
    }
}
