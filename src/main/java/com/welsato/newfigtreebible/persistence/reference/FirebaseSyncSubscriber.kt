package com.welsato.newfigtreebible.persistence.reference

import android.content.Context
import android.preference.PreferenceManager
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.Date

/**
 * Emits false and completes at once when no user is signed in; otherwise the stream stays open
 * while the snapshot listener runs.
 */
internal class FirebaseSyncSubscriber(val repository: ReferenceRepository, val context: Context) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        // Check if we have an existing current user
        if (repository.auth.currentUser == null) {
            emitter.onNext(false)
            emitter.onComplete()
            return
        }

        // Stop listening for updates once the user signs out
        val listener = AuthStateListener(this, emitter)
        repository.auth.addAuthStateListener(listener)
        emitter.setCancellable { repository.auth.removeAuthStateListener(listener) }

        // Fetch only references updated since the last sync
        if (repository.listenerRef == null) {
            // With no stored time the default is epoch zero, so the first sync asks for every
            // reference document.
            val lastUpdated: Long = PreferenceManager.getDefaultSharedPreferences(context).getLong("LastUpdatedRef", Date(0L).time)
            // Only one listener is kept per repository; later subscriptions reuse it and do not
            // get their own snapshot events.
            repository.listenerRef = repository.firestore.collection("references").whereGreaterThan("updated", Date(lastUpdated)).addSnapshotListener(ReferenceSnapshotListener(this, emitter))
        }
    }
}
