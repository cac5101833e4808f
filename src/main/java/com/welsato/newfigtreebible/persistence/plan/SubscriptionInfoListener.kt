/*
 * Converts each change to a user's subscription info into pairs of table id and the start date
 * parsed from its yyyyMMdd startedAt string. It stays attached, emitting a fresh array on every
 * change and never completing.
 */
package com.welsato.newfigtreebible.persistence.plan

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import io.reactivex.ObservableEmitter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SubscriptionInfoListener(private val emitter: ObservableEmitter<Array<Pair<String, Date>>>) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
        emitter.onError(error.toException())
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        val value = snapshot.children.map {
            // A missing or non-string startedAt becomes an empty string, which fails to parse and
            // so ends the stream with an error.
            val startedAtStr = it.child("startedAt").value as? String ?: ""

            val format = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
            val key = it.key ?: ""
            // A value that does not parse ends the stream with the error instead of throwing here.
            Pair(key, try { format.parse(startedAtStr) } catch (e: ParseException) { emitter.tryOnError(e); return })
        }.toTypedArray()

        // This is reached only when every child parsed, because the return inside map leaves
        // onDataChange entirely.
        emitter.onNext(value)
    }
}
