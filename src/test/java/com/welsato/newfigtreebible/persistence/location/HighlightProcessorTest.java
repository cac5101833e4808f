/*
 * Checks that processHighlightResult puts a group of all highlights under book 99 first, followed
 * by one group per book in book order. Every group is sorted by location, and an empty input still
 * yields the group of all.
 */
package com.welsato.newfigtreebible.persistence.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.welsato.newfigtreebible.persistence.highlight.VerseSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class HighlightProcessorTest {

    @Test
    public void highlightsAreGroupedByBookAfterAGroupOfAll() {
        VerseSet john = new VerseSet("a", 43, 3, "16;17", 3, new Date(), ";");
        VerseSet genesis = new VerseSet("b", 1, 1, "3", 4, new Date(), ";");
        VerseSet earlierJohn = new VerseSet("c", 43, 3, "1", 5, new Date(), ";");
        // The input order is John 3:16, Genesis 1:3, then John 3:1, so the sorting is done by the
        // processor.
        Pair<BibleLocation, VerseSet[]>[] groups = HighlightProcessor.INSTANCE.processHighlightResult(new VerseSet[]{john, genesis, earlierJohn});

        assertEquals(3, groups.length);
        assertEquals(99, groups[0].getFirst().getBook());
        // The group of all is sorted by book, chapter and then first verse: 1:1 before 43:3:1
        // before 43:3:16.
        assertArrayEquals(new VerseSet[]{genesis, earlierJohn, john}, groups[0].getSecond());
        // A book group's location carries that book's Korean long name, without its chapter when
        // passed false.
        assertEquals("창세기", groups[1].getFirst().longName(false));
        assertArrayEquals(new VerseSet[]{genesis}, groups[1].getSecond());
        assertEquals(43, groups[2].getFirst().getBook());
        assertArrayEquals(new VerseSet[]{earlierJohn, john}, groups[2].getSecond());
        // An empty input still gives the group of all, with no book groups.
        assertEquals(1, HighlightProcessor.INSTANCE.processHighlightResult(new VerseSet[0]).length);
    }
}
