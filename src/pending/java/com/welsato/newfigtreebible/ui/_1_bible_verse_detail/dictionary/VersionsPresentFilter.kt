package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary

import com.welsato.newfigtreebible.persistence.location.BibleLocation
import io.d.d.h

/**
 * Guards FirstVersionMapper, which would throw on an empty versions array.
 */
object VersionsPresentFilter : h<BibleLocation> {
    override fun a(t: BibleLocation): Boolean {
        return t.versions.isNotEmpty()
    }
}
