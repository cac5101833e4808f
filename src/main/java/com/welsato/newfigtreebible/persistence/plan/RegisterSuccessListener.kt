/*
 * Emits the newly created user to the registration stream without completing it.
 * RegisterCompleteListener is what ends the stream.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import io.reactivex.ObservableEmitter

class RegisterSuccessListener(private val emitter: ObservableEmitter<FirebaseUser>) : OnSuccessListener<AuthResult> {
    override fun onSuccess(result: AuthResult) {
        emitter.onNext(result.user)
    }
}
