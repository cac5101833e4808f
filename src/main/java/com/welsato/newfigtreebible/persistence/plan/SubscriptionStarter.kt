/*
 * Writes a new subscription entry for the user and table on subscribe, recording today's date as
 * startedAt along with the table name.
 */
package com.welsato.newfigtreebible.persistence.plan

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.text.SimpleDateFormat
import java.util.Date

class SubscriptionStarter(
    private val userId: String,
    private val repo: SubscriptionRepository,
    private val tableName: String,
    private val tableId: String
) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val format = SimpleDateFormat("yyyyMMdd")
        val ref = repo.realtimeDBInstance.reference

        // startedAt uses yyyyMMdd, the form SubscriptionInfoListener parses. setValue replaces any
        // existing entry for this table, including an earlier startedAt.
        val values = mapOf("startedAt" to format.format(Date()), "tableName" to tableName)
        ref.child("Subscription").child(userId).child("Info").child(tableId).setValue(values)
            .addOnSuccessListener(SubscriptionStartSuccessListener(emitter))
            .addOnFailureListener(SubscriptionStartFailureListener(emitter))
    }
}
