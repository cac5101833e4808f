package com.welsato.newfigtreebible.ui._2_study_highlight;

import android.os.Bundle;
import android.view.View;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ui.BaseActivity;

import java.util.HashMap;

/**
 * An activity hosting the highlight detail screen. It is used when
 * the [HighlightListActivity] layout has no detail pane of its own.
 */
public final class HighlightDetailActivity extends BaseActivity {
    /**
     * Lazily created map from view id to view, so each id is looked up only once.
     */
    private HashMap viewCache;

    public View _$_findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            // A miss is stored too, as null, so an id absent from the layout is looked up again on
            // every call.
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the note detail layout, which must contain note_detail_container for the fragment
        // below.
        this.setContentView(R.layout.activity_note_detail);
        HighlightDetailFragment fragment = new HighlightDetailFragment();
        // After a recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null)
        this.getSupportFragmentManager().beginTransaction().add(R.id.note_detail_container, fragment).commit();
    }
}
