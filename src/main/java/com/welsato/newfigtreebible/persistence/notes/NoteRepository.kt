/*
 * Stores notes in a local Realm database and mirrors them to the Firestore "notes" collection,
 * where each document's id is the note id. Realm reads and writes mostly run inside Observable or
 * Flowable create blocks, so they happen only when subscribed. Reads copy notes out of Realm
 * before closing it, so callers get detached objects. syncToFireStore registers at most one
 * snapshot listener per repository: it uploads local notes that are missing remotely and writes
 * remote additions and changes into Realm. An auth listener removes that registration on sign-out
 * so a later sync can register again.
 */
package com.welsato.newfigtreebible.persistence.notes

import android.util.Log

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmList
import io.realm.Sort

import java.util.Date

/**
 * Each public method opens its own Realm from config, except the sync listener, which keeps the
 * instance it is handed.
 */
class NoteRepository(val config: RealmConfiguration) {
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance().apply {
        // The settings are applied when the repository is built, so Firestore caches documents on
        // the device and queues writes made while offline.
        firestoreSettings = FirebaseFirestoreSettings.Builder().setPersistenceEnabled(true).build()
    }
    /**
     * Null means no snapshot listener is active; FirestoreSync checks it so repeated subscriptions
     * do not stack listeners.
     */
    var listenerRegistration: ListenerRegistration? = null

    fun addNotes(notes: Array<Note>): Observable<Boolean> {
        // The upload runs as soon as addNotes is called, even if the Observable is never
        // subscribed; with no signed-in user only Realm is updated.
        auth.currentUser?.uid?.let { userId ->
            notes.forEach {
                addToFirebase(userId, it.id, it)

            }
        }
        return Observable.create<Boolean> { emitter ->
            val realm = Realm.getInstance(config)
            realm.beginTransaction()
            notes.forEach {
                // An existing note is updated in place and its updated time becomes now, while a
                // new note keeps the updated value it was given.
                val old = realm.where(Note::class.java).equalTo("id", it.id).findFirst()
                if (old != null) {
                    old.title = it.title
                    old.content = it.content
                    old.created = it.created
                    old.updated = Date()
                    // This removes the old highlight objects from Realm, not only the links, so
                    // replaced highlights do not stay behind as orphans.
                    old.highlights.deleteAllFromRealm()
                    old.highlights.addAll(it.highlights)
                    old.isDeleted = it.isDeleted
                    realm.insertOrUpdate(old)
                } else {
                    // createObject with a primary key is reached only after findFirst returned
                    // null for that id.
                    realm.createObject(Note::class.java, it.id).apply {
                        title = it.title
                        content = it.content
                        created = it.created
                        updated = it.updated
                        highlights = it.highlights
                        isDeleted = it.isDeleted
                    }
                }
            }
            // The commit comes before the emission, so subscribers read the new data.
            realm.commitTransaction()
            emitter.onNext(true)
            emitter.onComplete()
            realm.close()
        }
    }

    fun deleteNote(uid: String): Observable<Boolean> {
        return Observable.create<Boolean> { emitter ->
            val realm = Realm.getInstance(config)
            realm.beginTransaction()
            val result = realm.where(Note::class.java).equalTo("id", uid).findFirst()
            result?.let {
                // Deletion is soft: the row stays with isDeleted set, the read methods filter it
                // out, and the upload sends deleted=true to Firestore.
                it.isDeleted = true
                it.updated = Date()
                val userId = auth.currentUser?.uid
                if (userId != null) {
                    addToFirebase(userId, uid, it)
                } else {
                    emitter.onNext(false)
                    emitter.onComplete()
                }

            } ?: {
                emitter.onNext(false)
                emitter.onComplete()
            }()
            realm.commitTransaction()
            // This true is sent even after false was already emitted and the stream completed. It
            // is ignored once the emitter is done.
            emitter.onNext(true)
            emitter.onComplete()
            realm.close()
        }
    }

    fun getAllNotes(): Flowable<Array<Note>> {
        return Flowable.create<Array<Note>>({ emitter ->
            val realm = Realm.getInstance(config)
            // All notes are loaded and copied, then deleted ones are dropped in memory.
            val result = realm.copyFromRealm(realm.where(Note::class.java).findAll())
                    .filter { !it.isDeleted }.toTypedArray()
            emitter.onNext(result)
            emitter.onComplete()
            realm.close()
        }, BackpressureStrategy.LATEST)
    }

    fun getPagedNote(sortBy: String, pageSize: Int, pageNum: Int, query: String): Observable<Array<Note>> {
        return Observable.create<Array<Note>>({ emitter ->
            val direction: Sort
            // sortBy must name a Note field; "title" sorts A to Z, and any other field sorts
            // descending, so larger values come first.
            if (sortBy == "title") {
                direction = Sort.ASCENDING
            } else {
                direction = Sort.DESCENDING
            }
            val realm = Realm.getInstance(config)
            val realmQuery = realm.where(Note::class.java).sort(sortBy, direction).equalTo("isDeleted", false)
            // A blank or whitespace-only query applies no text filter; otherwise a note matches if
            // either title or content contains it.
            if (query.trim() != "") {
                realmQuery.beginGroup().contains("title", query).or().contains("content", query).endGroup()
            }
            val result = realmQuery.findAll()
            val size = result.size
            // The last page may be shorter than pageSize
            val max: Int = if (size >= pageSize * pageNum + pageSize) {
                pageSize * pageNum + pageSize
            } else {
                size
            }
            val min = pageSize * pageNum
            // The page is copied out of Realm so its notes stay usable after the Realm is closed.
            val array = realm.copyFromRealm((min..max - 1).map { result[it] }.filterNotNull()).toTypedArray()
            realm.close()
            emitter.onNext(array)
            emitter.onComplete()
        })
    }

