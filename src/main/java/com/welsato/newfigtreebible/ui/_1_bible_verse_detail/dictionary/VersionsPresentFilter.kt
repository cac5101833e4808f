package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary

import com.welsato.newfigtreebible.persistence.location.BibleLocation
import io.reactivex.functions.Predicate

/**
 * Passes only locations with at least one version, which keeps FirstVersionMapper's first() from
 * throwing.
 */
object VersionsPresentFilter : Predicate<BibleLocation> {
    override fun test(t: BibleLocation): Boolean {
        return t.versions.isNotEmpty()
    }
}
