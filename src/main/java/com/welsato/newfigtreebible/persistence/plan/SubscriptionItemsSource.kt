/*
 * On subscribe, attaches a live listener to the user's readings for one table, so every change
 * emits a new ReadingRecord array until the stream is disposed.
 */
package com.welsato.newfigtreebible.persistence.plan

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * userId and tableId are fixed at construction, and subscribing twice attaches two separate
 * listeners.
 */
class SubscriptionItemsSource(
    private val userId: String, private val repo: SubscriptionRepository, private val tableId: String
) : ObservableOnSubscribe<Array<ReadingRecord>> {
    override fun subscribe(emitter: ObservableEmitter<Array<ReadingRecord>>) {
        val listener = repo.realtimeDBInstance.reference.child("Subscription").child(userId).child("readings").child(tableId)
            .addValueEventListener(SubscriptionItemsListener(emitter))
        // The listener is removed when the subscriber disposes of the stream.
        emitter.setCancellable { repo.realtimeDBInstance.reference.child("Subscription").child(userId).child("readings").child(tableId).removeEventListener(listener) }
    }
}
