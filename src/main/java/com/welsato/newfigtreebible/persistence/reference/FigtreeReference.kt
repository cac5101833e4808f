/*
 * Holds one word found at a verse, with its cross-references grouped by their source text.
 */
package com.welsato.newfigtreebible.persistence.reference

import com.welsato.newfigtreebible.persistence.location.BibleLocation

data class FigtreeReference(
        var location: BibleLocation,
        var word: String,
        var referenceLocations: Array<Pair<String, Array<BibleLocation>>>
)
