/*
 * Attaches a live listener to the user's subscription info node on subscribe, so the stream emits
 * on each change until it is disposed.
 */
package com.welsato.newfigtreebible.persistence.plan

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.Date

/**
 * userId is fixed when the repository builds this source and is not read again at subscription.
 */
class SubscriptionInfoSource(private val userId: String, private val repo: SubscriptionRepository) :
    ObservableOnSubscribe<Array<Pair<String, Date>>> {
    override fun subscribe(emitter: ObservableEmitter<Array<Pair<String, Date>>>) {
        val listener = repo.realtimeDBInstance.reference.child("Subscription").child(userId).child("Info")
            .addValueEventListener(SubscriptionInfoListener(emitter))
        // The listener is removed when the subscriber disposes of the stream.
        emitter.setCancellable { repo.realtimeDBInstance.reference.child("Subscription").child(userId).child("Info").removeEventListener(listener) }
    }
}
