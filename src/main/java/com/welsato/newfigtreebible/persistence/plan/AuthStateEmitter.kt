/*
 * Forwards each Firebase auth state change to a Flowable as true when a user is signed in.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.firebase.auth.FirebaseAuth
import io.reactivex.FlowableEmitter

class AuthStateEmitter(private val emitter: FlowableEmitter<Boolean>) : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(auth: FirebaseAuth) {
        emitter.onNext(auth.currentUser != null)
    }
}
