/*
 * Hosts SearchItemDetailFragment in a container on the first creation only, so after recreation
 * the fragment restored by the fragment manager is kept. The toolbar Up button navigates to
 * SearchItemListActivity, and views are looked up through a lazily filled id cache.
 */
package com.welsato.newfigtreebible.ui._1_bible_search;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.ui.BaseActivity;

import java.util.HashMap;

public final class SearchItemDetailActivity extends BaseActivity {
    /**
     * A new instance is built each time the activity is created, but it is only attached when
     * there is no saved state.
     */
    private final SearchItemDetailFragment fragment = new SearchItemDetailFragment();
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_searchitem_detail);
        // On recreation the fragment manager restores the earlier fragment itself, so adding again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().add(R.id.searchitem_detail_container, this.fragment).commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(item, "item");
        boolean handled;
        // android.R.id.home is the toolbar Up button.
        if (item.getItemId() == android.R.id.home) {
            // navigateUpTo returns to the list activity and finishes this one.
            this.navigateUpTo(new Intent(this, SearchItemListActivity.class));
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        view = (View) this.viewCache.get(viewId);
        // A missing view is not remembered, because a null value sends the next call back to
        // findViewById.
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
