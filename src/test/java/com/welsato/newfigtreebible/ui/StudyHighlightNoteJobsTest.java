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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsato.newfigtreebible.R;
import com.welsato.newfigtreebible.persistence._realm.UserDatabase;
import com.welsato.newfigtreebible.persistence.highlight.VerseSet;
import com.welsato.newfigtreebible.ui._2_study_note.NoteDetailActivity;
import com.welsato.newfigtreebible.ui._2_study_note.NoteListActivity;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 and 16: highlights and notes, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class StudyHighlightNoteJobsTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // The user database would stay on an earlier test's files.
        Field instance = UserDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static String list(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return shown(activity.findViewById(id));
    }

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

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }


    /** Writes a new note from the list's add button. */
    static void write(NoteListActivity notes, String title, String content) throws InterruptedException {
        click(notes, R.id.addNewNote);
        NoteDetailActivity detail = next(notes, NoteDetailActivity.class);
        assertEquals("새 노트", ((TextView) detail.findViewById(R.id.noteDetailTitle)).getText().toString());
        ((TextView) detail.findViewById(R.id.titleText)).setText(title);
        ((TextView) detail.findViewById(R.id.noteText)).setText(content);
        click(detail, R.id.saveNote);
        assertEquals("저장됨!", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        Thread.sleep(5);
    }

    @Test
    public void noteWrittenFoundSortedEditedCopiedAndDeleted() throws Exception {
        ActivityController<NoteListActivity> controller = Robolectric.buildActivity(NoteListActivity.class).setup();
        NoteListActivity notes = controller.get();
        assertEquals("노트가 없습니다.\n", list(notes, R.id.note_list_rcv));

        write(notes, "나무", "빛이 있으라");
        write(notes, "가지", "포도나무의 가지");
        controller.pause().stop().restart().resume();
        assertTrue(list(notes, R.id.note_list_rcv).startsWith("가지\n포도나무의 가지\n"));
        click(notes, R.id.sortByTitle);
        assertTrue(list(notes, R.id.note_list_rcv).startsWith("가지\n"));
        click(notes, R.id.sortByCreated);
        assertTrue(list(notes, R.id.note_list_rcv).startsWith("가지\n"));

        ((TextView) notes.findViewById(R.id.noteQuery)).setText("빛");
        click(notes, R.id.noteSearch);
        String found = list(notes, R.id.note_list_rcv);
        assertTrue(found.startsWith("나무\n빛이 있으라\n"));
        assertFalse(found.contains("가지"));

        tap(notes, R.id.note_list_rcv, "나무");
        NoteDetailActivity detail = next(notes, NoteDetailActivity.class);
        assertEquals("노트 보기", ((TextView) detail.findViewById(R.id.noteDetailTitle)).getText().toString());
        assertEquals("빛이 있으라", ((TextView) detail.findViewById(R.id.noteText)).getText().toString());
        ((TextView) detail.findViewById(R.id.noteText)).setText("빛이 있으라 하시니");
        click(detail, R.id.copyNote);
        assertEquals("복사됨", ShadowToast.getTextOfLatestToast());
        assertEquals("[나무]\n빛이 있으라 하시니",
                context.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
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
        click(detail, R.id.saveNote);
        controller.pause().stop().restart().resume();
        assertTrue(list(notes, R.id.note_list_rcv).startsWith("나무\n빛이 있으라 하시니\n"));

        tap(notes, R.id.note_list_rcv, "나무");
        click(next(notes, NoteDetailActivity.class), R.id.removeNote);
        assertEquals("완료", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().restart().resume();
        assertEquals("노트가 없습니다.\n", list(notes, R.id.note_list_rcv));
        ((TextView) notes.findViewById(R.id.noteQuery)).setText("");
        click(notes, R.id.noteSearch);
        assertEquals("가지\n", list(notes, R.id.note_list_rcv).substring(0, 3));
    }
}
