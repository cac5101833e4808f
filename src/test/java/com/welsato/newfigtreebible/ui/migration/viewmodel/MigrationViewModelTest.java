/*
 * Checks that the migration view model copies notes and highlights from the legacy SQLite files
 * into the user database, keeping titles, contents, times and highlight places. Each test writes
 * legacy rows with the LegacyFiles helpers and runs a migration, waiting on blockingFirst. It then
 * reads everything back through the user database's DAOs. One test covers a fixed Psalm entry, and
 * the other covers note times whose hour is 12 or later.
 */
package com.welsato.newfigtreebible.ui.migration.viewmodel;

import static com.welsato.newfigtreebible.ui.LegacyFiles.forget;
import static com.welsato.newfigtreebible.ui.LegacyFiles.legacyNotes;
import static com.welsato.newfigtreebible.ui.LegacyFiles.legacyPsalm23;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.persistence._legacy.BibleDatabase;
import com.welsato.newfigtreebible.persistence._legacy.HighlightLegacyDatabase;
import com.welsato.newfigtreebible.persistence._legacy.NotesLegacyDatabase;
import com.welsato.newfigtreebible.persistence._realm.UserDatabase;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.persistence.notes.Note;

import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MigrationViewModelTest {

    // The databases are singletons that would stay on an earlier test's files: this test opens
    // them on its own files and leaves them unopened for the next test.
    @Before
    @After
    public void forgetDatabases() throws Exception {
        forget(BibleDatabase.class, NotesLegacyDatabase.class, HighlightLegacyDatabase.class, UserDatabase.class);
    }

    @Test
    public void legacyNotesAndHighlightsAreCopiedIntoTheUserRealm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // After migrating what legacyPsalm23 writes, the checks below expect exactly one note and
        // one highlight in the user database.
        legacyPsalm23(context);

        MigrationViewModel viewModel = DependencyProvider.INSTANCE.createMigrationViewModel(context);
        // blockingFirst waits for the migration's first value, which must be true, so the reads
        // below see the finished copy.
        assertTrue(viewModel.migrateNotes().blockingFirst());
        assertTrue(viewModel.migrateHighlights().blockingFirst());

        UserDatabase user = UserDatabase.Companion.getInstance(context);
        Note[] migratedNotes = user.noteDao().getAllNotes().blockingFirst();
        assertEquals(1, migratedNotes.length);
        Note note = migratedNotes[0];
        assertEquals("Psalm 23", note.getTitle());
        assertEquals("The Lord is my shepherd", note.getContent());
        // SimpleDateFormat parses in the default time zone, so the expected Date matches only if
        // the migration reads legacy times in that same zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        assertEquals(format.parse("2018/05/01 10:30:00"), note.getCreated());
        assertEquals(format.parse("2018/06/02 11:00:00"), note.getUpdated());

        VerseSet[] migratedHighlights = user.highlightDao().getAllHighlights().blockingFirst();
        assertEquals(1, migratedHighlights.length);
        VerseSet psalm = migratedHighlights[0];
        // The casts unbox the book and chapter so assertEquals compares them as ints, while the
        // verses come back as a string.
        assertEquals(19, (int) psalm.getBook());
        assertEquals(23, (int) psalm.getChapter());
        assertEquals("1", psalm.getVerses());
        assertEquals(4, psalm.getType());
    }

    @Test
    public void noteTimesAtNoonAndInTheAfternoonKeepTheirHour() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase notes = legacyNotes(context);
        // Times at 12:30 and 15:00 are the hours that tell a 24-hour HH reading apart from a
        // 12-hour one, so these rows pin the migration to keeping the hour as written.
        notes.execSQL("INSERT INTO note (title, content, created, updated) VALUES (?, ?, ?, ?)",
                new Object[]{"Noon", "At noon", "2018/05/01 12:30:00", "2018/05/01 15:00:00"});
        // Closed before migrating, so the test holds no handle on the file while the migration
        // opens it.
        notes.close();

        assertTrue(DependencyProvider.INSTANCE.createMigrationViewModel(context).migrateNotes().blockingFirst());
        Note note = UserDatabase.Companion.getInstance(context).noteDao().getAllNotes().blockingFirst()[0];
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        assertEquals(format.parse("2018/05/01 12:30:00"), note.getCreated());
        assertEquals(format.parse("2018/05/01 15:00:00"), note.getUpdated());
    }
}
