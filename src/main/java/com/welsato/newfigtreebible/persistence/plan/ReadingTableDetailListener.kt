/*
 * Turns a one-time read of a single reading table into at most one PlanSummary, tagged with the
 * table id the source was built with.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.reactivex.ObservableEmitter

class ReadingTableDetailListener(
    private val source: ReadingTableDetailSource,
    private val emitter: ObservableEmitter<PlanSummary>
) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
        emitter.onError(error.toException())
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        val plan = snapshot.getValue(PlanSummary::class.java)

        // A missing node, or one that does not map to PlanSummary, yields no item, and the stream
        // still completes empty.
        if (plan != null) {
            plan.uid = source.tableId
            emitter.onNext(plan)
        }
        emitter.onComplete()
    }
}
