/*
 * On a successful sign-in, emits the user from the auth result and then completes, so the login
 * stream yields at most one user.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import io.reactivex.ObservableEmitter

class LoginSuccessListener(private val emitter: ObservableEmitter<FirebaseUser>) :
    OnSuccessListener<AuthResult> {
    override fun onSuccess(result: AuthResult) {
        emitter.onNext(result.user)
        emitter.onComplete()
    }
}
