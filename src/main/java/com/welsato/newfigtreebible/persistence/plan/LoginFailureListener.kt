/*
 * Passes the exception from a failed sign-in task to the login stream as its error, which ends
 * that stream.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.auth.FirebaseUser
import io.reactivex.ObservableEmitter

class LoginFailureListener(private val emitter: ObservableEmitter<FirebaseUser>) : OnFailureListener {
    override fun onFailure(e: Exception) {
        emitter.onError(e)
        emitter.onComplete()
    }
}
