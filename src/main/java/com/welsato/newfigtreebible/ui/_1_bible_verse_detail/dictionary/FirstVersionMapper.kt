/*
 * Maps a location to its first version; first() throws on an empty array, so the fragment runs it
 * after VersionsPresentFilter.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary

import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import io.reactivex.functions.Function

object FirstVersionMapper : Function<BibleLocation, BibleVersion> {
    override fun apply(t: BibleLocation): BibleVersion {
        return t.versions.first()
    }
}
