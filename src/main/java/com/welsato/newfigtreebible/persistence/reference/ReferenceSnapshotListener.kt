/*
 * Applies Firestore reference documents to matching local Realm entries and reports each change to
 * the sync stream. For every document in a snapshot it reads the location and word fields and
 * finds the entry by book, chapter, verse and KRV word in the table for that book's testament. It
 * then overwrites the entry's words and reference text in a transaction and emits true. It also
 * keeps the newest "updated" time seen and stores it under LastUpdatedRef, which
 * FirebaseSyncSubscriber reads to build its next query.
 */
package com.welsato.newfigtreebible.persistence.reference

import android.preference.PreferenceManager
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.selection.BibleBookData
import io.reactivex.ObservableEmitter
import io.realm.Realm
import java.util.Date

internal class ReferenceSnapshotListener(private val subscriber: FirebaseSyncSubscriber, private val emitter: ObservableEmitter<Boolean>) : EventListener<QuerySnapshot> {
    override fun onEvent(documentSnapshots: QuerySnapshot?, e: FirebaseFirestoreException?) {
        // A Firestore error ends the stream through onError.
        if (e != null) {
            emitter.onError(e)
            return
        }
        if (documentSnapshots == null) return
        var lastUpdated: Date? = null
        for (docSnap in documentSnapshots.documents) {
            // Keeps the latest "updated" timestamp; documents without one do not move it.
            docSnap.getTimestamp("updated")?.toDate()?.let { if (lastUpdated == null || it.after(lastUpdated)) lastUpdated = it }
            // Missing string fields become empty strings, which then match only entries with empty
            // values.
            val bookCode: String = docSnap.getString("book_let") ?: ""
            val chapter: String = docSnap.getString("chapter") ?: ""
            val verse: String = docSnap.getString("verse") ?: ""
            val wordKRV: String = docSnap.getString("word_krv") ?: ""
            val wordNKRV: String = docSnap.getString("word_nkrv") ?: ""
            val referenceVerses: String = docSnap.getString("reference_verses") ?: ""

            // One Realm is opened for each document and closed at the end of that loop pass.
            val realmInstance = Realm.getInstance(subscriber.repository.config)

            val bookNums = BibleBookData.Companion.getBookNames(BibleVersion.KR_RKCT, true)
            // A code absent from the table gives book 0, which is below 40 and so goes to
            // DictionaryEntry.
            val book: Int = bookNums.filter { it.value == bookCode }.keys.firstOrNull() ?: 0
            val newTestament = book >= 40

            if (newTestament) {
                // Update existing BibleWordEntry
                val result = realmInstance.where(BibleWordEntry::class.java)
                        .equalTo("book_let", bookCode)
                        .equalTo("chapter", chapter)
                        .equalTo("verse", verse)
                        .equalTo("word_krv", wordKRV)
                        .findFirst()
                // Only an existing entry with the same KRV word is changed; no new entry is
                // created when none matches.
                if (result != null) {
                    realmInstance.beginTransaction()
                    result.word_krv = wordKRV
                    result.word_nkrv = wordNKRV
                    result.reference_verses = referenceVerses
                    realmInstance.copyToRealmOrUpdate(result)
                    realmInstance.commitTransaction()
                    // One true is emitted for each updated entry, so a snapshot with three
                    // matching documents emits three times.
                    emitter.onNext(true)
                }
            } else {
                // Update existing DictionaryEntry
                val result = realmInstance.where(DictionaryEntry::class.java)
                        .equalTo("book_let", bookCode)
                        .equalTo("chapter", chapter)
                        .equalTo("verse", verse)
                        .equalTo("word_krv", wordKRV)
                        .findFirst()
                if (result != null) {
                    realmInstance.beginTransaction()
                    result.word_krv = wordKRV
                    result.word_nkrv = wordNKRV
                    result.reference_verses = referenceVerses
                    realmInstance.copyToRealmOrUpdate(result)
                    realmInstance.commitTransaction()
                    emitter.onNext(true)
                }
            }
            realmInstance.close()
        }
        // Save the newest server update time received as the last update time; with no document
        // the saved time stays as it was.
        lastUpdated?.let { PreferenceManager.getDefaultSharedPreferences(subscriber.context).edit().putLong("LastUpdatedRef", it.time).apply() }
    }
}
