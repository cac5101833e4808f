/*
 * Completes the registration stream once account creation finishes, whatever the outcome. The
 * success listener emits the user but leaves completion to this class.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import io.reactivex.ObservableEmitter

class RegisterCompleteListener(private val emitter: ObservableEmitter<FirebaseUser>) : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        emitter.onComplete()
    }
}
