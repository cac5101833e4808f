/*
 * Maps a one-time read of all reading tables into a PlanSummary array, each stamped with its child
 * key as uid, then emits once and completes.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.reactivex.ObservableEmitter

class ReadingTableListListener(private val emitter: ObservableEmitter<Array<PlanSummary>>) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
        emitter.onError(error.toException())
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // Children that fail to map are skipped, and no children still gives an empty array before
        // completion.
        val plans = snapshot.children.mapNotNull {
            val uid = it.key ?: ""
            val plan = it.getValue(PlanSummary::class.java)
            plan?.uid = uid

            plan
        }.toTypedArray()

        emitter.onNext(plans)
        emitter.onComplete()
    }
}
