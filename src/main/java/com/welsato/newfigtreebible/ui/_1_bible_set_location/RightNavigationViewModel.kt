/*
 * Holds the right navigation panel's selection state in BehaviorSubjects and derives display lists
 * from them. Each version emission produces that version's book names, and each book selection
 * produces chapter labels.
 */
package com.welsato.newfigtreebible.ui._1_bible_set_location

import android.arch.lifecycle.ViewModel
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.selection.BibleBookData
import io.reactivex.BackpressureStrategy
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class RightNavigationViewModel : ViewModel() {
    val showVersion = BehaviorSubject.createDefault(false)
    val showBook = BehaviorSubject.createDefault(true)
    val version = BehaviorSubject.createDefault(BibleVersion.KR_KRV)
    val bookSelected = BehaviorSubject.create<Int>()
    val chapterSelected = BehaviorSubject.create<Int>()

    /**
     * Every access builds a new Flowable, and LATEST keeps only the newest array for a slow
     * subscriber.
     */
    val bookNames get() = version.map (BookNameMapper).toFlowable(BackpressureStrategy.LATEST)
    val chapterNumbers get() = bookSelected.toFlowable(BackpressureStrategy.LATEST).map (ChapterNumbers)

    private object BookNameMapper: Function<BibleVersion, Array<String>> {
        override fun apply(version: BibleVersion) = BibleBookData.Companion.getBookNames(version, false).values.toTypedArray()
    }
    private object ChapterNumbers: Function<Int, Array<String>> {
        /**
         * getValue throws NoSuchElementException for a book missing from chapterCounts. A count of
         * 3 gives "1","2","3".
         */
        override fun apply(book:Int) = Array(BibleBookData.Companion.chapterCounts.getValue(book)) { (it+1).toString()}
    }
}
