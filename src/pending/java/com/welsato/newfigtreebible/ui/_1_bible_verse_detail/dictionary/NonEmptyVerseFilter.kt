package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary

import com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.adapter.HorizontalAdapter
import io.d.d.h

/**
 * Blocks empty verse-detail lists before they clear the adapter or reach first().
 */
object NonEmptyVerseFilter : h<Array<HorizontalAdapter.HorizontalData>> {
    override fun a(t: Array<HorizontalAdapter.HorizontalData>): Boolean {
        return t.isNotEmpty()
    }
}
