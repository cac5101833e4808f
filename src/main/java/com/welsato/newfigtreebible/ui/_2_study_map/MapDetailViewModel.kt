package com.welsato.newfigtreebible.ui._2_study_map

import android.arch.lifecycle.ViewModel
import io.reactivex.subjects.BehaviorSubject

class MapDetailViewModel(var latitude: Double = 0.0, var longitude: Double = 0.0) : ViewModel() {

    val spots = BehaviorSubject.createDefault(emptyArray<SpotDetail>())
    val selectedPages = BehaviorSubject.createDefault(arrayOf(0))

    fun togglePage(page: Int) {
        // Removing or adding a page always emits a fresh array, so observers never see the
        // previous value mutated; added pages stay sorted ascending.
        val pas = selectedPages.value.let {
            if (it.contains(page)) {
                it.filter { it != page }.toTypedArray()
            } else {
                it.plus(page).sortedArray()
            }
        }
        selectedPages.onNext(pas)
    }

}