    /**
     * Unlike the other reads, this query runs when note is called, not on subscription.
     */
    fun note(uid: String): Observable<Note> {
        val realm = Realm.getInstance(config)
        // findFirst returns null when the id is missing; then nothing is emitted.
        val result = realm.where(Note::class.java).equalTo("id", uid).findFirst()?.let { realm.copyFromRealm(it) }
        realm.close()
        return if (result != null) Observable.just(result) else Observable.empty()
    }

    fun syncToFireStore(): Observable<Boolean> {
        return Observable.create(FirestoreSync())
    }


    internal fun addToFirebase(userId: String, noteId: String, note: Note) {
        // SetOptions.merge keeps fields that this map does not set. updatedAt is the time of the
        // upload, not note.updated, and highlights are never sent.
        firestore.collection("notes").document(noteId).set(mapOf(
                "content" to note.content,
                "createdAt" to note.created,
                "deleted" to note.isDeleted,
                "id" to note.id,
                "title" to note.title,
                "updatedAt" to Date(),
                "userId" to userId
        ), SetOptions.merge())
    }


    /**
     * insertOrUpdate replaces rows that share a primary key, so remote changes overwrite local
     * ones.
     */
    fun writeBatchNode(notes: List<Note>) {
        var realm = Realm.getInstance(config)
        realm.executeTransaction(BatchWriter(notes))
        realm.close()
    }

    inner class FirestoreSync: ObservableOnSubscribe<Boolean> {
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            // The auth listener stays attached until the subscription is disposed.
            val signOut = AuthStateListener(this)
            auth.addAuthStateListener(signOut)
            emitter.setCancellable { auth.removeAuthStateListener(signOut) }
            auth.currentUser?.uid?.let { userId ->
                val realm = Realm.getInstance(config)
                // Only the first subscription registers a listener, and that listener keeps the
                // realm and emitter of that subscription; later subscriptions only receive the
                // false below.
                if (listenerRegistration == null) {
                    listenerRegistration = firestore.collection("notes").whereEqualTo("userId", userId)
                            .addSnapshotListener(SnapshotListener(realm, userId, this, emitter))
                }
                // false marks that the listener is set up; true follows each processed snapshot.
                // Nothing is emitted when no user is signed in.
                emitter.onNext(false)
            }
        }
    }

    inner class AuthStateListener(private val sync: FirestoreSync): FirebaseAuth.AuthStateListener {
        override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
            // The registration is reset to null once removed, so a later sync registers again.
            if (firebaseAuth.currentUser == null && listenerRegistration != null) {
                listenerRegistration?.remove()
                listenerRegistration = null
            }
        }
    }

    inner class SnapshotListener(private val realm: Realm, private val userId: String, private val sync: FirestoreSync, private val emitter: ObservableEmitter<Boolean>): EventListener<QuerySnapshot> {
        override fun onEvent(snapshot: QuerySnapshot?, exception: FirebaseFirestoreException?) {
            snapshot?.let {
                // Push local notes that are missing remotely
                if (it.documents.size != realm.where(Note::class.java).findAll().size) {
                    val fids = it.documents.map { it.getString("id") }.filterNotNull().toSet()
                    val nids = realm.where(Note::class.java).findAll().map { it.id }
                    nids.toSet().subtract(fids).forEach {
                        realm.where(Note::class.java).equalTo("id", it).findFirst()?.let {
                            addToFirebase(userId, it.id, it)
                        }
                    }
                }
            }
            snapshot?.documentChanges?.let { changes ->
                changes.filter { !it.document.metadata.hasPendingWrites() }
                        .filter { it.type == DocumentChange.Type.ADDED || it.type == DocumentChange.Type.MODIFIED }
                        .map { it.document }.map {
                            // A missing field gets a default; a missing id becomes an empty
                            // string.
                            val content = it.getString("content") ?: ""
                            val created = it.getTimestamp("createdAt")?.toDate() ?: Date()
                            val updated = it.getTimestamp("updatedAt")?.toDate() ?: Date()
                            val deleted = it.getBoolean("deleted") ?: false
                            val id = it.getString("id") ?: ""
                            val title = it.getString("title") ?: ""
                            // The note keeps its local highlights, which the cloud copy does not carry.
                            Note(id, title, content, created, updated, realm.where(Note::class.java).equalTo("id", id).findFirst()?.highlights ?: RealmList(), deleted)
                        }
                        .let { Log.d("NOTEDAO", it.toString()); writeBatchNode(it); emitter.onNext(true) }
            }
        }
    }

    inner class BatchWriter(private val notes: List<Note>): Realm.Transaction {

        override fun execute(realm: Realm) {
            realm.insertOrUpdate(notes)
        }
    }

}
