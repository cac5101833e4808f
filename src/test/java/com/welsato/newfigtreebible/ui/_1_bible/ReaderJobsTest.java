/*
 * Drives the main reader and the popup reader under Robolectric on a tall, narrow screen, so many
 * verse rows are laid out as children at once. Before each test, start passes the legacy and Realm
 * database classes to forget and registers the billing host. Each test then seeds Realm verses or
 * read history where it needs them and opens the reader through reader, which waits until the
 * primary list shows a given text. Touch is simulated with raw MotionEvents: drag for scrolls and
 * swipes, and select for a long press followed by a drag. Results are checked through the shown
 * text, the clipboard, toasts, started intents and what the user database's history and highlight
 * DAOs return.
 */
package com.welsato.newfigtreebible.ui._1_bible;

import static com.welsato.newfigtreebible.ui.LegacyFiles.forget;
import static com.welsato.newfigtreebible.ui.ScreenTexts.row;
import static com.welsato.newfigtreebible.ui.ScreenTexts.shown;
import static com.welsato.newfigtreebible.ui.ScreenTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsato.newfigtreebible.BillingHost;
import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence._legacy.BibleDatabase;
import com.welsato.newfigtreebible.persistence._legacy.HighlightLegacyDatabase;
import com.welsato.newfigtreebible.persistence._legacy.NotesLegacyDatabase;
import com.welsato.newfigtreebible.persistence._realm.BibleTextDatabase;
import com.welsato.newfigtreebible.persistence._realm.UserDatabase;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.persistence.location.BibleLocation;
import com.welsato.newfigtreebible.persistence.location.BibleVersion;
import com.welsato.newfigtreebible.persistence.location.Verse;
import com.welsato.newfigtreebible.ui._0_main_navigation.MainNavigationActivity;
import com.welsato.newfigtreebible.ui._1_bible_search_history.SearchHistoryActivity;
import com.welsato.newfigtreebible.ui._1_bible_set_location.SetLocationActivity;
import com.welsato.newfigtreebible.ui._2_study_note.NoteDetailActivity;
import com.welsato.newfigtreebible.ui._2_study_readingtable.SubscriptionActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Reading, the second pane, going to a place (the picker, the places read), verse selection, the popup reader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ReaderJobsTest {
    /**
     * Robolectric's application context, used to open the Realm databases.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        forget(BibleDatabase.class, BibleTextDatabase.class, NotesLegacyDatabase.class, HighlightLegacyDatabase.class, UserDatabase.class);
        BillingHost.register();
    }

    /**
     * Sends one MotionEvent straight to the view. down is the gesture's start time and is shared
     * by every event of one gesture, so the view sees them as a single stream. obtain takes the
     * event from a pool, so it is recycled after dispatch.
     */
    private static void touch(View view, int action, float x, float y, long down) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put on the list at (x, y), moved by (dx, dy) and lifted. */
    private static void drag(View list, float x, float y, float dx, float dy) {
        // Ten even moves lead to the end point. For example, y 100 with dy -20 moves through 98,
        // 96 … 80, then lifts at 80 and idles the looper.
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, x, y, down);
        for (int step = 1; step <= 10; step++) touch(list, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, down);
        touch(list, MotionEvent.ACTION_UP, x + dx, y + dy, down);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the main activity and waits until the primary list shows text, so callers start from
     * the loaded chapter.
     */
    private MainNavigationActivity reader(String text) throws Exception {
        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        waitFor(() -> shown(main.findViewById(R.id.rvPrimaryVerses)).contains(text));
        return main;
    }

    private static RecyclerView primary(MainNavigationActivity main) {
        return main.findViewById(R.id.rvPrimaryVerses);
    }

    /** A long press on row from, a drag to row to, and the lift. */
    private static void select(RecyclerView list, int from, int to) {
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, 20, middle(list, from), down);
        // Idling past the long-press timeout, plus a margin, lets the long press fire while the
        // finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // Moves to the middle of row to extend the selection; when from equals to, this is a plain
        // long press.
        for (int move = 0; move < 2; move++) touch(list, MotionEvent.ACTION_MOVE, 20, middle(list, to), down);
        touch(list, MotionEvent.ACTION_UP, 20, middle(list, to), down);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Vertical centre of a child row in list coordinates. row is a child index among the rows laid
     * out, not an adapter position.
     */
    private static float middle(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        return child.getTop() + child.getHeight() / 2f;
    }

    /**
     * Writes a history entry at verse 1 of the book and chapter in the given versions. As the
     * history-button test shows, the last entry written is where the reader opens.
     */
    private void history(int book, int chapter, BibleVersion... versions) {
        UserDatabase.Companion.getInstance(context).historyDao().writeBibleReadHistory(new BibleLocation(book, chapter, 1, versions, null), true);
    }

    private BibleLocation lastRead() {
        return UserDatabase.Companion.getInstance(context).historyDao().getRecentHistory(true);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The place button shows the label whole: it is as wide as the text and its paddings. */
    private static void wholeLabel(TextView button, String label) {
        assertEquals(label, button.getText().toString());
        assertTrue(button.getWidth() >= button.getPaint().measureText(label) + button.getTotalPaddingLeft() + button.getTotalPaddingRight());
    }

    /**
     * Every highlight in book 1, chapter 1.
     */
    private VerseSet[] genesisHighlights() {
        return UserDatabase.Companion.getInstance(context).highlightDao().highlightsBy(1, new Integer[]{1});
    }

    /**
     * Colour type of the highlight whose verses string equals verses, or -1 when there is none.
     * With duplicates, the first match wins.
     */
    private static int typeOf(VerseSet[] highlights, String verses) {
        for (VerseSet highlight : highlights) if (verses.equals(highlight.getVerses())) return highlight.getType();
        return -1;
    }

    /** Each verse's text has the primary text colour from its first letter on, after the number and its space. */
    private static void coloredFromTheFirstLetter(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Spanned verse = (Spanned) ((TextView) list.getChildAt(i).findViewById(R.id.verseText)).getText();
            // The letter just after the verse number and its space: in "1 태초에" that is index 2. It
            // must lie under exactly one colour span, opaque 0xFF212121.
            int first = verse.toString().indexOf(' ') + 1;
            ForegroundColorSpan[] colours = verse.getSpans(first, first + 1, ForegroundColorSpan.class);
            assertEquals(verse.toString(), 1, colours.length);
            assertEquals(verse.toString(), 0xFF212121, colours[0].getForegroundColor());
        }
    }

    @Test
    public void aFirstStartShowsTheFirstVerseWholeBelowTheToolRow() throws Exception {
        MainNavigationActivity main = reader("태초에");
        int[] tools = new int[2], verse = new int[2];
        main.findViewById(R.id.primaryTools).getLocationInWindow(tools);
        primary(main).getChildAt(0).getLocationInWindow(verse);
        // The first row's top must be at or below the tool row's bottom, so the tools hide no part
        // of verse 1.
        assertTrue(verse[1] >= tools[1] + main.findViewById(R.id.primaryTools).getHeight());
        assertTrue(shown(primary(main).getChildAt(0)).contains("1 태초에"));
        coloredFromTheFirstLetter(primary(main));
    }

    @Test
    public void eachKindOfVerseRowIsColouredFromItsFirstLetter() throws Exception {
        // Stores a KR_KRV row for Genesis 1:4 whose text carries a $T$ part before the verse. The
        // chapter is then opened in two versions, so the colour check also covers rows the
        // first-start test does not produce.
        BibleTextDatabase.Companion.getInstance(context).bibleTextDao().getRecentInstance().executeTransaction(realm ->
                realm.insertOrUpdate(new Verse(900003, 1, 1, 4, "KR_KRV", "빛과 어둠$T$빛이 하나님이 보시기에 좋았더라", "")));
        history(1, 1, BibleVersion.KR_NKRV, BibleVersion.KR_KRV);
        coloredFromTheFirstLetter(primary(reader("빛이 하나님이 보시기에")));
    }

    @Test
    public void aPlaceReadIsPickedFromTheHistoryButton() throws Exception {
        // Two entries: the later one, Genesis 1, is where the reader opens, and John 3 is then
        // chosen from the history list.
        history(43, 3, BibleVersion.KR_KRV);
        history(1, 1, BibleVersion.KR_KRV);
        MainNavigationActivity main = reader("태초에");
        main.findViewById(R.id.historyButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        SearchHistoryActivity history = Robolectric.buildActivity(SearchHistoryActivity.class, started.intent).setup().get();
        // The John 3 row in KR_KRV. Its result is passed back to the main screen by hand, because
        // Robolectric does not deliver results between activities built separately.
        row(history, R.id.historyRecyclerView, "3 / 개역한글").performClick();
        shadowOf(main).receiveResult(started.intent, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        waitFor(() -> shown(primary(main)).contains("하나님이 세상을 이처럼 사랑하사"));
        assertEquals("요 3장", text(main, R.id.changePrimaryLocation));
    }

    @Test
    public void opensAtTheLastPlaceReadInItsVersions() throws Exception {
        // Opens in both saved versions: the version button names the first version and adds +1 for
        // the other, and the English text is shown as well.
        history(43, 3, BibleVersion.KR_KRV, BibleVersion.EN_KJV);
        MainNavigationActivity main = reader("For God so loved the world");
        assertTrue(shown(primary(main)).contains("하나님이 세상을 이처럼 사랑하사"));
        assertEquals("요 3장", text(main, R.id.changePrimaryLocation));
        assertEquals("개역한글+1", text(main, R.id.changePrimaryVersions));
    }

    @Test
    public void theEndOfAChapterBringsTheNextAndAPullTheOneBefore() throws Exception {
        // Seeds one verse in Genesis 2 and one in Genesis 3, so the chapters on both sides of
        // chapter 2 have text.
        BibleTextDatabase.Companion.getInstance(context).bibleTextDao().getRecentInstance().executeTransaction(realm -> {
            realm.insertOrUpdate(new Verse(900001, 1, 2, 1, "KR_KRV", "천지와 만물이 다 이루어지니라", ""));
            realm.insertOrUpdate(new Verse(900002, 1, 3, 1, "KR_KRV", "뱀은 여호와 하나님이 지으신 들짐승 중에 가장 간교하니라", ""));
        });
        history(1, 2, BibleVersion.KR_KRV);
        MainNavigationActivity main = reader("천지와 만물이");
        assertFalse(shown(primary(main)).contains("태초에"));

        // A short upward drag at the end of this one-verse chapter brings chapter 3 in below,
        // without loading chapter 1.
        drag(primary(main), 20, 100, 0, -20);
        waitFor(() -> shown(primary(main)).contains("뱀은"));
        assertFalse(shown(primary(main)).contains("태초에"));
        // A long downward pull brings chapter 1 in above.
        drag(primary(main), 20, 100, 0, 400);
        waitFor(() -> shown(primary(main)).contains("태초에"));

        // a selection across the two chapters names both
        select(primary(main), 2, 3);
        main.findViewById(R.id.primaryCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The heading runs from the first selected verse to the last across the chapter break, 1:3
        // to 2:1.
        assertTrue(copied, copied.startsWith("창세기 1:3 - 2:1\n"));
    }

    @Test
    public void theSecondPaneOpensSwapsAndKeepsItsSize() throws Exception {
        MainNavigationActivity main = reader("태초에");
        View pane = main.findViewById(R.id.secondaryContainer);
        assertEquals(View.GONE, pane.getVisibility());
        // The second pane opens on a passage of its own, Matthew 1, not on the primary chapter.
        main.findViewById(R.id.toggleSecondary).performClick();
        waitFor(() -> shown(main.findViewById(R.id.rvSecondaryVerses)).contains("아브라함의 자손이요"));
        wholeLabel(main.findViewById(R.id.changeSecondaryLocation), "마 1장");

        main.findViewById(R.id.swapLocation).performClick();
        waitFor(() -> shown(primary(main)).contains("아브라함의 자손이요") && shown(main.findViewById(R.id.rvSecondaryVerses)).contains("태초에"));

        // The height is read from the layout params before the handle drag and compared after it.
        int height = pane.getLayoutParams().height;
        View handle = main.findViewById(R.id.verticalResize);
        long down = SystemClock.uptimeMillis();
        touch(handle, MotionEvent.ACTION_DOWN, 10, 10, down);
        touch(handle, MotionEvent.ACTION_MOVE, 10, -90, down);
        touch(handle, MotionEvent.ACTION_UP, 10, -90, down);
        assertEquals(height + 90, pane.getLayoutParams().height);
        // the size outlives the pane's views: away to another tab and back
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.navigationView)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getChildAt(0).performClick();
        waitFor(() -> shown(main.findViewById(R.id.rvSecondaryVerses)).contains("태초에"));
        assertEquals(height + 90, main.findViewById(R.id.secondaryContainer).getLayoutParams().height);
    }

    @Test
    public void theReaderStillAnswersAfterAPauseWithoutAStop() throws Exception {
        ActivityController<MainNavigationActivity> controller = Robolectric.buildActivity(MainNavigationActivity.class).setup();
        MainNavigationActivity main = controller.get();
        waitFor(() -> shown(primary(main)).contains("태초에"));
        // a dialog over the screen pauses it and gives it back, with no stop in between
        controller.pause().resume();
        main.findViewById(R.id.toggleSecondary).performClick();
        waitFor(() -> shown(main.findViewById(R.id.rvSecondaryVerses)).contains("아브라함의 자손이요"));
    }

    @Test
    public void aPlacePickedBookChapterVerseReachesThePaneAndTheHistory() throws Exception {
        MainNavigationActivity main = reader("태초에");
        // The location button starts the picker for a result and passes the primary version as an
        // extra.
        main.findViewById(R.id.changePrimaryLocation).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SetLocationActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("KR_KRV", started.intent.getStringExtra("version"));

        SetLocationActivity picker = Robolectric.buildActivity(SetLocationActivity.class, started.intent).setup().get();
        // Book, chapter and verse are picked in turn. The verse tap finishes the picker with
        // result code 1.
        tapRow(picker.findViewById(R.id.bookRecyclerView), "요한복음");
        tapRow(picker.findViewById(R.id.chapterRecyclerView), "3장");
        tapRow(picker.findViewById(R.id.verseRecyclerView), "16절");
        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());

        shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> shown(primary(main)).contains("하나님이 세상을 이처럼 사랑하사"));
        // History records the picked verse, 16, not only the book and chapter.
        assertEquals("43:3:16", lastRead().getBook() + ":" + lastRead().getChapter() + ":" + lastRead().getVerse());
    }

    @Test
    public void aSwipeOpensTheRightPickerForThatPane() throws Exception {
        MainNavigationActivity main = reader("태초에");
        // A leftward swipe from x 300 opens an in-screen book list instead of a separate picker.
        // There a chapter tap alone ends the choice and hides the side panel.
        drag(primary(main), 300, 100, -250, 0);
        waitFor(() -> shown(main.findViewById(R.id.bookRecyclerView)).contains("요한복음"));
        tapRow(main.findViewById(R.id.bookRecyclerView), "요한복음");
        tapRow(main.findViewById(R.id.chapterRecyclerView), "3");
        waitFor(() -> shown(primary(main)).contains("하나님이 세상을 이처럼 사랑하사"));
        assertEquals(View.GONE, main.findViewById(R.id.rightNavigation).getVisibility());
        assertEquals(43, lastRead().getBook());
    }

    /**
     * Unlike tap, this matches a row's whole text exactly and expects each child to be a TextView;
     * an exact match keeps "3" from matching "13" or "30". It idles first so the list is filled.
     */
    private static void tapRow(RecyclerView list, String label) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (label.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label + " not in " + shown(list));
    }

    @Test
    public void selectedVersesAreCopiedAndHighlightedInEachColour() throws Exception {
        MainNavigationActivity main = reader("태초에");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // a verse long-pressed twice leaves nothing selected: copy and note do nothing
        select(primary(main), 0, 0);
        select(primary(main), 0, 0);
        main.findViewById(R.id.primaryCopy).performClick();
        main.findViewById(R.id.primaryAddToNote).performClick();
        assertFalse(clipboard.hasPrimaryClip());
        // Nothing was started, so the note button had no selection to act on.
        assertNull(shadowOf(main).getNextStartedActivity());

        select(primary(main), 0, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.primaryEditTools).getVisibility());
        main.findViewById(R.id.primaryCopy).performClick();
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // A heading with the book and the range 1:1 - 2, then each verse numbered with a dot.
        assertTrue(copied, copied.startsWith("창세기 1:1 - 2\n1. 태초에 하나님이") && copied.contains("\n2. 땅은 모양이"));
        assertEquals("복사 됨", ShadowToast.getTextOfLatestToast());
        // Copying clears the selection, so the edit tools hide.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.primaryEditTools).getVisibility());

        // Row i gets button i: red, yellow and green store types 3, 4 and 5 on verses 1, 2 and 3.
        int[] buttons = {R.id.primaryRed, R.id.primaryYellow, R.id.primaryGreen};
        for (int row = 0; row < 3; row++) {
            select(primary(main), row, row);
            main.findViewById(buttons[row]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("밑줄이 생성되었습니다.", ShadowToast.getTextOfLatestToast());
        }
        VerseSet[] highlights = genesisHighlights();
        assertEquals(3, typeOf(highlights, "1"));
        assertEquals(4, typeOf(highlights, "2"));
        assertEquals(5, typeOf(highlights, "3"));

        // a tap on a highlighted verse offers its colours and deletion
        primary(main).getChildAt(0).performClick();
        waitFor(() -> main.findViewById(R.id.readFabs).getVisibility() == View.VISIBLE);
        // Green on verse 1 changes its type from 3 to 5 and closes the colour buttons.
        main.findViewById(R.id.colorGreen).performClick();
        waitFor(() -> typeOf(genesisHighlights(), "1") == 5);
        assertEquals(View.GONE, main.findViewById(R.id.readFabs).getVisibility());
        // Deleting verse 2's highlight leaves two, on verses 1 and 3.
        primary(main).getChildAt(1).performClick();
        main.findViewById(R.id.deleteHighlight).performClick();
        waitFor(() -> typeOf(genesisHighlights(), "2") == -1);
        assertEquals(2, genesisHighlights().length);
    }

    @Test
    public void aNoteStartsFromTheSelectionOrAHighlight() throws Exception {
        MainNavigationActivity main = reader("태초에");
        // With verse 3 alone selected, the note intent carries the title 1:3 - 3, content starting
        // with the numbered verse, and a temporary id extra.
        select(primary(main), 2, 2);
        main.findViewById(R.id.primaryAddToNote).performClick();
        Intent note = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("창세기 1:3 - 3", note.getStringExtra("pre populated title"));
        assertTrue(note.getStringExtra("pre populated content").startsWith("3. 하나님이 이르시되"));
        assertTrue(note.hasExtra("temp id for new note"));

        // Red on the same selection highlights verse 3. Tapping that verse and its note button
        // gives the same title.
        main.findViewById(R.id.primaryRed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        primary(main).getChildAt(2).performClick();
        main.findViewById(R.id.addNoteHighlight).performClick();
        assertEquals("창세기 1:3 - 3", shadowOf(main).getNextStartedActivity().getStringExtra("pre populated title"));
    }

    @Test
    public void thePopupReaderShowsAPlaceOrAPlanPassageWhoseEndIsReported() throws Exception {
        Intent place = new Intent(context, BibleReadPopupActivity.class).putExtra("PopUp Location Book", 40)
                .putExtra("PopUp Location Chapter", 1).putExtra("PopUp Location Verse", 2);
        BibleReadPopupActivity popup = Robolectric.buildActivity(BibleReadPopupActivity.class, place).setup().get();
        waitFor(() -> shown(popup.findViewById(R.id.rvPrimaryVerses)).contains("아브라함의 자손이요"));
        wholeLabel(popup.findViewById(R.id.changePrimaryLocation), "마 1장");
        // The popup hides the second-pane toggle.
        assertEquals(View.GONE, popup.findViewById(R.id.toggleSecondary).getVisibility());
        popup.findViewById(R.id.closePopup).performClick();
        assertTrue(popup.isFinishing());

        Intent plan = new Intent(context, BibleReadPopupActivity.class).putExtra("Reading Table Chunk", "요 3");
        BibleReadPopupActivity reading = Robolectric.buildActivity(BibleReadPopupActivity.class, plan).setup().get();
        waitFor(() -> shown(reading.findViewById(R.id.rvPrimaryVerses)).contains("하나님이 세상을 이처럼 사랑하사"));
        // A plan chunk shows a fixed label instead of a place, and the complete button stays
        // hidden until the list is scrolled.
        assertEquals("성경 읽기표", text(reading, R.id.changePrimaryLocation));
        assertEquals(View.GONE, reading.findViewById(R.id.readingComplete).getVisibility());
        drag(reading.findViewById(R.id.rvPrimaryVerses), 20, 100, 0, -20);
        waitFor(() -> reading.findViewById(R.id.readingComplete).getVisibility() == View.VISIBLE);
        // Completing finishes the popup with SubscriptionActivity's result code and a true flag
        // under its key, which the plan screen reads.
        reading.findViewById(R.id.readingComplete).performClick();
        assertTrue(reading.isFinishing());
        assertEquals(SubscriptionActivity.Companion.getResultCode(), shadowOf(reading).getResultCode());
        assertTrue(shadowOf(reading).getResultIntent().getBooleanExtra(SubscriptionActivity.Companion.getResultExtraKey(), false));
    }
}
