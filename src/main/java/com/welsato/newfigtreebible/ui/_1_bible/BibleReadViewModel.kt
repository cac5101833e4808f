/*
 * Backs a two-pane Bible reader in which pane A (primary) and pane B (secondary) each keep a
 * location subject, a delta counting chapters loaded before the current chapter and an offset
 * counting chapters loaded after it. For each pane, the verse and highlight streams combine these
 * three subjects into an inclusive chapter window and query the text or highlight repository
 * whenever any of them changes. setLocationA and setLocationB move a pane and, when saving
 * history, shrink its window back to one chapter first. In reading-table mode, pane A's verses
 * instead come from parsing locationString.
 */
package com.welsato.newfigtreebible.ui._1_bible

import android.arch.lifecycle.ViewModel
import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.location.BibleTextDao
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.location.Verse
import com.welsato.newfigtreebible.persistence.highlight.HighlightRepository
import com.welsato.newfigtreebible.persistence.highlight.VerseSet
import com.welsato.newfigtreebible.persistence.history.HistoryRepository
import com.welsato.newfigtreebible.persistence.settings.FontSetting
import com.welsato.newfigtreebible.persistence.settings.FontSettingsManager
import com.welsato.newfigtreebible.persistence.settings.FontSizeSetting
import com.welsato.newfigtreebible.persistence.store.StoreActivationManager
import com.welsato.newfigtreebible.ui._2_study_readingtable.ReadingSpecParser
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject

class BibleReadViewModel(
    private val bibleTextDao: BibleTextDao,
    private val historyDao: HistoryRepository,
    private val settingDao: FontSettingsManager,
    private val highlightDao: HighlightRepository,
    private val storeItemDao: StoreActivationManager
) : ViewModel() {

    var dragStart: Float = 0f
    var primaryToolsHeight: Int = 0
    /**
     * Reset to zero only by setLocationB (and previousCountA by setLocationA) when saveHistory is
     * true; otherwise it is only written from outside this class.
     */
    var previousCountB: Int = 0
    var previousCountA: Int = 0
    var readingTableMode = false
    /**
     * Starts from the most recent history entry for the primary pane, falling back to
     * BibleLocation(1, 1, 1) in KR_KRV when there is none.
     */
    private val locationA: BehaviorSubject<BibleLocation> = BehaviorSubject
        .createDefault(historyDao.getRecentHistory(true) ?: BibleLocation(1, 1, 1, arrayOf(BibleVersion.KR_KRV)))
    /**
     * Same as locationA but reads the secondary pane's history and falls back to BibleLocation(40,
     * 1, 1).
     */
    private val locationB: BehaviorSubject<BibleLocation> = BehaviorSubject
        .createDefault(historyDao.getRecentHistory(false) ?: BibleLocation(40, 1, 1, arrayOf(BibleVersion.KR_KRV)))
    val loading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Chapters loaded before the current chapter; with chapter 5, delta 2 and offset 1, the window
     * is chapters 3 through 6.
     */
    private val chapterDeltaA: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    val chapterOffsetA: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    private val chapterDeltaB: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    val chapterOffsetB: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    /**
     * Has no default, so subscribers receive nothing until a VerseSet is pushed.
     */
    private val highlightSubject: BehaviorSubject<VerseSet> = BehaviorSubject.create()
    val editMode: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    val keepPrimaryToolsShown: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    val keepSecondaryToolsShown: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val primaryEditMode: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val secondaryEditMode: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val readingComplete: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Set back to 0 by setLocationA when a new location is saved to history.
     */
    var primaryStartingVerseId: Int = 0
    var secondaryStartingVerseId: Int = 0

    var secondaryContainerWidth = 350
    var secondaryContainerHeight = 300

    val aLoading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    val bLoading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Seeded from the settings manager and pushed again on every location change and on
     * refreshFontSettings.
     */
    val fontSetting: BehaviorSubject<FontSetting> = BehaviorSubject.createDefault(settingDao.currentFontSetting)
    val fontSizeSetting: BehaviorSubject<FontSizeSetting> =
        BehaviorSubject.createDefault(settingDao.currentFontSizeSetting)
    /**
     * Has no default, so in reading-table mode the primary verse stream emits nothing until a
     * string is pushed.
     */
    val locationString: BehaviorSubject<String> = BehaviorSubject.create()

    // Loads the highlights of every chapter from (chapter - previous) through (chapter + next).
    private val highlightsLoader: Function3<BibleLocation, Int, Int, Array<VerseSet>> =
        Function3 { location, previous, next ->
            highlightDao.highlightsBy(location.book,
                IntArray(previous + 1 + next) { location.chapter - previous + it }
                    .toTypedArray())
        }

    /**
     * Queries the store manager on every read rather than caching the answer.
     */
    val isNkrvAvailable: Boolean
        get() = storeItemDao.getAvailableVersions()
            .contains(BibleVersion.KR_NKRV)

    /**
     * Emits the array that was passed in, not the repository's result, once the add completes.
     */
    fun saveHighlights(highlights: Array<VerseSet>): Flowable<Array<VerseSet>> = highlightDao
        .addHighlights(highlights)
        .map { highlights }
        .toFlowable(BackpressureStrategy.LATEST)

    fun saveHighlight(highlight: VerseSet): Observable<VerseSet> = highlightDao.updateHighlight(highlight)

    /**
     * readingTableMode is read only when this is called, so changing the flag later does not
     * switch a stream that is already subscribed.
     */
    fun observeReadingVerses(): Flowable<Array<Verse>> =
        if (readingTableMode) {
            // Each reading spec is fetched in the versions of pane A's current location, or in no
            // versions if it has none; flatMap lets an earlier fetch still emit after a newer spec
            // arrives.
            locationString.map { ReadingSpecParser.parse(it) }
                .flatMap { bibleTextDao.getReadingTableVerses(it, locationA.value?.versions ?: emptyArray()) }
                .toFlowable(
                    BackpressureStrategy.LATEST
                )
        } else {
            // The window runs from chapter minus delta to chapter plus offset inclusive, and it is
            // rebuilt whenever any of the three subjects emits.
            Observable
                .combineLatest(
                    chapterDeltaA.hide(),
                    locationA.hide(),
                    chapterOffsetA.hide(),
                    Function3 { prev: Int, curr: BibleLocation, next: Int ->
                        (curr.chapter - prev..curr.chapter + next).toList().toTypedArray()
                    })
                .let {
                    // locationA is combined a second time so that book and versions come from the
                    // newest location. Its latest value is taken as each new range fires, so a
                    // location change fires this once, with the new range.
                    it.withLatestFrom(
                        locationA,
                        BiFunction { chapter: Array<Int>, location: BibleLocation ->
                            bibleTextDao.getChapter(
                                location.book,
                                chapter,
                                location.versions
                            )
                        })
                }
                .toFlowable(BackpressureStrategy.LATEST)
        }

    /**
     * Returns the subject itself, so callers can both observe and push; the JvmName keeps a
     * getter-style name for Java callers.
     */
    @JvmName("getPrimaryLocation")
    fun primaryLocation() = locationA

    @JvmName("getSecondaryLocation")
    fun secondaryLocation() = locationB

    @JvmName("getSelectedVerseSet")
    fun selectedHighlight() = highlightSubject

    fun primaryEditMode() = primaryEditMode

    fun secondaryEditMode() = secondaryEditMode

    fun readingComplete() = readingComplete

    /** Marks the pane whose list is pulled for earlier chapters as loading. */
    fun setRefreshing(primary: Boolean) = (if (primary) aLoading else bLoading).onNext(true)

    fun saveReadHistory(location: BibleLocation, fromA: Boolean) {
        historyDao.writeBibleReadHistory(location, fromA)
    }

    /**
     * The window is reset before the location is pushed, so the last range built uses the new
     * location with delta and offset both zero.
     */
    fun setLocationA(saveHistory: Boolean, location: BibleLocation) {
        if (saveHistory) {
            previousCountA = 0
            primaryStartingVerseId = 0
            chapterOffsetA.onNext(0)
            chapterDeltaA.onNext(0)
        }
        fontSetting.onNext(settingDao.currentFontSetting)
        locationA.onNext(location)
    }

    /**
     * Same windowed chapter fetch as pane A's non-reading-table branch, driven by pane B's
     * subjects.
     */
    fun observeBibleVerses(): Flowable<Array<Verse>> = Observable
        .combineLatest(
            chapterDeltaB.hide(),
            locationB.hide(),
            chapterOffsetB.hide(),
            Function3 { prev: Int, curr: BibleLocation, next: Int ->
                (curr.chapter - prev..curr.chapter + next).toList().toTypedArray()
            }).let {
            // Book and versions come from locationB's newest value at the moment each new range
            // fires.
            it.withLatestFrom(
                locationB,
                BiFunction { chapter: Array<Int>, location: BibleLocation ->
                    bibleTextDao.getChapter(
                        location.book,
                        chapter,
                        location.versions
                    )
                })
        }
        .toFlowable(BackpressureStrategy.LATEST)

    /**
     * The highlight is removed by its id alone.
     */
    fun deleteHighlight(highlight: VerseSet) = highlightDao.removeHighlight(highlight.id)

    /**
     * With chapter 3 and delta 1, 3 - 1 = 2 > 1, so delta becomes 2; on the next call 3 - 2 = 1 is
     * not above 1, so it stays. If the location has no value, 0 - delta never exceeds 1, so
     * nothing changes.
     */
    fun incrementChapterDelta(fromA: Boolean) {
        if (fromA) {
            // The delta only grows while the window starts above chapter 1, so it never reaches
            // chapter 0 or below.
            if ((locationA.value?.chapter ?: 0) - (chapterDeltaA.value ?: 0) > 1) {
                chapterDeltaA.onNext((chapterDeltaA.value ?: 0) + 1)
            }
        } else {
            if ((locationB.value?.chapter ?: 0) - (chapterDeltaB.value ?: 0) > 1) {
                chapterDeltaB.onNext((chapterDeltaB.value ?: 0) + 1)
            }
        }
    }

    fun setLocationB(saveHistory: Boolean, location: BibleLocation) {
        if (saveHistory) {
            previousCountB = 0
            secondaryStartingVerseId = 0
            chapterOffsetB.onNext(0)
            chapterDeltaB.onNext(0)
        }
        fontSetting.onNext(settingDao.currentFontSetting)
        locationB.onNext(location)
    }

    /**
     * Arguments reach highlightsLoader in the order location, delta, offset; chapter 5 with delta
     * 2 and offset 1 requests chapters 3, 4, 5 and 6 of that book.
     */
    fun primaryHighlights(): Flowable<Array<VerseSet>> = Observable
        .combineLatest(
            locationA.hide(),
            chapterDeltaA.hide(),
            chapterOffsetA.hide(),
            highlightsLoader)
        .toFlowable(BackpressureStrategy.LATEST)

    fun secondaryHighlights(): Flowable<Array<VerseSet>> = Observable
        .combineLatest(
            locationB.hide(),
            chapterDeltaB.hide(),
            chapterOffsetB.hide(),
            highlightsLoader)
        .toFlowable(BackpressureStrategy.LATEST)

    /**
     * Each call widens that pane's window by one chapter after the current one, which re-fires its
     * verse and highlight streams.
     */
    fun incrementChapterOffset(fromA: Boolean) {
        if (fromA) {
            chapterOffsetA.onNext((chapterOffsetA.value ?: 0) + 1)
        } else {
            chapterOffsetB.onNext((chapterOffsetB.value ?: 0) + 1)
        }
    }

    /**
     * Re-reads both values from the settings manager so subscribers pick up changes saved
     * elsewhere.
     */
    fun refreshFontSettings() {
        fontSetting.onNext(settingDao.currentFontSetting)
        fontSizeSetting.onNext(settingDao.currentFontSizeSetting)
    }

    /**
     * If either pane has no location, nothing is swapped. Deltas and offsets stay with their
     * panes, so each pane keeps its window size around the other pane's chapter.
     */
    fun swapLocations() {
        val locationATemp = locationA.value ?: return
        val locationBTemp = locationB.value ?: return
        locationA.onNext(locationBTemp)
        locationB.onNext(locationATemp)
    }
}
