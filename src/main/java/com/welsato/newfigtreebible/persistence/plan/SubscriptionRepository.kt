/*
 * Wraps Firebase Auth and Realtime Database behind Rx streams for sign-in state, accounts, reading
 * tables and per-user subscriptions. Reads of ReadingTable and ReadingTableItem happen once and
 * complete, while subscription info and readings stay live until disposed. User-scoped methods
 * read the current uid when they are called, so a stream built while signed out stays empty or
 * false even after sign-in. Writes go under Subscription, then the uid, then either Info by table
 * id or readings by table id and item id.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Date

class SubscriptionRepository {
    private val authInstance = FirebaseAuth.getInstance()
    /**
     * This is internal so that the sources and the starter in this package can build their own
     * references from it.
     */
    internal val realtimeDBInstance = FirebaseDatabase.getInstance()

    fun isLogin(): Flowable<Boolean> {
        // Emits the current sign-in state at once, then every change from the auth listener.
        // LATEST keeps only the newest value when the consumer lags.
        return Flowable.create({ emitter ->
            val listener = AuthStateEmitter(emitter)
            authInstance.addAuthStateListener(listener)
            // Unregisters the auth listener when the subscriber cancels, so no further states
            // reach a dead emitter.
            emitter.setCancellable { authInstance.removeAuthStateListener(listener) }
            emitter.onNext(authInstance.currentUser != null)
        }, BackpressureStrategy.LATEST)
    }

    // Emits the signed-in user's email, or an empty string when signed out.
    fun email(): Observable<String> {
        return isLogin().toObservable().map {
            if (it) authInstance.currentUser!!.email else ""
        }
    }

    fun register(email: String, password: String): Observable<FirebaseUser> {
        // Success emits the user, while completion comes from RegisterCompleteListener, which runs
        // for any outcome of the task.
        return Observable.create { emitter ->
            authInstance.createUserWithEmailAndPassword(email, password)
                .addOnCanceledListener(RegisterCanceledListener(emitter))
                .addOnSuccessListener(RegisterSuccessListener(emitter))
                .addOnFailureListener(RegisterFailureListener(emitter))
                .addOnCompleteListener(RegisterCompleteListener(emitter))
        }
    }

    /**
     * Unlike register, the success listener here both emits and completes. Cancel completes empty
     * and failure ends the stream with an error.
     */
    fun login(email: String, password: String): Observable<FirebaseUser> = Observable.create { emitter ->
        authInstance.signInWithEmailAndPassword(email, password)
            .addOnCanceledListener(LoginCanceledListener(emitter))
            .addOnSuccessListener(LoginSuccessListener(emitter))
            .addOnFailureListener(LoginFailureListener(emitter))
    }

    fun logout() {
        authInstance.signOut()
    }

    /**
     * Reads the whole ReadingTable node once, and each subscription triggers a new read.
     */
    fun readingTableList(): Observable<Array<PlanSummary>> = Observable.create { emitter ->
        realtimeDBInstance.reference.child("ReadingTable").addListenerForSingleValueEvent(ReadingTableListListener(emitter))
    }

    fun readingTableDetail(tableId: String): Observable<PlanSummary> {
        return Observable.create(ReadingTableDetailSource(this, tableId))
    }

    /**
     * Items live under ReadingTableItem keyed by tableId, separate from the table summaries.
     */
    fun readingTableScheduleItems(tableId: String): Observable<Array<VerseSchedule>> = Observable.create { emitter ->
        realtimeDBInstance.reference.child("ReadingTableItem").child(tableId)
            .addListenerForSingleValueEvent(ReadingTableItemsListener(emitter))
    }

    fun startSubscription(tableId: String, tableName: String): Observable<Boolean> {
        // When signed out, the stream emits false and completes without writing anything.
        val user = authInstance.currentUser
        val uid = user?.uid
        if (uid != null) {
            return Observable.create(SubscriptionStarter(uid, this, tableName, tableId))
        } else {
            return Observable.just(false)
        }
    }

    fun subscriptionInfo(): Observable<Array<Pair<String, Date>>> {
        val user = authInstance.currentUser
        val uid = user?.uid
        if (uid != null) {
            return Observable.create(SubscriptionInfoSource(uid, this))
        } else {
            // When signed out, emits one empty array and completes instead of listening.
            return Observable.just(emptyArray())
        }
    }

    fun subscriptionItems(tableId: String): Observable<Array<ReadingRecord>> {
        val user = authInstance.currentUser
        val uid = user?.uid
        if (uid != null) {
            return Observable.create(SubscriptionItemsSource(uid, this, tableId))
        } else {
            // The same rule as subscriptionInfo applies: with no user, a single empty array is
            // emitted.
            return Observable.just(emptyArray())
        }
    }

    fun completeReading(tableId: String, itemId: String) {
        // "HH" is the 24-hour clock, so 09:00 and 21:00 stay apart.
        val format = SimpleDateFormat("yyyyMMdd'T'HH:mm:ss")
        val uid = authInstance.currentUser?.uid ?: ""

        // Stores the current local time as a string under readAt, overwriting any earlier mark for
        // the same item.
        realtimeDBInstance.reference.child("Subscription").child(uid)
            .child("readings").child(tableId).child(itemId).child("readAt")
            .setValue(format.format(Date()))
    }

    fun changeStartedDate(tableId: String, startedAt: String, completion: (() -> Unit)?) {
        val realtimeDBRef = realtimeDBInstance.reference
        val uid = authInstance.currentUser?.uid

        // When signed out nothing is written, and completion is never invoked.
        if (uid != null) {
            val subscriptionRef = realtimeDBRef.child("Subscription").child(uid).child("Info").child(tableId)
                .child("startedAt")
            // StartedDateCallback runs completion after the write finishes, even if the write
            // failed.
            subscriptionRef.setValue(startedAt, StartedDateCallback(realtimeDBRef, tableId, startedAt, completion))
        }
    }

    fun deleteSubscription(tableId: String) {
        val realtimeDBRef = realtimeDBInstance.reference
        val uid = authInstance.currentUser?.uid

        // Removes the table's info and its reading marks as two separate writes, and both are
        // skipped when signed out.
        if (uid != null) {
            realtimeDBRef.child("Subscription").child(uid).child("Info").child(tableId).removeValue()
        }

        if (uid != null) {
            realtimeDBRef.child("Subscription").child(uid).child("readings").child(tableId).removeValue()
        }
    }
}
