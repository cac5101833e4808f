/*
 * Feeds a RecyclerView from an array of notes. It shows one row per note or, when the array is
 * empty, a single row with a fixed message. getItemCount and getItemViewType decide the row kinds
 * from the array length alone. onCreateViewHolder then inflates the matching layout, and
 * onBindViewHolder fills it and hands each note row the selection callback.
 */
package com.welsato.newfigtreebible.ui._2_study_note.adapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ViewGroupKt;
import com.welsato.newfigtreebible.persistence.notes.Note;
import com.welsato.newfigtreebible.ui._1_bible_set_versions.holder.LanguageViewHolder;
import com.welsato.newfigtreebible.ui._2_study_note.viewholder.NoteViewHolder;

public final class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced wholesale by setItems; its length drives both the row count and the row type.
     */
    private Note[] items;
    /**
     * Passed unchanged to every note row at bind time, so a tap reports that row's note.
     */
    private Function1<? super Note, Unit> onSelect;

    public NoteAdapter(final Note[] items, Function1<? super Note, Unit> onSelect) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        Intrinsics.checkParameterIsNotNull(onSelect, "onSelect");

        this.items = items;
        this.onSelect = onSelect;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");

        Note note;
        // The type comes from getItemViewType, so with an empty array only the message branch runs
        // and items[position] is never read.
        switch (holder.getItemViewType()) {
            case TYPE_NOTE:
                note = items[position];
                // The instanceof guard leaves a holder of another class unbound instead of failing
                // on a cast.
                NoteViewHolder holderContent = holder instanceof NoteViewHolder ? (NoteViewHolder) holder : null;

                if (holderContent != null)
                    holderContent.bind(note, onSelect);

                break;
            case TYPE_MESSAGE:
                LanguageViewHolder holderMessage = holder instanceof LanguageViewHolder ? (LanguageViewHolder) holder : null;
                // Fixed Korean text stating that there are no notes, shown in the single
                // placeholder row.
                final String message = "노트가 없습니다.";

                if (holderMessage != null)
                    holderMessage.bindLabel(message);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: with 0 notes the one row is a message, and with 3
        // notes all rows are notes.
        return items.length == 0 ? TYPE_MESSAGE : TYPE_NOTE;
    }

    private static final int TYPE_MESSAGE = 2;

    private static final int TYPE_NOTE = 1;

    @Override
    public int getItemCount() {
        // An empty array still yields one row for the message; for example, 0 notes give 1 row and
        // 4 notes give 4 rows.
        return items.length == 0 ? 1 : items.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        RecyclerView.ViewHolder holder;
        // Any view type other than TYPE_NOTE falls through to the message layout and holder.
        if (viewType == TYPE_NOTE) {
            View view = ViewGroupKt.inflateView(parent, R.layout.note_list_item, false, 2, null);
            holder = new NoteViewHolder(view);
        } else {
            View view = ViewGroupKt.inflateView(parent, R.layout.table_section_list_item, false, 2, null);
            holder = new LanguageViewHolder(view);
        }
        return holder;
    }

    public final Note[] getItems() {
        return items;
    }

    /**
     * Only swaps the array; the adapter is not notified here, so the caller must request a redraw.
     */
    public final void setItems(Note[] items) {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.items = items;
    }
}
