/*
 * Turns each spot emitted by the shared selected-city subject into one array of title/text pairs.
 * Dictionary entries for the spot's codes come first, followed by the verses found for its
 * locations.
 */
package com.welsato.newfigtreebible.ui._2_study_map

import android.arch.lifecycle.ViewModel
import com.welsato.newfigtreebible.persistence.location.BibleTextDao
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.cache.DictionaryRepository
import com.welsato.newfigtreebible.selection.BibleBookData

class CityDetailViewModel(private val bibleTextDao: BibleTextDao,
                          private val dictionaryDao: DictionaryRepository) : ViewModel() {

    val spot = SelectedCity.companion.instance.selectedSubject

    fun loadSpotDetails() = spot.map {
        val dictionaryValues = it.codes.map { dictionaryDao.getDictionaryValue(it) }
            .map { Pair(it.nativeString, it.text) }
        
        val verses = it.locations.map { bibleTextDao.getVerse(it) }
            .filterNotNull()
            .map {
                // The book name comes from the verse's book index and is joined with chapter and
                // verse, so a name "X" with chapter 3 and verse 16 gives "X3:16".
                val key = BibleBookData.Companion.getBookNames(BibleVersion.KR_RKCT, true)[it.book] +
                        it.chapter + ":" + it.verse
                Pair(key, it.text)
            }
        
        (dictionaryValues + verses).toTypedArray()
    }
}
