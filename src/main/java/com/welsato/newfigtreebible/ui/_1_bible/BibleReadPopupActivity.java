package com.welsato.newfigtreebible.ui._1_bible;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.ui.BaseActivity;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Hosts a single BibleReadFragment in biblereadContainer, chosen from the launching intent's
 * extras.
 */
public final class BibleReadPopupActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);

    public BibleReadFragment bibleReadFragment;
    private HashMap<Integer, View> viewCache;
    private String readingTableChunk = "";

    /**
     * Replaces whatever fragment is in the container; commitAllowingStateLoss lets the commit go
     * through even if state was already saved, at the cost of losing it on restore.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.biblereadContainer, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Looks a view up once and caches it by id; a null result from findViewById is stored too, so
     * a missing id keeps returning null.
     */
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bible_read_popup);

        // A reading-table chunk takes priority; the location extras are read only when it is
        // absent.
        String bibleChunk = getIntent().getStringExtra("Reading Table Chunk");
        BibleReadFragment fragment;
        if (bibleChunk != null) {
            readingTableChunk = bibleChunk;
            // Only the chunk is passed; the location stays null.
            fragment = BibleReadFragment.Companion.newInstance(readingTableChunk, null);
        } else {
            int book = getIntent().getIntExtra("PopUp Location Book", 0);
            int chapter = getIntent().getIntExtra("PopUp Location Chapter", 0);
            int verse = getIntent().getIntExtra("PopUp Location Verse", 0);
            // Book 0 is the default when the extra is missing, so it means "no location given" and
            // the fragment opens with both arguments null.
            if (book == 0) {
                fragment = BibleReadFragment.Companion.newInstance(null, null);
            } else {
                // No chunk is passed; the location is built with an empty version array and no
                // history date, as the fragment reads only its book, chapter and verse.
                fragment = BibleReadFragment.Companion.newInstance(null,
                        new BibleLocation(book, chapter, verse, new BibleVersion[0], null));
            }
        }
        this.bibleReadFragment = fragment;

        showFragment(bibleReadFragment);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
