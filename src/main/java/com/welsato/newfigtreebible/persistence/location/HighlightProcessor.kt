package com.welsato.newfigtreebible.persistence.location

import com.welsato.newfigtreebible.persistence.highlight.VerseSet
import com.welsato.newfigtreebible.ui._2_study_map.SpotDetail

object HighlightProcessor {

    /**
     * Groups highlights for the highlight list: first a group of all of them (book 99), always present, then one
     * group per book in book order; within a group by chapter and first verse. A group's location is its first
     * highlight's place, its label the book's name.
     */
    fun processHighlightResult(highlights: Array<VerseSet>): Array<Pair<BibleLocation, Array<VerseSet>>> {
        // A null book or chapter sorts as 0, before book 1. A set with no verses sorts as verse 0.
        val sorted = highlights.sortedWith(compareBy({ it.book ?: 0 }, { it.chapter ?: 0 }, { it.verseArray().minOrNull() ?: 0 }))
        val books = sorted.groupBy { it.book ?: 0 }.map { (book, sets) ->
            Pair(BibleLocation(book, sets.first().chapter ?: 1, sets.first().verseArray().minOrNull() ?: 1, arrayOf(BibleVersion.KR_RKCT)), sets.toTypedArray())
        }
        return (listOf(Pair(BibleLocation(99, 1, 1, arrayOf(BibleVersion.KR_RKCT)), sorted.toTypedArray())) + books).toTypedArray()
    }

    /**
     * Reads one line of a map's spot list (`<asset>.tsv`), tab-separated: title, English name, Korean name, x and
     * y as fractions of the map's width and height, Strong's codes ("H3389 G2419"), places ("book:chapter:verse",
     * space-separated; read in KR_KRV, or KR_RKCT from book 67) and the description.
     */
    fun mapDataToSpotDetails(line: String): SpotDetail {
        // Kotlin's split keeps trailing empty cells, so a blank description still gives eight
        // cells. A line with fewer cells throws.
        val cells = line.split("\t")
        val locations = cells[6].split(" ").filter { it.isNotBlank() }.map {
            // A place needs three numbers, so "3:16" or a non-number throws.
            val (book, chapter, verse) = it.split(":").map { number -> number.toInt() }
            BibleLocation(book, chapter, verse, arrayOf(if (book > 66) BibleVersion.KR_RKCT else BibleVersion.KR_KRV))
        }
        return SpotDetail(cells[0], cells[1], cells[2], cells[3].toDouble(), cells[4].toDouble(),
            cells[5].split(" ").filter { it.isNotBlank() }, locations, cells[7])
    }
}
