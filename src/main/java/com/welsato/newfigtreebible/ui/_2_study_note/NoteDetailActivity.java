package com.welsato.newfigtreebible.ui._2_study_note;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ui.BaseActivity;

import java.util.HashMap;

/**
 * An activity representing a single Note detail screen.
 */
public final class NoteDetailActivity extends BaseActivity {

    /**
     * Created lazily on the first lookup. A null result is stored too, so a missing id is looked
     * up again every time.
     */
    private HashMap viewCache;

    /**
     * Returns the view for viewId from this activity's layout, caching each lookup.
     */
    @Override
    public View findCachedView(int viewId) {
        if(this.viewCache == null){
            this.viewCache = new HashMap<Integer, View>();
        }
        View view = (View)this.viewCache.get(viewId);
        if(view == null){
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Passes the note extras from the intent on to a new NoteDetailFragment as its arguments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            NoteDetailFragment fragment = new NoteDetailFragment();
            // "note id" takes precedence: when it is present, the temp id and pre-populated extras
            // are all ignored.
            Bundle arguments = new Bundle();
            Intent intent = getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            // getExtras is dereferenced directly, so starting this activity with no extras at all
            // throws here.
            if (intent.getExtras().containsKey("note id")) {
                arguments.putString("note id", getIntent().getStringExtra("note id"));
            }
            else {
                Intent intent1 = getIntent();
                Intrinsics.checkExpressionValueIsNotNull(intent1, "intent");
                // The title and content prefills are copied only together with a temp id, never on
                // their own.
                if (intent1.getExtras().containsKey("temp id for new note")) {
                    String tempId = getIntent().getStringExtra("temp id for new note");
                    arguments.putString("temp id for new note", tempId);
                    Intent intent2 = getIntent();
                    Intrinsics.checkExpressionValueIsNotNull(intent2, "intent");
                    if (intent2.getExtras().containsKey("pre populated title")) {
                        arguments.putString("pre populated title", getIntent().getStringExtra("pre populated title"));
                    }
                    Intent intent3 = getIntent();
                    Intrinsics.checkExpressionValueIsNotNull(intent3, "intent");
                    if (intent3.getExtras().containsKey("pre populated content")) {
                        arguments.putString("pre populated content", getIntent().getStringExtra("pre populated content"));
                    }
                }
            }
            fragment.setArguments(arguments);
            // Added only when there is no saved state, so a restored fragment is never added
            // twice.
            getSupportFragmentManager().beginTransaction().add(R.id.note_detail_container, fragment).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
