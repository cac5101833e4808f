/*
 * Maps each change to a user's readings for one table into ReadingRecords of item id and readAt
 * string, emitting on every change without completing.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.reactivex.ObservableEmitter

class SubscriptionItemsListener(private val emitter: ObservableEmitter<Array<ReadingRecord>>) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
        emitter.onError(error.toException())
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        val value = snapshot.children.map {
            val itemId = it.key ?: ""
            // A missing or non-string readAt becomes an empty string rather than dropping the
            // record.
            val readAt = it.child("readAt").value as? String ?: ""

            ReadingRecord(itemId, readAt)
        }.toTypedArray()

        emitter.onNext(value)
    }
}
