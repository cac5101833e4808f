/*
 * Checks that LandingViewModel.hasLegacyData is true when either legacy Room database holds a row
 * and false when both are empty. The legacy files are written with plain SQLite through
 * LegacyFiles before the Room singletons open them. The singletons are cleared around the test so
 * getInstance binds to these files.
 */
package com.welsato.newfigtreebible.ui;

import static com.welsato.newfigtreebible.ui.LegacyFiles.legacyHighlights;
import static com.welsato.newfigtreebible.ui.LegacyFiles.legacyNotes;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welsato.newfigtreebible.persistence._legacy.HighlightLegacyDatabase;
import com.welsato.newfigtreebible.persistence._legacy.NotesLegacyDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LandingViewModelTest {

    // The legacy databases are singletons that an earlier test may have opened on its own files.
    @Before
    @After
    public void forgetDatabases() throws Exception {
        // Clearing the INSTANCE fields through reflection makes the next getInstance open this
        // test's files, and clearing them afterwards keeps them from reaching the next test.
        LegacyFiles.forget(NotesLegacyDatabase.class, HighlightLegacyDatabase.class);
    }

    // The legacy databases are singletons, so the three cases share one pair of files.
    @Test
    public void legacyDataIsLeftWhenNotesOrHighlightsAre() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase notes = legacyNotes(context);
        SQLiteDatabase highlights = legacyHighlights(context);
        // The Room instances are created after legacyNotes and legacyHighlights have written their
        // tables, so they open the prepared files.
        LandingViewModel viewModel = new LandingViewModel(NotesLegacyDatabase.Companion.getInstance(context).noteDao(),
                HighlightLegacyDatabase.Companion.getInstance(context).highlightDao());
        // With both tables empty there is no legacy data.
        assertFalse(viewModel.hasLegacyData().blockingFirst());

        notes.execSQL("INSERT INTO note (title, content, created, updated) VALUES (?, ?, ?, ?)",
                new Object[]{"Psalm 23", "The Lord is my shepherd", "2018/05/01 10:00:00", "2018/05/01 10:00:00"});
        // A note alone is enough.
        assertTrue(viewModel.hasLegacyData().blockingFirst());

        notes.execSQL("DELETE FROM note");
        // The note is deleted first, so a true result here comes from the highlight alone.
        highlights.execSQL("INSERT INTO highlight (book, chapter, verse, color, start, end, highlighted_text) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"19", "23", "1", "1", "0", "10", "The Lord"});
        assertTrue(viewModel.hasLegacyData().blockingFirst());
        // Only the raw SQLite handles opened by this test are closed; the Room singletons are left
        // to forgetDatabases.
        notes.close();
        highlights.close();
    }
}
