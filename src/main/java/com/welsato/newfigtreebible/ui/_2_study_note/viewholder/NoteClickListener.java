/*
 * Click listener that hands one fixed note to a selection callback; both are captured at bind
 * time, so each click reports the note bound then.
 */
package com.welsato.newfigtreebible.ui._2_study_note.viewholder;

import kotlin.jvm.functions.Function1;

import android.view.View;

import com.welsato.newfigtreebible.persistence.notes.Note;

final class NoteClickListener
        implements View.OnClickListener {

    final Function1 onSelect;

    final Note note;

    @Override
    public final void onClick(View it) {
        this.onSelect.invoke(this.note);
    }

    NoteClickListener(Function1 onSelect, Note note) {
        this.onSelect = onSelect;
        this.note = note;
    }
}
