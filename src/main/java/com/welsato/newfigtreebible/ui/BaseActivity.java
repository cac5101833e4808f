/*
 * Base activity that applies a theme saved in default shared preferences before the activity is
 * created. It also keeps a lazily built map from view ids to views, so repeated lookups skip
 * findViewById.
 */
package com.welsato.newfigtreebible.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;

import com.welsato.newfigtreebible.R;

import java.util.HashMap;

public class BaseActivity extends AppCompatActivity {

    private HashMap viewCache;

    public View findCachedView(int id) {
        View result;

        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A view that was not found is stored as null, and get cannot tell that from a missing
        // key, so each later call for that id searches again.
        result = (View)viewCache.get(id);
        if (result == null) {
            result =  findViewById(id);
            viewCache.put(id, result);
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int startupTheme = prefs.getInt("CurrentTheme", R.style.DefaultTheme);
        // The theme has to be set before super.onCreate so it applies to everything inflated
        // afterwards; if no theme is stored, DefaultTheme is used.
        super.setTheme(startupTheme);
        super.onCreate(savedInstanceState);
    }
}
