/*
 * On each subscription, reads the reading table node for tableId once and hands the result to a
 * ReadingTableDetailListener.
 */
package com.welsato.newfigtreebible.persistence.plan

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * tableId is internal so that the listener can stamp it as the plan's uid.
 */
class ReadingTableDetailSource(private val repo: SubscriptionRepository, internal val tableId: String) :
    ObservableOnSubscribe<PlanSummary> {
    override fun subscribe(emitter: ObservableEmitter<PlanSummary>) {
        repo.realtimeDBInstance.reference.child("ReadingTable").child(tableId)
            .addListenerForSingleValueEvent(ReadingTableDetailListener(this, emitter))
    }
}
