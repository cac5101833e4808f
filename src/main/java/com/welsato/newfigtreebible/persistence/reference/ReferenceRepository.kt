/*
 * Reads the stored words of one verse from a local Realm and pairs each with its parsed
 * cross-references, and holds the Firebase handles that the sync classes share. syncToFirebase
 * wraps FirebaseSyncSubscriber in an Observable. That subscriber and AuthStateListener read and
 * reset listenerRef, so one Firestore snapshot listener stays registered until the user signs out.
 */
package com.welsato.newfigtreebible.persistence.reference

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.ListenerRegistration
import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.selection.BibleBookData
import io.reactivex.Observable
import io.realm.Realm
import io.realm.RealmConfiguration

class ReferenceRepository(val config: RealmConfiguration,
                          private var needsRefresh: Boolean) {
    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Non-null while a snapshot listener is registered; FirebaseSyncSubscriber skips registering
     * while it is set, and AuthStateListener clears it on sign-out.
     */
    var listenerRef: ListenerRegistration? = null

    /**
     * Offline persistence is turned on when the repository is built, so later queries can use the
     * local cache.
     */
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance().also {
        it.firestoreSettings = FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(true)
            .build()
    }

    /**
     * Clears the needsRefresh flag and opens a Realm on config; the caller must close it.
     */
    fun getRecentInstance(): Realm {
        if (needsRefresh) needsRefresh = false

        return Realm.getInstance(config)
    }

    fun getReferenceBy(location: BibleLocation): Array<FigtreeReference> {
        // Book numbers from 40 up read BibleWordEntry rows and lower ones read DictionaryEntry
        // rows. Both are matched by the KR_RKCT book name and by chapter and verse written as
        // strings, so chapter 3 matches "3".
        val newTestament = location.book >= 40
        val realmInstance = getRecentInstance()
        val bookName: String = BibleBookData.Companion.getBookNames(BibleVersion.KR_RKCT, true)
                .getValue(location.book)
        // Each row keeps its word_nkrv word unless that is empty, in which case word_krv is used,
        // and its reference_verses text is parsed for the KR_NKRV version.
        val intermediate: Array<FigtreeReference> = try { if (newTestament) {
            realmInstance.where(BibleWordEntry::class.java)
                    .equalTo("book_let", bookName)
                    .equalTo("chapter", location.chapter.toString())
                    .equalTo("verse", location.verse.toString())
                    .findAll()
                    .map { bwe: BibleWordEntry ->
                        FigtreeReference(
                                location = location,
                                word = if(bwe.word_nkrv == "") bwe.word_krv else bwe.word_nkrv,
                                referenceLocations = ReferenceParser.getLocationsFromReferenceVerses(
                                        arrayOf(BibleVersion.KR_NKRV), bwe.reference_verses
                                )
                        )
                    }.toTypedArray()
        } else {
            realmInstance.where(DictionaryEntry::class.java)
                    .equalTo("book_let", bookName)
                    .equalTo("chapter", location.chapter.toString())
                    .equalTo("verse", location.verse.toString())
                    .findAll()
                    .map { de: DictionaryEntry ->
                        FigtreeReference(
                                location = location,
                                word = if(de.word_nkrv == "") de.word_krv else de.word_nkrv,
                                referenceLocations = ReferenceParser.getLocationsFromReferenceVerses(
                                        arrayOf(BibleVersion.KR_NKRV), de.reference_verses
                                )
                        )
                    }.toTypedArray()
        }
        // The Realm is closed even when a stored reference does not parse.
        } finally { realmInstance.close() }
        if (!realmInstance.isClosed) realmInstance.close()
        return intermediate
    }

    /**
     * Each subscription runs FirebaseSyncSubscriber.subscribe again.
     */
    fun syncToFirebase(context: Context): Observable<Boolean> {
        return Observable.create(FirebaseSyncSubscriber(this, context))
    }
}
