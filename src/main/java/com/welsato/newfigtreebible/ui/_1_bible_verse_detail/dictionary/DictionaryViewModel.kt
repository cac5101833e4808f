/*
 * Holds the state of a verse dictionary screen as BehaviorSubjects and turns a chosen verse or
 * store preview into arrays of word cards with dictionary entries. observeVerseDetails sends each
 * new verse down one of two pipelines, chosen by its first version. HB_BHS and GR_NA28 use
 * per-word parsing data, while other versions use a Strong-coded verse text, and both results
 * merge into one Flowable. observePreviews does the same for previewStoreItem using preview scans.
 * appendDictionaryEntry collects looked-up entries in dictionaryEntriesSubject.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary

import android.arch.lifecycle.ViewModel
import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.location.BibleTextDao
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.cache.DictionaryRepository
import com.welsato.newfigtreebible.persistence.cache.FigtreeDictionaryEntry
import com.welsato.newfigtreebible.persistence.settings.FontSettingsManager
import com.welsato.newfigtreebible.persistence.settings.FontSizeSetting
import com.welsato.newfigtreebible.persistence.store.BibleProduct
import com.welsato.newfigtreebible.ui._1_bible_verse_detail.dictionary.adapter.HorizontalAdapter.HorizontalData
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class DictionaryViewModel(private val bibleTextDao: BibleTextDao,
                          private val dictionaryDao: DictionaryRepository,
                          private val settingDao: FontSettingsManager) : ViewModel() {
    val verseSubject = BehaviorSubject.create<BibleLocation>()
    val selectedWordCardSubject = BehaviorSubject.create<Pair<Int, Triple<String, FigtreeDictionaryEntry?, String?>>>()
    val dictionaryEntriesSubject = BehaviorSubject.createDefault<Array<FigtreeDictionaryEntry>>(arrayOf())
    val previewStoreItem = BehaviorSubject.create<BibleProduct>()
    /**
     * The font setting is read once, at construction, so later changes reach subscribers only
     * through onNext.
     */
    val fontSizeSettings = BehaviorSubject.createDefault<FontSizeSetting>(settingDao.currentFontSizeSetting)

    var refreshPending = false

    fun appendDictionaryEntry(code: String) {
        val dictionaryValue = dictionaryDao.getDictionaryValue(code)

        // The value can only be null before the first emission, and the empty-array fallback
        // covers that case. Appending the same code twice keeps both entries.
        val currentDictionaryEntries = dictionaryEntriesSubject.value ?: arrayOf()
        val updatedDictionaryEntries = currentDictionaryEntries + dictionaryValue
        dictionaryEntriesSubject.onNext(updatedDictionaryEntries)
    }

    fun observePreviews(): Flowable<Array<HorizontalData>> {
        return previewStoreItem
                .distinctUntilChanged()
                .flatMap {
                    bibleTextDao.getPreview(it)
                }
                .map {
                    it
                            .map { previewScan ->
                                val data = previewScan.parsingData!!
                                // Books before 40 are Old Testament (Hebrew), the rest New Testament (Greek)
                                val prefix = if (data.book < 40) "H" else "G"
                                // For example, book 1 with strong_num 430 gives "H430", and book
                                // 43 with 3056 gives "G3056".
                                val code = "$prefix${data.strong_num}"
                                HorizontalData(previewScan.title, dictionaryDao.getDictionaryValue(code), data, data.pos)
                            }
                            .toTypedArray()
                }
                .toFlowable(BackpressureStrategy.LATEST)
    }

    fun observeVerseDetails(): Flowable<Array<HorizontalData>> {
        val nativeVerses = verseSubject
                .distinctUntilChanged()
                .filter { it.versions.isNotEmpty() }
                .filter { it.versions.first() != BibleVersion.HB_BHS && it.versions.first() != BibleVersion.GR_NA28 }
                .map {
                    bibleTextDao
                            .getStrongCodedVerse(it.book, it.chapter, it.verse, it.versions.first())
                            .map {
                                // The word text, the Strong code and the morph code come in that
                                // order as first, second and third. A word with no code still gets
                                // a card, just with no dictionary entry.
                                val morphText = dictionaryDao.getMorphText(it.third)
                                if (it.second != null)
                                    HorizontalData(it.first, dictionaryDao.getDictionaryValue(it.second!!), null, morphText)
                                else
                                    HorizontalData(it.first, null, null, morphText)
                            }
                            .toTypedArray()
                }
                .filter { it.count() != 0 }

        val parsingData = verseSubject
                .distinctUntilChanged()
                .filter { it.versions.isNotEmpty() }
                .filter { it.versions.first() == BibleVersion.HB_BHS || it.versions.first() == BibleVersion.GR_NA28 }
                .map {
                    bibleTextDao.getParsingData(it.book, it.chapter, it.verse)
                }
                .map {
                    it
                            .map { data ->
                                val prefix = if (data.book < 40) "H" else "G"
                                val code = "$prefix${data.strong_num}"
                                HorizontalData(data.nativeString, dictionaryDao.getDictionaryValue(code), data, data.pos)
                            }
                            .toTypedArray()
                }
                .filter { it.count() != 0 }

        // Because the branches never both emit for the same verse, each distinct verse produces at
        // most one card array downstream.
        return Observable
                .merge(arrayListOf(nativeVerses, parsingData))
                .toFlowable(BackpressureStrategy.LATEST)
    }
}
