/*
 * Runs the BibleTextDao from the app's BibleTextDatabase against its bundled text. It covers
 * chapter reads across several versions, search with the & and | operators and brackets, and
 * downloading a version. Results are compared through places(), which reduces each verse to a
 * book:chapter:verse and version string. The download test relies on checkVersionVerseCount
 * staying false until a download has fully finished.
 */
package com.welsato.newfigtreebible.persistence.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsato.newfigtreebible.persistence._realm.BibleTextDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class BibleTextDaoTest {

    private static BibleTextDao dao() {
        // Every call goes through the BibleTextDatabase singleton for the Robolectric application.
        return BibleTextDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).bibleTextDao();
    }

    private static List<String> places(Verse[] verses) {
        List<String> places = new ArrayList<>();
        // Joining book, chapter, verse and version into one string lets a single assertEquals
        // check both the contents and the order of a whole result.
        for (Verse verse : verses) places.add(verse.getBook() + ":" + verse.getChapter() + ":" + verse.getVerse() + " " + verse.getVersion());
        return places;
    }

    @Test
    public void chapterInterleavesVersionsVerseByVerse() {
        // Verses come back ordered by verse first, then by version in the order the array gives.
        Verse[] verses = dao().getChapter(1, new Integer[]{1}, new BibleVersion[]{BibleVersion.KR_NKRV, BibleVersion.EN_KJV});
        assertEquals(Arrays.asList("1:1:1 KR_NKRV", "1:1:1 EN_KJV", "1:1:2 KR_NKRV", "1:1:2 EN_KJV", "1:1:3 KR_NKRV", "1:1:3 EN_KJV"), places(verses));
        // Index 1 is EN_KJV's verse 1, since KR_NKRV's verse 1 comes before it.
        assertEquals("In the beginning God created the heaven and the earth.", verses[1].getText());
    }

    @Test
    public void searchJoinsWordsWithAndOrBracketsAndGroupsByBook() {
        BibleVersion[] kjv = {BibleVersion.EN_KJV};
        Pair<BibleLocation, Verse[]>[] groups = dao().search("(beginning | loved) & God", kjv).blockingFirst();
        // The first group, book 99, holds every match before the per-book groups follow.
        assertEquals(99, groups[0].getFirst().getBook());
        // 1:1:1 matches "beginning & God" and 43:3:16 matches "loved & God", so both bracketed
        // alternatives are honoured.
        assertEquals(Arrays.asList("1:1:1 EN_KJV", "43:3:16 EN_KJV"), places(groups[0].getSecond()));
        // the book filter keeps the groups of the chosen books
        assertEquals(43, groups[2].getFirst().getBook());
        assertEquals(Arrays.asList("43:3:16 EN_KJV"), places(groups[2].getSecond()));

        // Without brackets this reads as (light & darkness) | begat. Matthew 1:2 and 1:3 match
        // only through "begat", and John 3:19 matches through "light & darkness".
        groups = dao().search("light & darkness | begat", kjv).blockingFirst();
        assertEquals(Arrays.asList("40:1:2 EN_KJV", "40:1:3 EN_KJV", "43:3:19 EN_KJV"), places(groups[0].getSecond()));
        // A Strong's code query matches verse 1:1:1 in both the Korean and the Hebrew version that
        // were passed in.
        groups = dao().search("H1254", new BibleVersion[]{BibleVersion.KR_KRV, BibleVersion.HB_WLC}).blockingFirst();
        assertEquals(Arrays.asList("1:1:1 KR_KRV", "1:1:1 HB_WLC"), places(groups[0].getSecond()));
    }

    @Test
    public void versionIsIncompleteUntilItsDownloadFinishes() {
        BibleTextDao dao = dao();
        BibleVersion rnksv = BibleVersion.KR_RNKSV;
        // Before any download, KR_RNKSV does not count as a complete version.
        assertFalse(dao.checkVersionVerseCount(rnksv));

        // Cancelling on the first progress message ends the stream with CancellationException.
        dao.downloadData(rnksv).doOnNext(message -> dao.cancelDownload()).test().assertError(CancellationException.class);
        // The partial data left by the cancelled download still fails the completeness check.
        assertFalse(dao.checkVersionVerseCount(rnksv));

        // Every progress message is checked while the download runs, and each must still see the
        // version as incomplete.
        List<String> messages = dao.downloadData(rnksv).doOnNext(message -> assertFalse(dao.checkVersionVerseCount(rnksv))).toList().blockingGet();
        assertEquals(2, messages.size());
        assertTrue(dao.checkVersionVerseCount(rnksv));
        // Chapter 1 of book 1 has three verses in the downloaded data, the same count as the
        // bundled versions.
        assertEquals(3, dao.getChapter(1, new Integer[]{1}, new BibleVersion[]{rnksv}).length);
        // Added data is looked up by version and location, here the note attached to 43:3:16.
        assertEquals("외아들;;또는 '유일한 아들'", dao.getAddedData(rnksv, new BibleLocation(43, 3, 16, new BibleVersion[]{rnksv}, null))[0].getData());
    }
}
