/*
 * Runs each syncToFireStore subscription. With no signed-in user it emits false and completes.
 * Otherwise it reads a snapshot of all local highlights and registers one Firestore snapshot
 * listener on the user's highlights collection, kept in repository.listenerRegistration. The
 * listener merges remote changes into Realm by comparing updated timestamps and emits true for
 * each remote set it writes locally. Signing out or a listener error removes the registration, so
 * the next subscription registers a new one.
 */
package com.welsato.newfigtreebible.persistence.highlight

import com.google.firebase.firestore.DocumentChange
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.realm.Realm
import java.util.Date

internal class HighlightSyncSubscriber (private val repository: HighlightRepository) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(e: ObservableEmitter<Boolean>) {
        // Each subscription adds another auth listener. Clearing the registration on sign-out lets
        // a later sync register a fresh one.
        repository.auth.addAuthStateListener { auth ->
            if (auth.currentUser == null && repository.listenerRegistration != null) {
                repository.listenerRegistration?.remove()
                repository.listenerRegistration = null
            }
        }
        val userId = repository.auth.currentUser?.uid
        if (userId == null) {
            e.onNext(false)
            e.onComplete()
            return
        }
        val realm = Realm.getInstance(repository.config)
        // These copies are taken once at subscribe time. Later snapshots compare against them, not
        // against the current Realm. The Realm opened here is the one the listener writes through.
        val localHighlights = realm.copyFromRealm(realm.where(VerseSet::class.java).findAll()).toList()
        val docRef = repository.firestore.collection("users").document(userId).collection("highlights")
        if (repository.listenerRegistration == null) {
            // At most one listener exists across subscriptions, because the check above skips
            // registration when one is already stored.
            repository.listenerRegistration = docRef.addSnapshotListener { qs, fe ->
                fe?.run {
                    repository.listenerRegistration?.remove()
                    repository.listenerRegistration = null
                }
                qs?.run {
                    qs.documentChanges.forEach { dc ->
                        // Skip snapshots that still contain unconfirmed local writes
                        if (qs.metadata.hasPendingWrites()) return@forEach
                        when (dc.type) {
                            DocumentChange.Type.ADDED, DocumentChange.Type.MODIFIED -> {
                                val verseSet = VerseSet()
                                verseSet.id = dc.document.getString("id") ?: ""
                                // addToFirestore writes book and chapter as strings, so they are
                                // parsed back here. A missing field becomes 0.
                                verseSet.book = dc.document.getString("book")?.toInt() ?: 0
                                verseSet.chapter = dc.document.getString("chapter")?.toInt() ?: 0
                                // A missing timestamp becomes the current time, which makes the
                                // remote copy look newer than any older local copy.
                                verseSet.updated = dc.document.getTimestamp("updatedAt")?.toDate() ?: Date()
                                verseSet.type = dc.document.getLong("type")?.toInt() ?: 0
                                val verses = (dc.document["verses"] as? List<*>) ?: listOf<String>()
                                val stringVerses = verses.map { (it as Number).toInt().toString() }
                                // Numbers are joined with ';', so [3, 4, 7] gives "3;4;7" and an
                                // empty list gives "".
                                verseSet.verses = if (stringVerses.isNotEmpty()) stringVerses.reduce { a, b -> "$a;$b" } else ""
                                // If the local copy is older, the remote copy overwrites it. If
                                // the local copy is newer, it is pushed to Firestore, which
                                // restamps updatedAt with the current time. If the times are
                                // equal, nothing happens. An id with no local copy is inserted.
                                localHighlights.filter { it.id == verseSet.id }.firstOrNull()?.run {
                                    if (updated < verseSet.updated) {
                                        realm.beginTransaction()
                                        realm.copyToRealmOrUpdate(verseSet)
                                        realm.commitTransaction()
                                        e.onNext(true)
                                    } else if (updated > verseSet.updated) {
                                        repository.addToFirestore(userId, verseSet.id, this)
                                    }
                                } ?: run {
                                    realm.beginTransaction()
                                    realm.copyToRealmOrUpdate(verseSet)
                                    realm.commitTransaction()
                                    e.onNext(true)
                                }
                            }
                            DocumentChange.Type.REMOVED -> {
                                // Only ids found in Realm are deleted. deleteHighlightFromRealm
                                // opens and closes its own Realm instance.
                                dc.document.getString("id")?.let { uid ->
                                    realm.where(VerseSet::class.java).equalTo("id", uid).findFirst()?.id?.let { id ->
                                        repository.deleteHighlightFromRealm(id)
                                    }
                                }
                            }
                        }
                    }
                }
                // Completes after the first snapshot is handled. The listener stays registered and
                // keeps writing to Realm, but later emissions through the completed emitter are
                // ignored.
                e.onComplete()
            }
        }
        // That second subscription completes at once, as the first does after its first snapshot.
        else e.onComplete()
    }


}
