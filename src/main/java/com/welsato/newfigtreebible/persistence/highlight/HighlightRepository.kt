/*
 * Keeps verse highlights (VerseSet) in a local Realm database and mirrors changes to Firestore
 * under users/{uid}/highlights/{id}, but only while a user is signed in. Each read and write opens
 * its own Realm from config and closes it before finishing. Reads return detached copies from
 * copyFromRealm, so callers can use them after the Realm is closed. Writes go to Realm first and
 * then to Firestore, without waiting for Firestore. updateHighlight is the exception: it writes to
 * Firestore as soon as it is called. syncToFireStore passes this repository to
 * HighlightSyncSubscriber, which shares auth, firestore, config and listenerRegistration with it.
 */
package com.welsato.newfigtreebible.persistence.highlight

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import io.reactivex.Observable
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.Date

class HighlightRepository(val config: RealmConfiguration) {
    internal val auth = FirebaseAuth.getInstance()
    internal val firestore = FirebaseFirestore.getInstance()
    var listenerRegistration: ListenerRegistration? = null

    /**
     * Settings are applied at construction, before any Firestore read or write made through this
     * repository.
     */
    init {
        firestore.firestoreSettings = FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build()
    }

    internal fun addToFirestore(userId: String, highlightId: String, highlight: VerseSet) {
        // book and chapter are stored as strings, and the sync subscriber parses them back with
        // toInt. updatedAt is the time of this write, not highlight.updated. Merge keeps any other
        // fields already in the remote document.
        firestore.collection("users").document(userId).collection("highlights").document(highlightId).set(
                mapOf(Pair("book", highlight.book.toString()),
                        Pair("chapter", highlight.chapter.toString()),
                        Pair("id", highlight.id),
                        Pair("type", highlight.type),
                        Pair("updatedAt", Date()),
                        Pair("verses", highlight.verseArray().toList())),
                SetOptions.merge())
    }

    /**
     * Returns true whether or not a row matched. An unknown id commits an empty transaction.
     */
    internal fun deleteHighlightFromRealm(id: String): Boolean {
        val realm = Realm.getInstance(config)
        realm.beginTransaction()
        realm.where(VerseSet::class.java).equalTo("id", id).findFirst()?.deleteFromRealm()
        realm.commitTransaction()
        realm.close()
        return true
    }

    private fun removeFromFirestore(userId: String, highlightId: String) {
        firestore.collection("users").document(userId).collection("highlights").document(highlightId).delete()
    }

    /**
     * Emits true and completes once the Realm write commits. The Firestore writes start afterwards
     * and are not awaited, so a Firestore failure is never reported to the subscriber.
     */
    fun addHighlights(highlights: Array<VerseSet>) = Observable.create<Boolean> {
        val realm = Realm.getInstance(config)
        realm.beginTransaction()
        realm.insertOrUpdate(highlights.toList())
        realm.commitTransaction()
        realm.close()

        it.onNext(true)
        it.onComplete()

        auth.currentUser?.uid?.let { userId ->
            highlights.forEach { highlight ->
                addToFirestore(userId, highlight.id, highlight)
            }
        }
    }

    fun getAllHighlights() = Observable.create<Array<VerseSet>> {
        val realm = Realm.getInstance(config)
        // The copies stay valid after realm.close() runs below.
        val queryResultList: List<VerseSet> = realm.copyFromRealm(realm.where(VerseSet::class.java).findAll())

        it.onNext(queryResultList.toTypedArray())
        it.onComplete()
        realm.close()
    }

    fun highlight(id: String) : VerseSet? {
        val realm = Realm.getInstance(config)
        // A missing id gives null, as findFirst does.
        val highlight = realm.where(VerseSet::class.java).equalTo("id", id).findFirst()?.let { realm.copyFromRealm(it) }
        realm.close()
        return highlight
    }

    /**
     * Realm filters by book only, and chapters are matched in memory. For example, book 1 with
     * chapters [2, 3] keeps only sets of book 1 whose chapter is 2 or 3. An empty chapters array
     * gives an empty result.
     */
    fun highlightsBy(book: Int, chapters: Array<Int>) : Array<VerseSet> {
        val realm = Realm.getInstance(config)
        val queryResultList: List<VerseSet> = realm.copyFromRealm(realm.where(VerseSet::class.java).equalTo("book", book).findAll())
        realm.close()
        val resultList = mutableListOf<VerseSet>()
        queryResultList.forEach { queriedVerseSet ->
            if (chapters.contains(queriedVerseSet.chapter)) {
                resultList.add(queriedVerseSet)
            }
        }
        return resultList.toTypedArray()
    }

    fun removeHighlight(highlightId: String) = Observable.create<Boolean> {
        val result = deleteHighlightFromRealm(highlightId)
        // The remote delete is issued whether or not a local row existed.
        auth.currentUser?.uid?.let { userId ->
            removeFromFirestore(userId, highlightId)
        }
        it.onNext(result)
        it.onComplete()
    }

    fun syncToFireStore() : Observable<Boolean> {
        return Observable.create (HighlightSyncSubscriber(this))
    }

    fun updateHighlight(highlight: VerseSet) : Observable<VerseSet> {
        // The timestamp and the Firestore write happen when this method is called, even if the
        // Observable is never subscribed.
        highlight.updated = Date()
        auth.currentUser?.uid?.let { userId ->
            addToFirestore(userId, highlight.id, highlight)
        }
        return Observable.create<VerseSet> { emitter ->
            val realm = Realm.getInstance(config)
            // The local copy is replaced only when a row with this id already exists. Otherwise
            // the Observable completes with no item.
            realm.where(VerseSet::class.java).equalTo("id", highlight.id).findFirst()?.let {
                realm.beginTransaction()
                realm.copyToRealmOrUpdate(highlight)
                realm.commitTransaction()
                emitter.onNext(highlight)
            }
            emitter.onComplete()
            realm.close()
        }
    }

    companion object {
        const val HIGHLIGHT_ADDED = 1
        const val HIGHLIGHT_DELETED = 2
    }
}
