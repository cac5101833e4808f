/*
 * Shows one note for viewing, editing, creating, copying, sharing and deleting. onCreate gets a
 * SharedNoteViewModel scoped to the host activity, and onStart uses the arguments to either select
 * an existing note id or mark the note as new. onStart then subscribes the four menu buttons and
 * the view model's streams into one CompositeDisposable. onStop clears those subscriptions and
 * keeps the typed title and body, which the selected-note subscriber prefers over stored text on
 * the next start. View lookups go through findCachedView, whose cache is emptied in onDestroyView.
 */
package com.welsato.newfigtreebible.ui._2_study_note;

import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.copyNote;
import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.noteDetailMenu;
import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.noteDetailTitle;
import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.noteText;
import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.removeNote;
import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.saveNote;
import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.shareNote;
import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.titleText;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.notes.Note;
import com.welsato.newfigtreebible.ui.viewmodel.ViewModelFactory;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.realm.RealmList;

import java.util.HashMap;

/**
 * A fragment representing a single Note detail screen.
 * It is hosted either by a {@link NoteListActivity}
 * or by a {@link NoteDetailActivity}.
 */
public final class NoteDetailFragment extends Fragment {

    public static final Companion companion = new Companion(null);
    /**
     * Holds every subscription made in onStart. onStop calls clear, which disposes them but leaves
     * the container usable for the next onStart.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * True when hosted by NoteListActivity. After a save it decides whether the host is recreated
     * (list) or finished (any other host).
     */
    private boolean fromNoteList;
    /**
     * Set in onCreate from DependencyProvider and used there only to build the view model.
     */
    public ViewModelFactory viewModelFactory;
    /**
     * Read through getViewModel or through direct checks that throw Kotlin's
     * uninitialized-property exception if onCreate has not assigned it yet.
     */
    public SharedNoteViewModel viewModel;
    /**
     * A lazily created map from view id to View. It is emptied in onDestroyView because the
     * inflated hierarchy it points into is discarded then.
     */
    private HashMap viewCache;
    /**
     * Body text captured in onStop. It stays null until the first stop, and while it is null the
     * stored note's content is shown instead.
     */
    private String savedContent;
    /**
     * Title counterpart of savedContent, captured at the same time and preferred in the same way.
     */
    private String savedTitle;

    /**
     * Static accessors that the anonymous subscribers below use to read the private saved text.
     */
    public static final String getSavedContent(NoteDetailFragment fragment) {
        return fragment.savedContent;
    }

    public static final String getSavedTitle(NoteDetailFragment fragment) {
        return fragment.savedTitle;
    }

