/*
 * Maps a one-time read of a table's items into a VerseSchedule array, each stamped with its child
 * key, then emits it once and completes.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.reactivex.ObservableEmitter

class ReadingTableItemsListener(private val emitter: ObservableEmitter<Array<VerseSchedule>>) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
        emitter.onError(error.toException())
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // Children that do not map to VerseSchedule are dropped, and an empty node still emits an
        // empty array.
        val items = snapshot.children.mapNotNull {
            val uid = it.key ?: ""
            val item = it.getValue(VerseSchedule::class.java)
            item?.setUid(uid)

            item
        }.toTypedArray()

        emitter.onNext(items)
        emitter.onComplete()
    }
}
