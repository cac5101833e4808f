/*
 * Connects the note list screen to SharedNoteViewModel. The search button pushes into the query
 * subject and the three sort buttons push into sortBy. observeNotes turns their latest pair into a
 * note array for the adapter. The subscription is made in onStart and cleared in onStop, so the
 * list updates only while the screen is visible. NoteDetailActivity is opened in two ways: an
 * existing note by its id extra, a new one by a fresh random id under another key.
 */
package com.welsato.newfigtreebible.ui._2_study_note;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.welsato.newfigtreebible.AppResourceIds;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.notes.Note;
import com.welsato.newfigtreebible.ui.BaseActivity;
import com.welsato.newfigtreebible.ui._2_study_note.adapter.NoteAdapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.UUID;

/**
 * Lists the notes, found by the search text and in the order the sort buttons choose; a note opens in the note
 * detail screen, and the add button starts a new one there.
 */
public final class NoteListActivity extends BaseActivity {
    public SharedNoteViewModel viewModel;
    public NoteAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_note_list);
        ViewModelProvider.Factory factory = DependencyProvider.INSTANCE.createViewModelFactory(this);
        // Activity-scoped, so the current sort and query subjects keep their values across a
        // configuration change.
        this.viewModel = ViewModelProviders.of(this, factory).get(SharedNoteViewModel.class);

        // Starts with an empty array; rows arrive from the subscription made in onStart.
        this.adapter = new NoteAdapter(new Note[0], new Function1<Note, Unit>() {
            @Override
            public Unit invoke(Note note) {
                Intent intent = new Intent(NoteListActivity.this, NoteDetailActivity.class);
                // The extra key is a literal string, so it has to be spelled the same wherever the
                // detail screen reads it.
                intent.putExtra("note id", note.getId());
                NoteListActivity.this.startActivity(intent);
                return Unit.INSTANCE;
            }
        });
        RecyclerView recyclerView = (RecyclerView)this.findCachedView(AppResourceIds.ViewIds.note_list_rcv);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        this.findCachedView(AppResourceIds.ViewIds.addNewNote).setOnClickListener(view -> {
            ((FloatingActionsMenu)this.findCachedView(AppResourceIds.ViewIds.noteListMenu)).collapse();
            Intent intent = new Intent(this, NoteDetailActivity.class);
            // A new note is sent with a random UUID under a separate key instead of "note id".
            intent.putExtra("temp id for new note", UUID.randomUUID().toString());
            this.startActivity(intent);
        });
        this.findCachedView(AppResourceIds.ViewIds.sortByCreated).setOnClickListener(view -> this.sortBy("created"));
        this.findCachedView(AppResourceIds.ViewIds.sortByTitle).setOnClickListener(view -> this.sortBy("title"));
        this.findCachedView(AppResourceIds.ViewIds.sortByUpdated).setOnClickListener(view -> this.sortBy("updated"));
        // The query is sent only when the search button is clicked, not while typing. An empty
        // field sends "", the same value as the subject's default.
        this.findCachedView(AppResourceIds.ViewIds.noteSearch).setOnClickListener(view ->
                this.viewModel.getQuery().onNext(((EditText)this.findCachedView(AppResourceIds.ViewIds.noteQuery)).getText().toString()));
    }

    /**
     * The field name goes into sortBy unchanged; this screen sends only "created", "title" and
     * "updated". The menu is collapsed first so it does not stay open over the list.
     */
    private void sortBy(String field) {
        ((FloatingActionsMenu)this.findCachedView(AppResourceIds.ViewIds.noteListMenu)).collapse();
        this.viewModel.getSortBy().onNext(field);
    }

    /**
     * Reads the notes again on every start, so a note saved or deleted in the detail screen shows on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Each emission replaces the adapter's whole array and redraws every row.
        this.disposables.add(this.viewModel.observeNotes().subscribe((Consumer<Note[]>)notes -> {
            this.adapter.setItems(notes);
            this.adapter.notifyDataSetChanged();
        }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing on stop lets the next onStart subscribe afresh without doubling the
        // subscription.
        this.disposables.clear();
    }
}
