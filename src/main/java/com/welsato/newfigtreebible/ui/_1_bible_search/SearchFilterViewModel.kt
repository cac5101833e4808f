package com.welsato.newfigtreebible.ui._1_bible_search

import android.arch.lifecycle.ViewModel
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject

class SearchFilterViewModel : ViewModel() {

    val filterSubject = BehaviorSubject.createDefault<Array<Int>>(emptyArray())

    fun toggleBook(book: Int) {

        filterSubject.onNext(
            (filterSubject.value ?: arrayOf())
                .let { array ->
                    if (array.contains(book)) {
                        // Removing a book that is present drops every copy of it.
                        array.filter { it != book }.toTypedArray()
                    } else {
                        // Keeps the array ascending; toggling book 5 into [3, 10] gives [3, 5,
                        // 10].
                        array.plus(book).sortedArray()
                    }
                })
    }

    // Maps the number of selected Old Testament books to a selection mode
    fun observeOldTestamentCount(): Flowable<Int> =
        filterSubject
            .map { current -> current.filter { it < 40 } }
            .map { it.size }
            .map {
                when (it) {
                    0 -> modeNone
                    // All 39 books with numbers below 40 selected maps to modeFull, and no such
                    // book maps to modeNone, so the modes follow the count rather than the
                    // testament.
                    39 -> modeFull
                    else -> modePart
                }
            }
            .toFlowable(BackpressureStrategy.LATEST)

    // Maps the number of selected New Testament books to a selection mode
    fun observeNewTestamentCount(): Flowable<Int> =
        filterSubject
            .map { current -> current.filter { it >= 40 } }
            .map { it.size }
            .map {
                when (it) {
                    0 -> modeNone
                    // A full count of 27 books numbered 40 and above gives modeFull; this stream
                    // emits modeNone for none, as the Old Testament one does.
                    27 -> modeFull
                    else -> modePart
                }
            }
            .toFlowable(BackpressureStrategy.LATEST)

    fun selectOldTestament() {

        val filters = filterSubject.value ?: arrayOf()
        val oldTestament = Array(39) { it + 1 }
        // Tells whether books 1 to 39 are all selected, so the same call either clears them or
        // adds the whole set.
        val oldTestamentIncluded = filters.count { it < 40 } == 39


        filterSubject
            .onNext(
                filters
                    .filter { it > 39 }
                    .let {
                        // When every Old Testament book is already selected, only the books above
                        // 39 are kept, so a second call deselects the testament.
                        if (oldTestamentIncluded) {
                            it
                        } else {
                            // Books 1 to 39 are appended after the kept books numbered 40 and
                            // above, so the result is not sorted, unlike toggleBook's output.
                            it.plus(oldTestament)
                        }
                    }
                    .toTypedArray()
            )
    }

    fun selectNewTestament() {

        val filters = filterSubject.value ?: arrayOf()
        val newTestament = Array(27) { it + 40 }
        // True only when all 27 books numbered 40 to 66 are selected.
        val newTestamentIncluded = filters.count { it > 39 } == 27

        filterSubject
            .onNext(
                filters
                    .filter { it < 40 }
                    .let {
                        if (newTestamentIncluded) {
                            it
                        } else {
                            it.plus(newTestament)
                        }
                    }
                    .toTypedArray()
            )
    }

    companion object {

        val modeFull = 0

        val modePart = 1

        val modeNone = 2
    }
}
