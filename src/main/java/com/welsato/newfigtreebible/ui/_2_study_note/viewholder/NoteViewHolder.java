/*
 * Row holder for one note: bind writes the note's title, content and updated date into the row's
 * text views, and makes the whole row clickable so that a tap passes the note to the caller's
 * callback.
 */
package com.welsato.newfigtreebible.ui._2_study_note.viewholder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.persistence.notes.Note;

import java.text.SimpleDateFormat;

public final class NoteViewHolder
        extends RecyclerView.ViewHolder {

    private View view;

    public NoteViewHolder(View v) {
        super(v);
        Intrinsics.checkParameterIsNotNull(v, "v");
        this.view = v;
    }

    public final void bind(Note note, Function1<? super Note, Unit> onSelect) {
        Intrinsics.checkParameterIsNotNull(note, "note");
        Intrinsics.checkParameterIsNotNull(onSelect, "onSelect");

        // The pattern gives a zero-padded year, month and day separated by a dot and a space,
        // using the default locale; a new formatter is built on every bind.
        SimpleDateFormat format = new SimpleDateFormat("yyyy. MM. dd.");
        TextView noteTitle = this.view.findViewById(AppResourceIds.ViewIds.noteTitle);
        Intrinsics.checkExpressionValueIsNotNull(noteTitle, "view.noteTitle");
        noteTitle.setText(note.getTitle());

        TextView noteContent = this.view.findViewById(AppResourceIds.ViewIds.noteContent);
        Intrinsics.checkExpressionValueIsNotNull(noteContent, "view.noteContent");
        noteContent.setText(note.getContent());

        TextView updated = this.view.findViewById(AppResourceIds.ViewIds.noteCreated);
        Intrinsics.checkExpressionValueIsNotNull(updated, "view.noteCreated");
        updated.setText(format.format(note.getUpdated()));

        // Each bind replaces the previous listener, so a recycled row reports only its current
        // note.
        this.view.setOnClickListener(new NoteClickListener(onSelect, note));
    }
}
