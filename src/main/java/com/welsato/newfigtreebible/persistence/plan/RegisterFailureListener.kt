/*
 * Passes the exception from a failed account creation to the registration stream as its error,
 * which ends that stream.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.auth.FirebaseUser
import io.reactivex.ObservableEmitter

class RegisterFailureListener(private val emitter: ObservableEmitter<FirebaseUser>) : OnFailureListener {
    override fun onFailure(e: Exception) {
        emitter.onError(e)
        emitter.onComplete()
    }
}
