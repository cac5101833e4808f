package com.welsato.newfigtreebible.ui._2_study_note

import android.arch.lifecycle.ViewModel
import com.welsato.newfigtreebible.persistence.highlight.VerseSet
import com.welsato.newfigtreebible.persistence.notes.Note
import com.welsato.newfigtreebible.persistence.notes.NoteRepository
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.realm.RealmList
import java.util.Date
import java.util.UUID

/**
 * The note shown in the note detail screen, shared by the fragments of one activity: an existing
 * note once its id is selected, or a new one.
 */
class SharedNoteViewModel(private val noteDao: NoteRepository) : ViewModel() {
    val selected: BehaviorSubject<String> = BehaviorSubject.create()
    /**
     * false until set, so a screen that never sets it treats its note as an existing one.
     */
    val isNewNote: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /** The note list's search text and its order ("created", "title" or "updated", as the note fields are named). */
    val query: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    /**
     * The list starts newest-updated order, with an empty search.
     */
    val sortBy: BehaviorSubject<String> = BehaviorSubject.createDefault("updated")

    fun observeSelectedNote(): Observable<Note> = selected.flatMap { noteDao.note(it) }

    /** The notes whose title or content holds the query, in the chosen order, again on each change; one page holds them all. */
    fun observeNotes(): Observable<Array<Note>> =
            Observable.combineLatest(sortBy, query, BiFunction<String, String, Pair<String, String>> { sort, text -> Pair(sort, text) })
                    .switchMap { noteDao.getPagedNote(it.first, Int.MAX_VALUE, 0, it.second) }

    /**
     * A new note gets a random id, with its created and updated dates both set to now.
     */
    fun createNote(title: String, content: String, highlights: RealmList<VerseSet> = RealmList()): Observable<Boolean> =
            noteDao.addNotes(arrayOf(Note(UUID.randomUUID().toString(), title, content, Date(), Date(), highlights, false)))

    fun editNote(id: String, title: String, content: String): Observable<Boolean> =
            noteDao.note(id).flatMap {
                it.title = title
                it.content = content
                noteDao.addNotes(arrayOf(it))
            }

    fun deleteNote(id: String): Observable<Boolean> = noteDao.deleteNote(id)
}
