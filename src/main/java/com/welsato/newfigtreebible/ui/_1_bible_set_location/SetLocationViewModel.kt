/*
 * Supplies a location picker with text-filtered book names, chapter labels and verse labels, all
 * derived from BehaviorSubjects for version, filter, book and chapter. Verse counts come from
 * BibleTextDao, so verseNumbers emits only after both a book and a chapter are selected.
 */
package com.welsato.newfigtreebible.ui._1_bible_set_location

import android.arch.lifecycle.ViewModel
import com.welsato.newfigtreebible.persistence.location.BibleTextDao
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.selection.BibleBookData
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class SetLocationViewModel (private val bibleTextDao: BibleTextDao): ViewModel() {
    private val bookFilter = BehaviorSubject.createDefault("")
    val version = BehaviorSubject.createDefault(BibleVersion.KR_NKRV)
    val bookSelected = BehaviorSubject.create<Int>()
    val chapterSelected = BehaviorSubject.create<Int>()

    /**
     * version is read once per access, so a stream that already exists keeps that version's names.
     */
    val bookNames get() = version.value.let {
        BibleBookData.Companion.getBookNames(it, false).values.toTypedArray()
    }.let{ all ->
        bookFilter.toFlowable(BackpressureStrategy.LATEST).map (BookFilter(all))
    }
    val chapterNumbers get() = bookSelected.toFlowable(BackpressureStrategy.LATEST).map (ChapterLabels)
    val verseNumbers: Observable<Array<String>> get() = Observable.combineLatest(bookSelected, chapterSelected, object : BiFunction<Int, Int, Array<String>> {
        override fun apply(book: Int, chapter: Int) =
            Array(bibleTextDao.getVerseNum(book, chapter, version.value)) { "${it + 1}절"}
    })

    private class BookFilter(private val names: Array<String>) : Function<String, Array<String>> {
        // Keeps the names that contain the filter as a substring, in their original order.
        override fun apply(filter: String) = names.filter { it.contains(filter) }.toTypedArray()
    }
    private object ChapterLabels: Function<Int, Array<String>> {
        override fun apply(book:Int) = BibleBookData.Companion.chapterCounts.getValue(book).run{
            // book 19 is counted in 편 instead of 장
            val suffix = if (book == 19) "편" else "장"
            // A count of 3 gives "1장","2장","3장".
            Array(this) {idx ->  "${idx+1}$suffix"}
        }
    }
}
