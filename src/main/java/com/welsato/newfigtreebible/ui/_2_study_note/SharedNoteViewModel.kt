package com.welsato.newfigtreebible.ui._2_study_note

import android.arch.lifecycle.ViewModel
import com.welsato.newfigtreebible.persistence.highlight.VerseSet
import com.welsato.newfigtreebible.persistence.notes.Note
import com.welsato.newfigtreebible.persistence.notes.NoteRepository
import io.reactivex.Observable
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
    val isNewNote: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    fun observeSelectedNote(): Observable<Note> = selected.flatMap { noteDao.note(it) }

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