    /**
     * Returns the view with this id from the fragment's root and remembers it for later calls. It
     * returns null before onCreateView has produced a root. A missing id is stored as null, which
     * the next call treats as a miss and looks up again.
     */
    public View findCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap<Integer, View>();
        }

        View view = (View)this.viewCache.get(viewId);
        if(view == null) {
            View rootView = this.getView();
            if(rootView == null) {
                return null;
            }

            view = rootView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Lazy-initialized getter that throws if onCreate has not assigned viewModel yet.
     */
    public final SharedNoteViewModel getViewModel() {
        SharedNoteViewModel model = this.viewModel;
        if(model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return model;
    }

    public final boolean isFromNoteList() {
        return this.fromNoteList;
    }

    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fromNoteList = this.getActivity() instanceof NoteListActivity;
        DependencyProvider provider = DependencyProvider.INSTANCE;
        FragmentActivity activity = this.getActivity();
        if(activity == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        // The factory is built from the host activity, which must be attached here; throwNpe
        // raises NullPointerException if getActivity returns null.
        this.viewModelFactory = provider.createViewModelFactory(activity);
        FragmentActivity ownerActivity = this.getActivity();
        if(ownerActivity == null) {
            Intrinsics.throwNpe();
        }

        ViewModelFactory factory = this.viewModelFactory;
        if(factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }

        // Scoping to the activity rather than the fragment gives every caller using the same
        // activity the same SharedNoteViewModel instance, and that instance outlives configuration
        // changes such as rotation.
        ViewModel model = ViewModelProviders.of(ownerActivity, factory).get(SharedNoteViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(ac…oteViewModel::class.java)");
        this.viewModel = (SharedNoteViewModel)model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.note_detail, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs after super so that the next onCreateView starts with an empty cache instead
        // of views from the destroyed layout.
        this.clearViewCache();
    }

    /**
     * Every subscription is added to disposables, which onStop clears.
     */
    @Override
    public void onStart() {
        super.onStart();
        Bundle arguments = this.getArguments();
        if(arguments != null) {
            // If both id keys are present, note id wins because it is checked first.
            if(arguments.containsKey("note id")) {
                String noteId = arguments.getString("note id");
                SharedNoteViewModel model = this.viewModel;
                if(model == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                // Delete and save later read the selected subject's value, so this id is the note
                // they act on.
                model.getSelected().onNext(noteId);
            } else if(arguments.containsKey("temp id for new note")) {
                arguments.getString("temp id for new note");
                SharedNoteViewModel model = this.viewModel;
                if(model == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }

                // Marks the screen as a new note. The save handler then calls createNote instead
                // of editNote, and the header subscriber below shows the new-note text.
                model.isNewNote().onNext(true);
            }

            // onStart runs after onCreateView, so findCachedView finds the inflated EditTexts
            // here.
            if(arguments.containsKey("pre populated title")) {
                String title = arguments.getString("pre populated title");
                ((EditText)this.findCachedView(titleText)).setText(title, TextView.BufferType.EDITABLE);
            }

            if(arguments.containsKey("pre populated content")) {
                String content = arguments.getString("pre populated content");
                ((EditText)this.findCachedView(noteText)).setText(content, TextView.BufferType.EDITABLE);
            }
        }

        // Deleting uses the currently selected id. A new note that was never saved has none, so
        // nothing is stored to delete: its draft is dropped and the screen closes as after a delete.
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks((FloatingActionButton)this.findCachedView(removeNote)).flatMap(new Function() {
            public final Observable apply(Object it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                SharedNoteViewModel model = NoteDetailFragment.this.getViewModel();
                Object selectedId = NoteDetailFragment.this.getViewModel().getSelected().getValue();
                if(selectedId == null) {
                    return Observable.just(false);
                }
                Intrinsics.checkExpressionValueIsNotNull(selectedId, "viewModel.selected.value");
                // The returned Observable replaces the click in the stream, so the subscriber
                // below runs once for each emission of deleteNote.
                return model.deleteNote((String)selectedId);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean deleted) {
                ((FloatingActionsMenu)NoteDetailFragment.this.findCachedView(noteDetailMenu)).collapse();
                // The toast and the navigation run for every emission, whatever Boolean it
                // carries.
                Toast.makeText(NoteDetailFragment.this.getActivity(), "완료", Toast.LENGTH_SHORT).show();
                FragmentActivity activity;
                // A standalone detail host is finished. Any other host is recreated instead, which
                // rebuilds it and this fragment.
                if(NoteDetailFragment.this.getActivity() instanceof NoteDetailActivity) {
                    activity = NoteDetailFragment.this.getActivity();
                    if(activity != null) {
                        activity.finish();
                    }

                } else {
                    activity = NoteDetailFragment.this.getActivity();
                    if(activity != null) {
                        activity.recreate();
                    }

                }
            }
        }));
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks((FloatingActionButton)this.findCachedView(copyNote)).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) {
                ((FloatingActionsMenu)NoteDetailFragment.this.findCachedView(noteDetailMenu)).collapse();
                EditText titleView = (EditText)NoteDetailFragment.this.findCachedView(titleText);
                Intrinsics.checkExpressionValueIsNotNull(titleView, "titleText");
                Editable title = titleView.getText();
                EditText noteView = (EditText)NoteDetailFragment.this.findCachedView(noteText);
                Intrinsics.checkExpressionValueIsNotNull(noteView, "noteText");
                Editable content = noteView.getText();
                // The title goes in brackets, then a line break, then the body; a title Grace and
                // a body Eph 2:8 give "[Grace]" on one line and "Eph 2:8" on the next.
                String clipText = "[" + title + "]\n" + content;
                FragmentActivity activity = NoteDetailFragment.this.getActivity();
                Object systemService;
                if(activity != null) {
                    systemService = activity.getSystemService(Context.CLIPBOARD_SERVICE);
                } else {
                    systemService = null;
                }

                // A detached fragment or a service that is not a ClipboardManager leaves clipboard
                // null, and then nothing is copied and no toast shows.
                ClipboardManager clipboard = (ClipboardManager)(systemService instanceof ClipboardManager? systemService:null);
                if(clipboard != null) {
                    ClipData clip = ClipData.newPlainText("", clipText);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(NoteDetailFragment.this.getActivity(), "복사됨", Toast.LENGTH_SHORT).show();
                }

            }
        }));
        // ShareNoteConsumer handles sharing and reads the same EditTexts through findCachedView.
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks((FloatingActionButton)this.findCachedView(shareNote)).subscribe(new ShareNoteConsumer(this)));
        disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks((Button)this.findCachedView(saveNote)).flatMap(new Function() {
            public final Observable apply(Object it) {
                Observable result;
                Intrinsics.checkParameterIsNotNull(it, "it");
                // isNewNote must already hold a value when Save is tapped, because the Kotlin
                // check throws on null.
                Object isNew = NoteDetailFragment.this.getViewModel().isNewNote().getValue();
                Intrinsics.checkExpressionValueIsNotNull(isNew, "viewModel.isNewNote.value");
                if(((Boolean)isNew).booleanValue()) {
                    SharedNoteViewModel model = NoteDetailFragment.this.getViewModel();
                    EditText titleView = (EditText)NoteDetailFragment.this.findCachedView(titleText);
                    Intrinsics.checkExpressionValueIsNotNull(titleView, "titleText");
                    String title = titleView.getText().toString();
                    EditText noteView = (EditText)NoteDetailFragment.this.findCachedView(noteText);
                    Intrinsics.checkExpressionValueIsNotNull(noteView, "noteText");
                    // A new note starts with an empty RealmList as its third argument.
                    result = model.createNote(title, noteView.getText().toString(), new RealmList());
                } else {
                    SharedNoteViewModel model = NoteDetailFragment.this.getViewModel();
                    // Editing needs a selected id, which onStart published from the note id
                    // argument.
                    Object selectedId = NoteDetailFragment.this.getViewModel().getSelected().getValue();
                    Intrinsics.checkExpressionValueIsNotNull(selectedId, "viewModel.selected.value");
                    String noteId = (String)selectedId;
                    EditText titleView = (EditText)NoteDetailFragment.this.findCachedView(titleText);
                    Intrinsics.checkExpressionValueIsNotNull(titleView, "titleText");
                    String title = titleView.getText().toString();
                    EditText noteView = (EditText)NoteDetailFragment.this.findCachedView(noteText);
                    Intrinsics.checkExpressionValueIsNotNull(noteView, "noteText");
                    result = model.editNote(noteId, title, noteView.getText().toString());
                }

                // As with delete, the save call's Observable replaces the click, so the subscriber
                // runs when the view model emits.
                return result;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean saved) {
                FragmentActivity activity = NoteDetailFragment.this.getActivity();
                if(activity == null) {
                    Intrinsics.throwNpe();
                }

                Toast.makeText(activity, "저장됨!", Toast.LENGTH_SHORT).show();
                // Outside the note list the host is finished; inside it the host is recreated.
                if(!NoteDetailFragment.this.isFromNoteList()) {
                    FragmentActivity hostActivity = NoteDetailFragment.this.getActivity();
                    if(hostActivity == null) {
                        Intrinsics.throwNpe();
                    }

                    hostActivity.finish();
                } else {
                    FragmentActivity hostActivity = NoteDetailFragment.this.getActivity();
                    if(hostActivity == null) {
                        Intrinsics.throwNpe();
                    }

                    hostActivity.recreate();
                }

            }
        }));
        SharedNoteViewModel newNoteModel = this.viewModel;
        if(newNoteModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Runs on every isNewNote emission and switches the header text between two fixed strings.
        disposables.add(newNoteModel.isNewNote().subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean isNew) {
                Intrinsics.checkExpressionValueIsNotNull(isNew, "it");
                String title = isNew.booleanValue()?"새 노트":"노트 보기";
                TextView titleView = (TextView)NoteDetailFragment.this.findCachedView(noteDetailTitle);
                Intrinsics.checkExpressionValueIsNotNull(titleView, "noteDetailTitle");
                titleView.setText(title);
            }
        }));
        SharedNoteViewModel selectedModel = this.viewModel;
        if(selectedModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Each emitted Note refills both fields, and the null checks skip it when the views are
        // not available.
        disposables.add(selectedModel.observeSelectedNote().subscribe(new Consumer<Note>() {
            @Override
            public final void accept(Note note) {
                if(((EditText)NoteDetailFragment.this.findCachedView(noteText)) != null && ((EditText)NoteDetailFragment.this.findCachedView(titleText)) != null) {
                    // Text kept from onStop wins over the stored note.
                    EditText noteView = (EditText)NoteDetailFragment.this.findCachedView(noteText);
                    String content = NoteDetailFragment.getSavedContent(NoteDetailFragment.this);
                    // An empty string saved in onStop is not null, so a field the user emptied
                    // stays empty instead of reverting to the stored content.
                    noteView.setText((CharSequence)(content == null ? note.getContent() : content), TextView.BufferType.EDITABLE);
                    EditText titleView = (EditText)NoteDetailFragment.this.findCachedView(titleText);
                    String title = NoteDetailFragment.getSavedTitle(NoteDetailFragment.this);
                    titleView.setText(title != null ? title : note.getTitle(), TextView.BufferType.EDITABLE);
                }

            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Without this, each onStart would add another set of click and stream subscribers on top
        // of the old ones.
        this.disposables.clear();
        EditText noteView = (EditText)this.findCachedView(noteText);
        Intrinsics.checkExpressionValueIsNotNull(noteView, "noteText");
        // Captured on every stop, so these values carry over to later starts of the same fragment
        // instance and take priority in the selected-note subscriber.
        this.savedContent = noteView.getText().toString();
        EditText titleView = (EditText)this.findCachedView(titleText);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "titleText");
        this.savedTitle = titleView.getText().toString();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
