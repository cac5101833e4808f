/*
 * Serves the highlight study screens. getFilteredHighlights recomputes whenever the stored
 * highlights or the colour filter change, then groups the result by location through
 * HighlightProcessor. Verse texts for the selection come from the companion's selectedItem
 * subject. Because that subject is shared by every instance, one screen can set the selection and
 * another can render it.
 */
package com.welsato.newfigtreebible.ui._2_study_highlight

import android.arch.lifecycle.ViewModel
import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.location.BibleTextDao
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.location.HighlightProcessor
import com.welsato.newfigtreebible.persistence.highlight.HighlightRepository
import com.welsato.newfigtreebible.persistence.highlight.VerseSet
import com.welsato.newfigtreebible.persistence.store.StoreActivationManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class SharedHighlightViewModel(private val bibleDao: BibleTextDao, private val highlightDao: HighlightRepository, private val storeDao: StoreActivationManager) : ViewModel() {
    companion object {
        /**
         * The subject is static, so it outlives any single ViewModel and keeps the last selection
         * for the next subscriber.
         */
        var selectedItem: BehaviorSubject<Array<VerseSet>> = BehaviorSubject.create()
            private set
    }

    enum class ColorFilter { ALL, RED, YELLOW, GREEN }

    private val queryInput: BehaviorSubject<String> = BehaviorSubject.create()
    private var searchQuery: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    /**
     * The default ALL lets combineLatest emit as soon as the first highlight list arrives,
     * unfiltered.
     */
    private var colorFilterSubject: BehaviorSubject<ColorFilter> = BehaviorSubject.createDefault(ColorFilter.ALL)

    val colorFilter: BehaviorSubject<ColorFilter>
        get() = colorFilterSubject

    /**
     * combineLatest waits until both sources have emitted, then reapplies ColorFilterFunction to
     * the latest pair on every change of either one.
     */
    fun getFilteredHighlights(): Flowable<Array<Pair<BibleLocation, Array<VerseSet>>>> =
            Observable.combineLatest(
                    highlightDao.getAllHighlights(),
                    colorFilterSubject,
                    ColorFilterFunction)
                    .map(HighlightResultMapper)
                    .toFlowable(BackpressureStrategy.LATEST)

    fun getHighlightedVerseTexts(): Flowable<Array<Pair<VerseSet, String>>> {
        // The version is chosen once, when this is called. It is KR_NKRV if the store lists it,
        // otherwise KR_KRV. Later store changes are not picked up by this Flowable.
        val availableVersions = storeDao.getAvailableVersions()
        val defaultVersion = availableVersions.firstOrNull { it == BibleVersion.KR_NKRV } ?: BibleVersion.KR_KRV
        return selectedItem.map {
            it.map {
                val verseArray = it.verseArray()
                Pair(
                        it,
                        verseArray
                                .map { verse ->
                                    // books after the 66th are read from the KR_RKCT version
                                    BibleLocation(it.book ?: 0, it.chapter
                                            ?: 0, verse, arrayOf(if (it.book ?: 0 > 66) BibleVersion.KR_RKCT else defaultVersion))
                                }
                                .mapNotNull { bibleDao.getVerse(it) }
                                .map { "${it.verse}. ${it.text.split("\$T\$").last()}" }
                                .joinToString("\n").trim())
            }.toTypedArray()
        }.toFlowable(BackpressureStrategy.LATEST)
    }

    private object HighlightResultMapper : Function<Array<VerseSet>, Array<Pair<BibleLocation, Array<VerseSet>>>> {
        override fun apply(highlights: Array<VerseSet>): Array<Pair<BibleLocation, Array<VerseSet>>> = HighlightProcessor.processHighlightResult(highlights)
    }

    /**
     * Each colour matches one type code: RED is 3, YELLOW is 4 and GREEN is 5. ALL returns the
     * same array without copying it.
     */
    private object ColorFilterFunction : BiFunction<Array<VerseSet>, ColorFilter, Array<VerseSet>> {
        override fun apply(highlights: Array<VerseSet>, filter: ColorFilter): Array<VerseSet> =
                when (filter) {
                    ColorFilter.ALL -> highlights
                    ColorFilter.RED -> highlights.filter { it.type == 3 }.toTypedArray()
                    ColorFilter.YELLOW -> highlights.filter { it.type == 4 }.toTypedArray()
                    ColorFilter.GREEN -> highlights.filter { it.type == 5 }.toTypedArray()
                }
    }
}
