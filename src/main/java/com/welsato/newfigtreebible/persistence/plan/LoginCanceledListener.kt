/*
 * Ends the login stream with no user and no error when the sign-in task is canceled, so
 * subscribers see plain completion.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.android.gms.tasks.OnCanceledListener
import com.google.firebase.auth.FirebaseUser
import io.reactivex.ObservableEmitter

class LoginCanceledListener(private val emitter: ObservableEmitter<FirebaseUser>) : OnCanceledListener {
    override fun onCanceled() {
        emitter.onComplete()
    }
}
