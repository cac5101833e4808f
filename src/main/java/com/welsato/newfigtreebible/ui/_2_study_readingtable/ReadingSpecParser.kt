/*
 * Turns a reading specification string into an array of start/end BibleLocation pairs, one pair
 * per comma-separated part, in input order. Each "|" item names a book by its first word, which is
 * looked up in the KR_NKRV name map. The rest of the item is split on commas, and each part is
 * read as a chapter range, a verse range or a single chapter.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable

import com.welsato.newfigtreebible.selection.BibleBookData
import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.location.BibleVersion

class ReadingSpecParser {

    companion object {
        // Parses "|"-separated readings like "Book 1-3,5,6:1~7:4" into start/end location pairs;
        // verse 999 stands for the end of a chapter.
        fun parse(input: String): Array<Pair<BibleLocation, BibleLocation>> {
            var startEndList = arrayListOf<Pair<BibleLocation, BibleLocation>>()

            // An empty or non-numeric part reaches toInt() and throws NumberFormatException, so
            // the input must be well formed.
            input.split("|").forEach { readingItem ->
                val bookName = readingItem.split(" ")
                        .first()

                // A book name that is not found falls back to index 0 instead of failing.
                val bookIndex = BibleBookData.Companion.getBookNames(BibleVersion.KR_NKRV, true).filterValues { it == bookName }
                        .keys.firstOrNull() ?: 0

                // Strips the book name and all spaces, so "Book 1-3, 5" becomes "1-3,5".
                val chaptersStringList = readingItem.replace("$bookName ", "")
                        .replace(" ", "")
                        .split(",")

                chaptersStringList.forEach { chapterString ->
                    val startEndPair = when {
                        // "1-3" gives chapter 1 verse 1 through chapter 3 verse 999.
                        chapterString.contains("-") -> {
                            val chapterStart = chapterString.split("-").first()
                            val chapterEnd = chapterString.split("-").last()
                            val startChapter = chapterStart.toInt()
                            val endChapter = chapterEnd.toInt()
                            Pair(
                                    BibleLocation(bookIndex, startChapter, 1),
                                    BibleLocation(bookIndex, endChapter, 999)
                            )
                        }
                        // "6:1~7:4" gives 6:1 to 7:4. The start needs a chapter:verse pair,
                        // because a bare "6" would give chapter 6 verse 6.
                        chapterString.contains("~") -> {
                            val (start, end) = Pair(
                                    chapterString.split("~").first(), chapterString.split("~").last()
                            )
                            val startChapter = start.split(":").first().toInt()
                            val startVerse = start.split(":").last().toInt()
                            // Without a colon, the end is a verse in the start chapter, so "6:1~9"
                            // gives 6:1 to 6:9.
                            val endChapter = when {
                                end.contains(":") -> end.split(":").first().toInt()
                                else -> startChapter
                            }
                            val endVerse = when {
                                end.contains(":") -> end.split(":").last().toInt()
                                else -> end.toInt()
                            }
                            Pair(
                                    BibleLocation(bookIndex, startChapter, startVerse),
                                    BibleLocation(bookIndex, endChapter, endVerse)
                            )
                        }
                        else -> {
                            // A single chapter "5" covers 5:1 to 5:999.
                            val chapterNumber = chapterString.toInt()
                            Pair(
                                    BibleLocation(bookIndex, chapterNumber, 1),
                                    BibleLocation(bookIndex, chapterNumber, 999)
                            )
                        }
                    }

                    startEndList.add(startEndPair)
                }

            }
            return startEndList.toTypedArray()
        }

    }
}
