package com.welsato.newfigtreebible.persistence.plan

import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference

/**
 * Only the completion is used; the stored reference, table id and date are not read.
 */
class StartedDateCallback(
    private val ref: DatabaseReference,
    private val tableId: String,
    private val startedAt: String,
    private val completion: (() -> Unit)?
) : DatabaseReference.CompletionListener {
    // Notifies the caller once the write has finished, whatever its outcome.
    override fun onComplete(error: DatabaseError?, ref: DatabaseReference) {
        // Runs on both success and error; the error is not passed on.
        completion?.invoke()
    }
}
