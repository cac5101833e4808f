/*
 * Keeps the map size and observable spot and page-selection state, with page 0 selected at the
 * start.
 */
package com.welsato.newfigtreebible.ui._2_study_map

import android.arch.lifecycle.ViewModel
import io.reactivex.subjects.BehaviorSubject

class MapDetailViewModel(var mapWidth: Double = 0.0, var mapHeight: Double = 0.0) : ViewModel() {

    val spots = BehaviorSubject.createDefault(emptyArray<SpotDetail>())
    val selectedPages = BehaviorSubject.createDefault(arrayOf(0))

    /**
     * Toggling 1 on [0, 2] gives [0, 1, 2], and toggling 0 on [0] gives an empty array.
     */
    fun togglePage(page: Int) {
        val pages = selectedPages.value.let {
            if (it.contains(page)) {
                it.filter { it != page }.toTypedArray()
            } else {
                it.plus(page).sortedArray()
            }
        }
        selectedPages.onNext(pages)
    }

}
