/*
 * Turns a semicolon-separated string of verse references into BibleLocation arrays, one pair per
 * reference that keeps its trimmed text. Each reference's book name is mapped to a book number
 * through the reverse of the KR_RKCT name table. The reference's shape then picks how its verses
 * are expanded: a "~" range first, then a "," list, then a single ":" verse, and otherwise a whole
 * chapter.
 */
package com.welsato.newfigtreebible.persistence.reference

import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.selection.BibleBookData

class ReferenceParser {
    companion object {
        fun getLocationsFromReferenceVerses(versions: Array<BibleVersion>, referenceVerses: String): Array<Pair<String, Array<BibleLocation>>> {
            val references = mutableListOf<Pair<String, Array<BibleLocation>>>()
            // Blank pieces are dropped, so an empty or all-";" string yields an empty array.
            val cleanedReferenceVerses: List<String> = referenceVerses.split(";").map { it.trim() }.filter { it != "" }
            print(cleanedReferenceVerses.lastOrNull() == "")
            print("\n")
            cleanedReferenceVerses.forEach { refStr: String ->
                val bookStr = refStr.split(":").first()
                val book = bookStr.replace(Regex("[0-9,^~]"), "")
                        .replace("장", "")
                val bookNums = BibleBookData.Companion.getBookNames(BibleVersion.KR_RKCT, true).entries.associateBy({it.value}, {it.key})
                // getValue throws when the stripped name is not in the table, and that aborts the
                // whole parse.
                val bookNum: Int = bookNums.getValue(book)
                // With no digit in the book part the chapter falls back to 1; for example "B3:16"
                // gives book part "B3" and chapter 3.
                val chapter: Int = bookStr.replace(Regex("[^0-9]"), "").toIntOrNull() ?: 1
                val intermediate: Array<BibleLocation> = when {
                    // Parse ranges, remove all non-numbers and extract the two numbers separated by a "~"
                    refStr.contains("~") -> {
                        // For example "B3:16~18" has start 16, end 18 and no chapter in the end
                        // part, so it yields verses 16, 17 and 18 of chapter 3, while "B1:30~2:3"
                        // yields 1:30 and then 2:1 to 2:3.
                        if (refStr.contains(":")) {
                            // Verse range, within one chapter or into a later one
                            val start = refStr.split("~").first().split(":").last().replace(Regex("[^0-9]"), "").toInt()
                            val endRef = refStr.split("~").last()
                            val end = endRef.split(":").last().replace(Regex("[^0-9]"), "").toInt()
                            val endChapter = if (endRef.contains(":")) endRef.split(":").first().replace(Regex("[^0-9]"), "").toInt() else chapter
                            // An end in a later chapter, as in 1:30~2:3, gives the start verse and that
                            // chapter's verses up to the end.
                            if (endChapter != chapter) arrayOf(BibleLocation(book = bookNum, chapter = chapter, verse = start, versions = versions)) +
                                    (1..end).map { BibleLocation(book = bookNum, chapter = endChapter, verse = it, versions = versions) } else
                            (start..end).map { BibleLocation(book = bookNum, chapter = chapter, verse = it, versions = versions) }.toTypedArray()
                        } else {
                            // Chapter range: only the first chapter is referenced
                            val num = refStr.split("~").first().replace(Regex("[^0-9]"), "").toInt()
                            arrayOf(BibleLocation(book = bookNum, chapter = num, verse = 1, versions = versions))
                        }
                    }
                    // Parse "chapter X, verses Y, Z" with ","
                    refStr.contains(",") -> {
                        // Single chapter with verse split
                        val numbers = refStr.split(":").last()
                        // For example "B3:1,4,7" yields verses 1, 4 and 7 of chapter 3; a piece
                        // without digits makes toInt throw.
                        numbers.split(",").map {
                            BibleLocation(
                                    book = bookNum,
                                    chapter = chapter,
                                    verse = it.replace(Regex("[^0-9]"), "").toInt(),
                                    versions = versions
                            )
                        }.toTypedArray()
                    }
                    // Individual chapter & verse defined with ":"
                    !refStr.contains("장") -> {
                        // Only the digits after the last ":" count, so "B3:16" gives verse 16.
                        val num = refStr.split(":").last().replace(Regex("[^0-9]"), "").toInt()
                        arrayOf(BibleLocation(book = bookNum, chapter = chapter, verse = num, versions = versions))
                    }
                    else -> {
                        // Entire chapter reference
                        arrayOf(BibleLocation(book = bookNum, chapter = chapter, verse = 1, versions = versions))
                    }
                }
                references.add(Pair(refStr, intermediate))
            }
            return references.toTypedArray()
        }
    }
}
