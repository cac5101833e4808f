/*
 * Records a Bible position as book, chapter and verse, and builds its display name from the
 * KR_RKCT book-name map.
 */
package com.welsato.newfigtreebible.persistence.location

import com.welsato.newfigtreebible.selection.BibleBookData
import java.util.Date

data class BibleLocation(
    var book: Int,
    var chapter: Int,
    var verse: Int,
    var versions: Array<BibleVersion> = emptyArray(),
    var historyCreated: Date? = null
) {
    /**
     * getValue throws when book has no name in the map; with appendChapter, the chapter number
     * follows the name with no separator.
     */
    fun longName(appendChapter: Boolean): String =
        "${BibleBookData.Companion.getBookNames(BibleVersion.KR_RKCT, false).getValue(book)}${if (appendChapter) chapter else ""}"
}
