/*
 * Emits true and then completes once the subscription info write succeeds, so callers get exactly
 * one value.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.ObservableEmitter

class SubscriptionStartSuccessListener(private val emitter: ObservableEmitter<Boolean>) : OnSuccessListener<Void> {
    override fun onSuccess(result: Void?) {
        emitter.onNext(true)
        emitter.onComplete()
    }
}
