/*
 * Ends the start-subscription stream with the write's exception when saving the subscription
 * fails.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.android.gms.tasks.OnFailureListener
import io.reactivex.ObservableEmitter

class SubscriptionStartFailureListener(private val emitter: ObservableEmitter<Boolean>) : OnFailureListener {
    override fun onFailure(e: Exception) {
        emitter.onError(e)
    }
}
