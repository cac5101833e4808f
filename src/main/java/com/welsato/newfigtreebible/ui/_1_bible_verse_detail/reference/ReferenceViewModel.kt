/*
 * Builds the data for a screen of cross-references to Bible verses. The lookup starts when a
 * BibleLocation is pushed into location: getReferencesByLocation turns each one into the
 * repository's references for it. getVerseGroups then turns one of those references into display
 * rows, each holding a first location, a label and the joined verse lines.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail.reference

import android.arch.lifecycle.ViewModel
import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.location.BibleTextDao
import com.welsato.newfigtreebible.persistence.reference.FigtreeReference
import com.welsato.newfigtreebible.persistence.reference.ReferenceRepository
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject

class ReferenceViewModel(private val bibleTextDao: BibleTextDao, private val referenceDao: ReferenceRepository) : ViewModel() {
    /**
     * A BehaviorSubject replays its latest location to each new subscriber, so a late subscriber
     * still gets the current lookup.
     */
    var location: BehaviorSubject<BibleLocation> = BehaviorSubject.create()
        private set

    /**
     * Each reference entry is split into a label and a list of locations. Each verse becomes
     * "number text", keeping the text before the first "$T$". A verse that is not found prints as
     * "null null". The list of locations must not be empty, because both first() and reduce throw
     * on an empty list.
     */
    fun getVerseGroups(reference: FigtreeReference): Array<Triple<BibleLocation, String, String>> =
            reference.referenceLocations.map {
                (location, locations) ->
                val lines =
                        locations
                                .map { bibleTextDao.getVerse(it) }
                                .map {
                                    // keep only the part of the text before the "$T$" marker
                                    "${it?.verse} ${it?.text?.let {
                                        when {
                                            it.contains("\$T\$") -> it.split("\$T\$").first()
                                            else -> it
                                        }
                                    }}"
                                }
                // The reduce call joins the lines with newlines, so verses 3 and 4 become "3 …\n4
                // …".
                Triple(locations.first(), location, lines.reduce { s: String, b: String -> "$s\n$b" })
            }.toTypedArray()

    /**
     * The repository is queried once per location emission, on the emitting thread. With LATEST, a
     * slow consumer sees only the newest array.
     */
    fun getReferencesByLocation(): Flowable<Array<FigtreeReference>> = location.map { referenceDao.getReferenceBy(it) }.toFlowable(BackpressureStrategy.LATEST)

}
