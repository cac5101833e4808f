/*
 * Drives the verse detail screen under Robolectric and checks what the user sees and what the
 * screen hands back. Most tests open the screen with book, chapter, verse and version extras, then
 * run the main looper so queued work has reached the views. The helpers find the word list, the
 * dictionary cards, the navigation tabs and the reference verses, and the tests click rows, tabs
 * or card buttons. They then check the texts, the intent the screen starts and the result it
 * finishes with. One test reads reference lists through ReferenceParser without a screen, and one
 * asks the screen's view model for verse text.
 */
package com.welsato.newfigtreebible.ui._1_bible_verse_detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsato.newfigtreebible.DependencyProvider;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.reference.ReferenceParser;
import com.welsato.newfigtreebible.ui._1_bible_search.SearchItemListActivity;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerseDetailJobsTest {

    /**
     * Puts the four extras the screen reads into the intent and runs the activity through setup,
     * which covers create, start, resume and becoming visible. It then settles the activity so
     * queued work has run before any view is read.
     */
    private static ActivityController<VerseDetailActivity> open(int book, int chapter, int verse, String version) {
        Intent intent = new Intent().putExtra("book", book).putExtra("chapter", chapter).putExtra("verse", verse).putExtra("version", version);
        return settle(Robolectric.buildActivity(VerseDetailActivity.class, intent).setup());
    }

    private static ActivityController<VerseDetailActivity> settle(ActivityController<VerseDetailActivity> controller) {
        // Runs what is queued on the main looper; without it, views filled by posted work can
        // still be empty when they are asserted.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Looks only under the given view, such as one list row, so an id that repeats in every row
     * resolves to that row's copy; an id that is not a TextView fails the cast.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(VerseDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(VerseDetailActivity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** The row at position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Idling first lets the list lay out rows for adapter changes still queued, since
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which shows
        // here as a NullPointerException.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ViewGroup tabs(VerseDetailActivity activity) {
        // The tab strip is the first child of detail_navigation, so getChildAt on the result
        // indexes tabs: 0 the dictionary, 1 the references and 2, where there is one, the
        // footnote.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.detail_navigation)).getChildAt(0);
    }

    @Test
    public void wordShowsItsCardAndPartOfSpeech() {
        // Opening the verse selects its first word, so that word's card is row 0 and its part of
        // speech is shown without a click.
        VerseDetailActivity activity = open(1, 1, 1, "KR_KRV").get();
        assertEquals("창세기1장1절", text(activity, R.id.dictionaryLocation));
        RecyclerView cards = list(activity, R.id.dictionaryCardRecyclerView);
        assertEquals("레쉬트 (H7225)", text(row(cards, 0), R.id.reading));
        assertEquals("전치사 + 명사 여성 단수 절대형", text(activity, R.id.posText));

        // Clicking word row 1 adds a card rather than replacing one: the card list grows to two,
        // the new card at position 1 carries that word's script and definition, and the part of
        // speech follows the clicked word.
        row(list(activity, R.id.searchRecyclerView), 1).performClick();
        assertEquals("명사 남성 복수 절대형", text(activity, R.id.posText));
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("אֱלֹהִים", text(row(cards, 1), R.id.nativeString));
        assertEquals("하나님, 신들", text(row(cards, 1), R.id.definition));
    }

    @Test
    public void firstWordWithAnEntryIsSelectedAtItsOwnPlace() {
        VerseDetailActivity activity = open(1, 1, 1, "EN_KJV").get();
        RecyclerView words = list(activity, R.id.searchRecyclerView);
        // "In" and "the" have no code; "beginning" is the first word with a card
        assertEquals(0, words.getAdapter().getItemViewType(0));
        assertEquals(1, words.getAdapter().getItemViewType(2));
        assertEquals("beginning", text(row(words, 2), R.id.textTop));
        // The card is the entry the Korean test gets for its first word, so the selection comes
        // from position 2 and not from position 0.
        assertEquals("레쉬트 (H7225)", text(row(list(activity, R.id.dictionaryCardRecyclerView), 0), R.id.reading));
    }

    @Test
    public void cardSearchOpensTheSearchAndItsResultClosesTheScreen() {
        VerseDetailActivity activity = open(1, 1, 1, "KR_KRV").get();
        // The toSearch button on a card starts the search screen, passing the card's Strong code
        // and the open version as one-element string arrays.
        row(list(activity, R.id.dictionaryCardRecyclerView), 0).findViewById(R.id.toSearch).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchItemListActivity.class.getName(), search.getComponent().getClassName());
        assertArrayEquals(new String[]{"H7225"}, search.getStringArrayExtra("Search Start By Strong Code"));
        assertArrayEquals(new String[]{"KR_KRV"}, search.getStringArrayExtra("Search Start By Version"));

        Intent picked = new Intent().putExtra("book", 43);
        // Feeds the search's result back with code 2 and a book extra; the screen finishes with
        // that same code and passes the extra on unchanged.
        shadowOf(activity).receiveResult(search, 2, picked);
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals(43, shadowOf(activity).getResultIntent().getIntExtra("book", 0));
    }

    @Test
    public void crossReferenceReturnsItsPlaceToTheReader() {
        // This verse has one cross reference, and the reference tab's third child is the label
        // that shows the count.
        VerseDetailActivity activity = open(1, 1, 3, "KR_KRV").get();
        ViewGroup referenceTab = (ViewGroup) tabs(activity).getChildAt(1);
        assertEquals("1", ((TextView) referenceTab.getChildAt(2)).getText().toString());
        // After the click and an idle, the word list holds the reference entries instead of words,
        // and the reference verse list holds the verses they point to.
        referenceTab.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("빛이 있으라", text(row(list(activity, R.id.searchRecyclerView), 0), R.id.textTop));
        View verse = row(list(activity, R.id.referenceVerseRecyclerView), 0);
        assertTrue(text(verse, R.id.contentText).startsWith("19 그 심판은 이것이니"));

        // Clicking a referenced verse finishes with result code 2 and its place: book 43, chapter
        // 3, verse 19, which is the book number the parser test gives for 요. The version is the
        // one the screen was opened with.
        verse.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        Intent place = shadowOf(activity).getResultIntent();
        assertEquals(43, place.getIntExtra("book", 0));
        assertEquals(3, place.getIntExtra("chapter", 0));
        assertEquals(19, place.getIntExtra("verse", 0));
        assertEquals("KR_KRV", place.getStringExtra("version"));
    }

    /** The places of each entry of a reference list, as book:chapter:verse. */
    private static String places(String referenceVerses) {
        StringBuilder places = new StringBuilder();
        // Parses against KR_NKRV only. Each Pair holds a reference as written and the verses it
        // expands to, and each becomes one line so a whole result compares as one string.
        for (Pair<String, BibleLocation[]> entry : ReferenceParser.Companion.getLocationsFromReferenceVerses(new BibleVersion[]{BibleVersion.KR_NKRV}, referenceVerses)) {
            places.append(entry.getFirst()).append(" =");
            for (BibleLocation place : entry.getSecond()) places.append(' ').append(place.getBook()).append(':').append(place.getChapter()).append(':').append(place.getVerse());
            places.append('\n');
        }
        return places.toString();
    }

    @Test
    public void referenceListsWithSpacesAndRangesIntoTheNextChapterAreRead() {
        // A list split by a semicolon and a space gives one entry per reference, in input order.
        assertEquals("요3:18 = 43:3:18\n창1:3 = 1:1:3\n", places("요3:18; 창1:3"));
        // A range across a chapter end goes from 1:1:30 straight to 1:2:1, so verse 30 is the last
        // of chapter 1 in the data, and it then runs on to 2:2.
        assertEquals("창1:30~2:2 = 1:1:30 1:2:1 1:2:2\n", places("창1:30~2:2"));
        // A range whose end has no chapter stays in the start chapter, so 3~5 gives verses 3, 4
        // and 5.
        assertEquals("창1:3~5 = 1:1:3 1:1:4 1:1:5\n", places("창1:3~5"));
    }

    @Test
    public void pickedTabStaysAfterTheScreenComesBack() {
        ActivityController<VerseDetailActivity> controller = open(1, 1, 3, "KR_KRV");
        tabs(controller.get()).getChildAt(1).performClick();
        // The same activity is paused, stopped and brought back without being recreated. The
        // reference list being present and the dictionary list absent shows the tab content is
        // swapped out of the layout, not just hidden.
        settle(controller.pause().stop().restart().start().resume());
        assertNotNull(controller.get().findViewById(R.id.referenceVerseRecyclerView));
        assertNull(controller.get().findViewById(R.id.dictionaryCardRecyclerView));
    }

    @Test
    public void verseWithoutReferencesKeepsTheDictionary() {
        VerseDetailActivity activity = open(1, 1, 2, "KR_KRV").get();
        ViewGroup referenceTab = (ViewGroup) tabs(activity).getChildAt(1);
        // This verse has no cross reference, so the count label shows 없음 in place of a number.
        assertEquals("없음", ((TextView) referenceTab.getChildAt(2)).getText().toString());
        // Tapping twice checks that a reference tab with nothing behind it leaves tab 0 selected
        // and the dictionary in place, and that a repeated tap changes nothing either.
        for (int tap = 0; tap < 2; tap++) {
            referenceTab.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(tabs(activity).getChildAt(0).isSelected());
            assertNull(activity.findViewById(R.id.referenceVerseRecyclerView));
            assertNotNull(activity.findViewById(R.id.dictionaryCardRecyclerView));
        }
    }

    @Test
    public void footnoteTabOnlyWhereTheVersionHasAFootnote() {
        // The footnote tab depends on both version and verse: KR_RKCT at 1:1:1 and KR_KRV at 1:1:2
        // give two tabs, while KR_RKCT at 1:1:2 adds a third at index 2.
        assertEquals(2, tabs(open(1, 1, 1, "KR_RKCT").get()).getChildCount());
        assertEquals(2, tabs(open(1, 1, 2, "KR_KRV").get()).getChildCount());

        VerseDetailActivity activity = open(1, 1, 2, "KR_RKCT").get();
        assertEquals(3, tabs(activity).getChildCount());
        tabs(activity).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("하느님의 영", text(activity, R.id.footNoteTitle));
        assertEquals("또는 '하느님의 바람'", text(activity, R.id.footNoteText));
    }

    @Test
    public void verseTextOfAVersionWithoutAFootnoteGivesNothing() {
        VerseDetailActivity activity = open(1, 1, 2, "KR_RKCT").get();
        // ViewModelProviders keys view models by class in the activity's store, so this returns
        // the instance the screen already made; the factory runs only when none is stored.
        VerseDetailViewModel model = ViewModelProviders.of(activity, DependencyProvider.INSTANCE.createViewModelFactory(activity)).get(VerseDetailViewModel.class);
        // A version with no footnote at this verse gives no value and no error, while KR_RKCT
        // gives exactly one.
        model.observeVerseText(BibleVersion.KR_RNKSV).test().assertNoErrors().assertNoValues();
        model.observeVerseText(BibleVersion.KR_RKCT).test().assertValueCount(1);
    }

    @Test
    public void previewShowsTheProductWordsWithoutTabsSearchOrNotes() {
        // Only the preview type extra is set, with no book, chapter, verse or version.
        Intent intent = new Intent().putExtra("Preview Mode Type", "ID_BHS");
        VerseDetailActivity activity = settle(Robolectric.buildActivity(VerseDetailActivity.class, intent).setup()).get();
        assertEquals(View.GONE, activity.findViewById(R.id.detail_navigation).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.closeButton).getVisibility());
        assertEquals("구약 연구팩 미리보기", text(activity, R.id.dictionaryLocation));
        assertEquals("בְּרֵאשִׁית", text(row(list(activity, R.id.searchRecyclerView), 0), R.id.textTop));

        View card = row(list(activity, R.id.dictionaryCardRecyclerView), 0);
        assertEquals("레쉬트 (H7225)", text(card, R.id.reading));
        // Both card buttons are tapped: neither starts an activity, and the latest toast carries
        // the preview message.
        card.findViewById(R.id.toSearch).performClick();
        card.findViewById(R.id.toNote).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("미리보기에서는 사용할 수 없습니다.", ShadowToast.getTextOfLatestToast());

        // In preview the close button is shown in place of the tabs, and tapping it finishes the
        // screen.
        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
