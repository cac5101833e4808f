/*
 * Turns search queries into verse results narrowed to the selected books. One query source joins
 * the shared SearchState's strong codes; the other uses typed text. Each non-empty query is
 * written to history, then searched in the current translations. switchMap drops results from a
 * superseded query. combineLatest reapplies the book filter whenever either side changes.
 */
package com.welsato.newfigtreebible.ui._1_bible_search

import android.arch.lifecycle.ViewModel
import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.location.BibleTextDao
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.location.Verse
import com.welsato.newfigtreebible.persistence.history.HistoryRepository
import com.welsato.newfigtreebible.ui._1_bible_search.dummy.SearchState
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

class SearchItemListViewModel(
    private val historyDao: HistoryRepository,
    private val bibleTextDao: BibleTextDao
) : ViewModel() {

    val searchText = BehaviorSubject.createDefault("")

    /**
     * An empty array means no book filter: every result is kept.
     */
    val selectedBooks = BehaviorSubject.createDefault<Array<Int>>(emptyArray())

    /**
     * This is read inside switchMap only when a query arrives, so a change affects later searches
     * only.
     */
    var translations: Array<BibleVersion> =
        arrayOf(BibleVersion.KR_KRV)

    fun observeSearchHistories(): Flowable<Array<Pair<String, String>>> = historyDao.getSearchHistories()

    /**
     * Codes are joined with single spaces, e.g. ["a","b"] becomes "a b"; an empty list is skipped,
     * since reduce would throw on it.
     */
    fun observeSearchResults(): Flowable<Array<Pair<BibleLocation, Array<Verse>>>> =
        Observable.combineLatest(
            selectedBooks,
            (SearchState.Companion as SearchState.Companion).instance.strongCodes
                .filter { it.isNotEmpty() }
                .map { it.reduce { acc, s -> "$acc $s" } }
                .doOnNext { historyDao.writeSearchHistory(it) }
                .switchMap { bibleTextDao.search(it, translations) },
            BiFunction<Array<Int>, Array<Pair<BibleLocation, Array<Verse>>>, Array<Pair<BibleLocation, Array<Verse>>>> { t1, t2 ->
                t2.filter { t1.isEmpty() || t1.contains(it.first.book) }.toTypedArray()
            })
            .toFlowable(BackpressureStrategy.LATEST)

    /**
     * The default "" is filtered out, so nothing is searched until text is set; history keeps the
     * text before "$" is stripped.
     */
    fun observeSearchResultsByText(): Flowable<Array<Pair<BibleLocation, Array<Verse>>>> =
        Observable.combineLatest(
            selectedBooks,
            searchText
                .filter { it != "" }
                .doOnNext { historyDao.writeSearchHistory(it) }
                .map { it.replace("$", "") }
                .switchMap { bibleTextDao.search(it, translations) },
            BiFunction<Array<Int>, Array<Pair<BibleLocation, Array<Verse>>>, Array<Pair<BibleLocation, Array<Verse>>>> { t1, t2 ->
                t2.filter { t1.isEmpty() || t1.contains(it.first.book) }.toTypedArray()
            })
            .toFlowable(BackpressureStrategy.LATEST)
}
