package com.welsato.newfigtreebible.persistence.reference

import com.google.firebase.auth.FirebaseAuth
import io.reactivex.ObservableEmitter

/**
 * Removing the registration stops Firestore events after sign-out, but the emitter is not
 * completed here.
 */
internal class AuthStateListener(private val subscriber: FirebaseSyncSubscriber, private val emitter: ObservableEmitter<Boolean>) : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        val user = firebaseAuth.currentUser
        if (user == null) {
            // The field is cleared too, so a later subscription registers a new listener.
            subscriber.repository.listenerRef?.remove()
            subscriber.repository.listenerRef = null
        }
    }
}
