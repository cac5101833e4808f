/*
 * Checks that book 67 gets a Korean long name with or without its chapter number. It also checks
 * that BibleBookData lists 73 books for KR_RKCT but 66 for KR_NKRV, and that EN_KJV has no book
 * 67.
 */
package com.welsato.newfigtreebible.persistence.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welsato.newfigtreebible.selection.BibleBookData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BibleLocationTest {

    @Test
    public void deuterocanonicalBooksAreNamedOnlyForRkct() {
        BibleLocation tobit = new BibleLocation(67, 3, 1, new BibleVersion[]{BibleVersion.KR_NKRV}, null);
        // With true, the chapter number 3 is appended to the book name, and with false it is left
        // off.
        assertEquals("토비트3", tobit.longName(true));
        assertEquals("토비트", tobit.longName(false));
        assertEquals(73, BibleBookData.Companion.getBookNames(BibleVersion.KR_RKCT, false).size());
        assertEquals(66, BibleBookData.Companion.getBookNames(BibleVersion.KR_NKRV, true).size());
        assertFalse(BibleBookData.Companion.getBookNames(BibleVersion.EN_KJV, false).containsKey(67));
    }
}
