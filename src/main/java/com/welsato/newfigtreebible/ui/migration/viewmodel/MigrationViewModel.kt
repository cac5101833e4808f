/*
 * Copies notes and highlights from the legacy stores into the current repositories as Rx streams.
 * Each migrate method first reads the legacy count and, when it is zero, skips the full read and
 * passes an empty array on instead. The records are then converted, given fresh random ids and
 * handed to the new repository, whose Boolean stream is returned. isReady emits a single true.
 * NoteConverter holds the date format, so one instance parses every note in a batch.
 */
package com.welsato.newfigtreebible.ui.migration.viewmodel

import android.arch.lifecycle.ViewModel
import com.welsato.newfigtreebible.persistence._legacy.BibleLegacyDao
import com.welsato.newfigtreebible.persistence._legacy.HighlightLegacy
import com.welsato.newfigtreebible.persistence._legacy.HighlightLegacyDao
import com.welsato.newfigtreebible.persistence._legacy.NoteLegacy
import com.welsato.newfigtreebible.persistence._legacy.NoteLegacyDao
import com.welsato.newfigtreebible.persistence.highlight.HighlightRepository
import com.welsato.newfigtreebible.persistence.highlight.VerseSet
import com.welsato.newfigtreebible.persistence.notes.Note
import com.welsato.newfigtreebible.persistence.notes.NoteRepository
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.realm.RealmList
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class MigrationViewModel(
        private val bible: BibleLegacyDao,
        private val noteLegacy: NoteLegacyDao,
        private val note: NoteRepository,
        private val highlightLegacy: HighlightLegacyDao,
        private val highlight: HighlightRepository
) : ViewModel() {
    fun isReady() = Observable.just(true)

    fun migrateNotes(): Observable<Boolean> {
        // The "HH" field is the 24-hour clock, so 12:00, 13:00 and 01:00 in the legacy
        // strings are read differently.
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        // A date string that does not match the format makes parse throw. The map step turns that
        // into an error on the returned stream, so addNotes is not called for that batch.
        return noteLegacy.getLegacyNoteCount().toObservable()
                .flatMap {
                    when (it) {
                        0 -> Observable.just(emptyArray<NoteLegacy>())
                        else -> noteLegacy.allNotes().toObservable()
                    }
                }
                .map(NoteConverter(format))
                .flatMap { note.addNotes(it) }
    }

    fun migrateHighlights(): Observable<Boolean> =
            highlightLegacy.getLegacyHighlightCount().toObservable()
                    .flatMap {
                        when (it) {
                            0 -> Observable.just(emptyArray<HighlightLegacy>())
                            else -> highlightLegacy.getAllLegacyHighlight().toObservable()
                        }
                    }
                    .flatMap {
                        // Legacy color code remapped onto the new color indices
                        highlight.addHighlights(it.map {
                            // Book and chapter are parsed to Int. For non-negative codes the color
                            // becomes 3, 4 or 5: 0 gives 3, 4 gives 4 (4 % 3 = 1, plus 3) and 5
                            // gives 5.
                            VerseSet(UUID.randomUUID().toString(), it.book.toInt(), it.chapter.toInt(), it.verse, it.color.toInt() % 3 + 3, Date(1))
                        }.toTypedArray())
                    }

    class NoteConverter(private val format: SimpleDateFormat) : Function<Array<NoteLegacy>, Array<Note>> {
        override fun apply(it: Array<NoteLegacy>): Array<Note> {
            return it.map {
                // Ids are new random UUIDs, not the legacy keys, and both timestamps are parsed
                // with the shared format.
                Note(UUID.randomUUID().toString(), it.title, it.content, format.parse(it.created), format.parse(it.updated)
                        , RealmList(), false)
            }.toTypedArray()
        }
    }
}
