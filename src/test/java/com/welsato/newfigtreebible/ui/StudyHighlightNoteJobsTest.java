/*
 * Drives the highlight and note screens under Robolectric and checks what they list, open, copy
 * and store. Highlights are seeded straight into the user database. The test then follows them
 * through the grouped list, the colour filters, the detail screen and the popup-reader intent.
 * Notes are written, searched, sorted, edited, copied, shared and deleted only through the
 * screens. The static helpers list, tap, click and next each drain the main looper after acting,
 * so callers read views only after queued main-thread work has run; the map and plan tests reuse
 * them. Before every test, start hands the user database class to LegacyFiles.forget.
 */
package com.welsato.newfigtreebible.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welsato.newfigtreebible.ui.ScreenTexts.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence._realm.UserDatabase;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.ui._1_bible.BibleReadPopupActivity;
import com.welsato.newfigtreebible.ui._2_study_highlight.HighlightDetailActivity;
import com.welsato.newfigtreebible.ui._2_study_highlight.HighlightListActivity;
import com.welsato.newfigtreebible.ui._2_study_highlight.SharedHighlightViewModel;
import com.welsato.newfigtreebible.ui._2_study_note.NoteDetailActivity;
import com.welsato.newfigtreebible.ui._2_study_note.NoteListActivity;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Highlights and notes, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class StudyHighlightNoteJobsTest {
    /**
     * Robolectric's application context, used to open the user database and to reach the system
     * clipboard.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        LegacyFiles.forget(UserDatabase.class);
    }

    /**
     * Idles the main looper first so pending adapter updates land. It then returns the text shown
     * under the view as lines, each ending in a newline, which is the form every assertion here
     * compares against.
     */
    static String list(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return shown(activity.findViewById(id));
    }

    /**
     * Clicks the first child row whose shown text contains text, then idles so the click's effects
     * run, and fails listing the whole list if none matches. Only rows currently laid out as
     * children are searched, so the wanted row must be on screen.
     */
    static void tap(Activity activity, int list, String text) {
        ViewGroup rows = activity.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shown(rows.getChildAt(i)).contains(text)) {
                rows.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + shown(rows));
    }

    /**
     * Clicks and then drains the main looper, so anything the click handler posted has run before
     * the caller asserts.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the intent that from started last and checks that it targets type. It then builds that
     * activity through full setup with the same intent, so its extras reach it.
     * getNextStartedActivity removes the intent from the queue, so each call consumes one start.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void highlightsByGroupAndColourOpenInThePopupReader() {
        // Two highlights: h1 on book 40 chapter 1, verses "2;3", type 3, and h2 on book 1 chapter
        // 1, verse 1, type 5. blockingFirst waits for the write before the screen is built.
        UserDatabase.Companion.getInstance(context).highlightDao().addHighlights(new VerseSet[]{
                new VerseSet("h1", 40, 1, "2;3", 3, new Date(), ";"),
                new VerseSet("h2", 1, 1, "1", 5, new Date(), ";")}).blockingFirst();
        HighlightListActivity highlights = Robolectric.buildActivity(HighlightListActivity.class).setup().get();
        // One all-books row with the total, then a row per book with its own count.
        assertEquals("전체\n(2)\n창세기\n(1)\n마태복음\n(1)\n", list(highlights, R.id.highlightListRecyclerView));

        // Red keeps only the type-3 highlight h1, so only its book row remains. Yellow, type 4,
        // matches neither highlight, so the empty message shows.
        click(highlights, R.id.highlightRED);
        assertEquals("전체\n(1)\n마태복음\n(1)\n", list(highlights, R.id.highlightListRecyclerView));
        click(highlights, R.id.highlightYellow);
        assertEquals("해당 색상의 밑줄이 없습니다.\n", list(highlights, R.id.highlightListRecyclerView));
        // Back to all colours so both book rows exist for the tap below.
        click(highlights, R.id.highlightAll);

        tap(highlights, R.id.highlightListRecyclerView, "마태복음");
        HighlightDetailActivity detail = next(highlights, HighlightDetailActivity.class);
        // The heading is built from the book, the chapter and the first and last of "2;3"; each
        // verse follows, numbered.
        assertEquals("마태복음 1장 2 ~ 3\n2. 아브라함은 이삭을 낳고 이삭은 야곱을 낳고 야곱은 유다와 그 형제들을 낳고\n3. 유다는 다말에게서 베레스와 세라를 낳고 베레스는 헤스론을 낳고 헤스론은 람을 낳고\n",
                list(detail, R.id.highlightVerseList));

        // Recreated, the screen keeps one list.
        String verses = list(detail, android.R.id.content);
        // Built with no intent, the screen still shows the same verses, because the detail screen
        // reads the selection held by SharedHighlightViewModel, as the Tobit check below also
        // relies on.
        detail = Robolectric.buildActivity(HighlightDetailActivity.class).setup().recreate().get();
        assertEquals(verses, list(detail, android.R.id.content));

        // A verse row opens the popup reader at the highlight's first verse: from "2;3" that is
        // book 40, chapter 1, verse 2.
        tap(detail, R.id.highlightVerseList, "마태복음");
        Intent popup = shadowOf(detail).getNextStartedActivity();
        assertEquals(BibleReadPopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(40, popup.getIntExtra("PopUp Location Book", 0));
        assertEquals(1, popup.getIntExtra("PopUp Location Chapter", 0));
        assertEquals(2, popup.getIntExtra("PopUp Location Verse", 0));

        // A verse's heading is left out, and the verses before it stay.
        SharedHighlightViewModel.Companion.getSelectedItem().onNext(new VerseSet[]{new VerseSet("h3", 67, 1, "1;2", 4, new Date(), ";")});
        // Book 67 with verses "1;2": both numbered verse lines must follow a newline, whatever
        // heading text the rows also carry.
        String tobit = list(Robolectric.buildActivity(HighlightDetailActivity.class).setup().get(), R.id.highlightVerseList);
        assertTrue(tobit, tobit.contains("\n1. 이것은 납달리 지파에 속한 토비트의 이야기이다.") && tobit.contains("\n2. 그는 아시리아 왕"));
    }

    /** Writes a new note from the list's add button. */
    static void write(NoteListActivity notes, String title, String content) throws InterruptedException {
        // Add opens a fresh detail screen, recognised by its new-note title label, before title
        // and body are typed.
        click(notes, R.id.addNewNote);
        NoteDetailActivity detail = next(notes, NoteDetailActivity.class);
        assertEquals("새 노트", ((TextView) detail.findViewById(R.id.noteDetailTitle)).getText().toString());
        ((TextView) detail.findViewById(R.id.titleText)).setText(title);
        ((TextView) detail.findViewById(R.id.noteText)).setText(content);
        // Saving shows the saved toast and finishes the detail screen. The list is not refreshed
        // here; callers cycle its lifecycle before reading it.
        click(detail, R.id.saveNote);
        assertEquals("저장됨!", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // A short pause between writes, so notes written back to back are not created in the same
        // millisecond.
        Thread.sleep(5);
    }

    @Test
    public void noteWrittenFoundSortedEditedCopiedAndDeleted() throws Exception {
        // The controller is kept so the list screen can be stopped and restarted after each
        // change.
        ActivityController<NoteListActivity> controller = Robolectric.buildActivity(NoteListActivity.class).setup();
        NoteListActivity notes = controller.get();
        assertEquals("노트가 없습니다.\n", list(notes, R.id.note_list_rcv));

        write(notes, "나무", "빛이 있으라");
        write(notes, "가지", "포도나무의 가지");
        // Read after a stop and restart, the list starts with the newer note.
        controller.pause().stop().restart().resume();
        assertTrue(list(notes, R.id.note_list_rcv).startsWith("가지\n포도나무의 가지\n"));
        // Both orders put 가지 first. By title, 가 sorts before 나 in Hangul order. By creation, 가지 is
        // the newer of the two.
        click(notes, R.id.sortByTitle);
        assertTrue(list(notes, R.id.note_list_rcv).startsWith("가지\n"));
        click(notes, R.id.sortByCreated);
        assertTrue(list(notes, R.id.note_list_rcv).startsWith("가지\n"));

        ((TextView) notes.findViewById(R.id.noteQuery)).setText("빛");
        // The query 빛 matches only the first note's content, so the other note drops out.
        click(notes, R.id.noteSearch);
        String found = list(notes, R.id.note_list_rcv);
        assertTrue(found.startsWith("나무\n빛이 있으라\n"));
        assertFalse(found.contains("가지"));

        tap(notes, R.id.note_list_rcv, "나무");
        NoteDetailActivity detail = next(notes, NoteDetailActivity.class);
        assertEquals("노트 보기", ((TextView) detail.findViewById(R.id.noteDetailTitle)).getText().toString());
        assertEquals("빛이 있으라", ((TextView) detail.findViewById(R.id.noteText)).getText().toString());
        ((TextView) detail.findViewById(R.id.noteText)).setText("빛이 있으라 하시니");
        // The clip holds the title in square brackets, a newline, then the edited body.
        click(detail, R.id.copyNote);
        assertEquals("복사됨", ShadowToast.getTextOfLatestToast());
        assertEquals("[나무]\n빛이 있으라 하시니",
                context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // With no app installed under the share target's package, share only shows a toast. Once
        // that package is added to Robolectric's package manager, share sends an intent restricted
        // to it, with the title and text as extras.
        click(detail, R.id.shareNote);
        assertEquals("에버노트가 설치되어 있지 않습니다.", ShadowToast.getTextOfLatestToast());
        PackageInfo evernote = new PackageInfo();
        evernote.packageName = "com.evernote";
        shadowOf(context.getPackageManager()).installPackage(evernote);
        click(detail, R.id.shareNote);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.evernote", share.getPackage());
        assertEquals("나무", share.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("빛이 있으라 하시니", share.getStringExtra(Intent.EXTRA_TEXT));
        // Saves the edit. The search query 빛 is still set and the new body still contains it, so
        // this note is the only match and heads the list.
        click(detail, R.id.saveNote);
        controller.pause().stop().restart().resume();
        assertTrue(list(notes, R.id.note_list_rcv).startsWith("나무\n빛이 있으라 하시니\n"));

        tap(notes, R.id.note_list_rcv, "나무");
        click(next(notes, NoteDetailActivity.class), R.id.removeNote);
        assertEquals("완료", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().restart().resume();
        // The deleted note was the only match for the still-set query, so the empty message shows.
        // Clearing the query and searching again brings back the remaining note.
        assertEquals("노트가 없습니다.\n", list(notes, R.id.note_list_rcv));
        ((TextView) notes.findViewById(R.id.noteQuery)).setText("");
        click(notes, R.id.noteSearch);
        // The first three characters are the title 가지 and its newline.
        assertEquals("가지\n", list(notes, R.id.note_list_rcv).substring(0, 3));
    }

    @Test
    public void aNewNoteNeverSavedIsDroppedByDeleteAndTheSavedOnesStay() throws Exception {
        ActivityController<NoteListActivity> controller = Robolectric.buildActivity(NoteListActivity.class).setup();
        NoteListActivity notes = controller.get();
        write(notes, "나무", "빛이 있으라");
        // A second note is opened and given a title, but never saved.
        click(notes, R.id.addNewNote);
        NoteDetailActivity draft = next(notes, NoteDetailActivity.class);
        ((TextView) draft.findViewById(R.id.titleText)).setText("초안");
        // Remove on an unsaved draft still reports done and finishes the screen. After the cycle
        // only the saved note is listed, with no row for the draft.
        click(draft, R.id.removeNote);
        assertEquals("완료", ShadowToast.getTextOfLatestToast());
        assertTrue(draft.isFinishing());
        controller.pause().stop().restart().resume();
        String left = list(notes, R.id.note_list_rcv);
        assertTrue(left, left.startsWith("나무\n빛이 있으라\n") && !left.contains("초안"));
    }
}
