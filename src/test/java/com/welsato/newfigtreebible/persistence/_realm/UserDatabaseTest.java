/*
 * Exercises the user Realm through HistoryRepository, FontSettingsManager, NoteRepository and
 * HighlightRepository, each built from the configuration userDB() returns. The history tests check
 * three things: read history is kept per pane (true or false), a write within the same book and
 * chapter leaves the stored entry alone, and a repeated search query is stored once. The font test
 * checks the per-language defaults and that sizes are stored per language rather than per version.
 * The last test writes a file in the schema-version-3 layout at the Realm path before anything
 * opens it. It then expects the repositories and a direct Realm query to see those rows with the
 * newer fields filled in by UserMigration.
 */
package com.welsato.newfigtreebible.persistence._realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.highlight.HighlightRepository;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.persistence.history.HistoryRepository;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.notes.Note;
import com.welsato.newfigtreebible.persistence.notes.NoteRepository;
import com.welsato.newfigtreebible.persistence.settings.FontSetting;
import com.welsato.newfigtreebible.persistence.settings.FontSettingsManager;
import com.welsato.newfigtreebible.persistence.settings.FontSizeSetting;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user Realm (userDB.realm), configured as UserDatabase does, fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public class UserDatabaseTest {

    @RealmModule
    private static final class UserDatabaseModule {}

    /**
     * Realm.init has to run before the Builder is used, so it is called here on every build rather
     * than once per class.
     */
    private static RealmConfiguration userDB() {
        Realm.init(RuntimeEnvironment.getApplication());
        // The name decides which file opens, and that path is what the migration test overwrites.
        // schemaVersion 5 with UserMigration means a file at a lower version, such as 3, is
        // upgraded on first open.
        return new RealmConfiguration.Builder().name("userDB.realm").schemaVersion(5).modules(new UserDatabaseModule()).migration(UserMigration.INSTANCE).build();
    }

    private static BibleLocation at(int book, int chapter, int verse, BibleVersion... versions) {
        // The versions varargs becomes the location's version array. The fifth constructor
        // argument is always null in these tests.
        return new BibleLocation(book, chapter, verse, versions, null);
    }

    @Test
    public void readHistoryIsWrittenOnlyWhenBookOrChapterChangesAndIsReadPerPane() {
        HistoryRepository history = new HistoryRepository(userDB());
        // The first primary-pane write records chapter 3, verse 1, with two versions.
        history.writeBibleReadHistory(at(1, 3, 1, BibleVersion.KR_KRV, BibleVersion.EN_KJV), true);
        // This is the same book and chapter at a different verse. The asserts below still see
        // verse 1 and two versions, so this write did not replace the entry.
        history.writeBibleReadHistory(at(1, 3, 9, BibleVersion.KR_KRV), true);
        // The false flag stores this under the other pane, so it does not touch the primary entry.
        history.writeBibleReadHistory(at(40, 5, 2, BibleVersion.GR_SBL), false);

        BibleLocation primary = history.getRecentHistory(true);
        assertEquals(3, primary.getChapter());
        assertEquals(1, primary.getVerse());
        assertEquals(2, primary.getVersions().length);
        assertEquals(40, history.getRecentHistory(false).getBook());
        // Two stored entries after three writes confirms that the same-chapter write added
        // nothing.
        assertEquals(2, history.getHistories().blockingFirst().length);

        // A new chapter in the primary pane replaces its recent entry, while the other pane stays
        // at book 40.
        history.writeBibleReadHistory(at(1, 4, 1, BibleVersion.KR_KRV), true);
        assertEquals(4, history.getRecentHistory(true).getChapter());
        assertEquals(40, history.getRecentHistory(false).getBook());
    }

    @Test
    public void searchQueryIsKeptOnce() {
        HistoryRepository history = new HistoryRepository(userDB());
        history.writeSearchHistory("사랑");
        // The duplicate query is written again, but the read below still yields one entry.
        history.writeSearchHistory("사랑");

        Pair<String, String>[] searches = history.getSearchHistories().blockingFirst();
        assertEquals(1, searches.length);
        assertEquals("사랑", searches[0].getFirst());
        // The second element is a relative time label, here the one shown for an entry written
        // just now.
        assertEquals("방금 전", searches[0].getSecond());
    }

    @Test
    public void fontFaceAndSizeAreKeptPerLanguageWithTheirDefaults() {
        FontSettingsManager fonts = new FontSettingsManager(userDB());
        // With nothing stored, the sizes fall back to 18 for Korean and English and 22 for Hebrew
        // and Greek.
        FontSizeSetting sizes = fonts.getCurrentFontSizeSetting();
        assertEquals(18, sizes.getKorean());
        assertEquals(18, sizes.getEnglish());
        assertEquals(22, sizes.getHebrew());
        assertEquals(22, sizes.getGreek());
        assertEquals(R.font.sbl_grk, fonts.getCurrentFontSetting().getGreek());

        fonts.setFontSize(BibleVersion.KR_NKRV, 20);
        // Both versions are Korean, so both writes land on the same Korean size and the later one
        // (26) wins.
        fonts.setFontSize(BibleVersion.KR_KRV, 26);
        fonts.setFontFace(new FontSetting(R.font.noto_sans_kr_medium, R.font.han_serif_medium, R.font.sbl_hbrw, R.font.sbl_grk));

        assertEquals(26, fonts.getCurrentFontSizeSetting().getKorean());
        // Hebrew was never set, so it still reads its default of 22.
        assertEquals(22, fonts.getCurrentFontSizeSetting().getHebrew());
        FontSetting faces = fonts.getCurrentFontSetting();
        assertEquals(R.font.noto_sans_kr_medium, faces.getKorean());
        assertEquals(R.font.han_serif_medium, faces.getEnglish());
    }

    @Test
    public void aMissingNoteOrHighlightIdGivesNothing() {
        // An unknown note id gives a stream that completes with no items, while an unknown
        // highlight id gives null.
        assertTrue(new NoteRepository(userDB()).note("missing").toList().blockingGet().isEmpty());
        assertNull(new HighlightRepository(userDB()).highlight("missing"));
    }

    @Test
    public void userDbFromSchemaVersion3IsMigrated() throws Exception {
        // The path must be written before any Realm opens this configuration, so that the first
        // open meets the version-3 content and runs the migration.
        RealmConfiguration config = userDB();
        // A userDB.realm left by an app of schema version 3: no Note.isDeleted, no Highlight.updated
        Files.write(new File(config.getPath()).toPath(), String.join("\n",
                "version\t3",
                "@Highlight\tid\tbook\tchapter\tverses\ttype\tdelimiter",
                "h1\t1\t3\t4;5\t4\t;",
                "@History\tid\ttype\tbook\tchapter\tverse\tjsonString\tcreated",
                "r1\t0\t19\t23\t1\t[\"KR_KRV\"]\t1500000000000",
                "@Setting\tid\tsettingKey\tsettingValue",
                "s1\tFontSizeKR\t24",
                "@Note\tid\ttitle\tcontent\tcreated\tupdated\thighlights",
                "n1\t시편\t목자\t1500000000000\t1500000000000\t",
                "@StoreItem\tid\tisSubscription\tincludesJSON").getBytes(StandardCharsets.UTF_8));

        // The History row with chapter 23 comes back as the primary pane's recent location.
        assertEquals(23, new HistoryRepository(config).getRecentHistory(true).getChapter());
        // The stored FontSizeKR value of 24 overrides the Korean default of 18.
        assertEquals(24, new FontSettingsManager(config).getCurrentFontSizeSetting().getKorean());
        Realm realm = Realm.getInstance(config);
        // The migration gives highlights, read back as VerseSet, an updated date of the epoch
        // (Date(0)).
        assertEquals(new Date(0), realm.where(VerseSet.class).equalTo("id", "h1").findFirst().getUpdated());
        // Notes that predate isDeleted come back as not deleted.
        assertFalse(realm.where(Note.class).equalTo("id", "n1").findFirst().isDeleted());
        // This Realm instance was opened directly, so the test closes it itself.
        realm.close();
    }
}
