/*
 * Handles the share button. It collapses the note menu, checks through the PackageManager that the
 * com.evernote package is installed, and builds a new-note Intent from the current title and body
 * with a fixed tag and quick-send visibility. It then launches that Intent on the UI thread
 * through ShareIntentRunnable. If the package is missing, getPackageInfo throws
 * NameNotFoundException and only a short toast is shown.
 */
package com.welsato.newfigtreebible.ui._2_study_note;

import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.noteDetailMenu;
import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.noteText;
import static com.welsato.newfigtreebible.AppResourceIds.ViewIds.titleText;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import io.reactivex.functions.Consumer;

final class ShareNoteConsumer implements Consumer<Object> {
    final NoteDetailFragment fragment;

    ShareNoteConsumer(NoteDetailFragment noteDetailFragment) {
        fragment = noteDetailFragment;
    }

    @Override
    public final void accept(Object clicked) {
        ((FloatingActionsMenu)fragment.findCachedView(noteDetailMenu)).collapse();

        try {
            // Throws NameNotFoundException when Evernote is not installed.
            FragmentActivity activity = fragment.getActivity();
            // If the activity or its PackageManager is null, the install check is skipped and the
            // builder still runs.
            if(activity != null) {
                PackageManager packageManager = activity.getPackageManager();
                if(packageManager != null) {
                    packageManager.getPackageInfo("com.evernote", PackageManager.GET_ACTIVITIES);
                }
            }

            // Title and body are read from the fragment's EditTexts at click time, so unsaved
            // edits are shared too.
            com.evernote.android.intent.CreateNewNoteIntentBuilder builder = com.evernote.android.intent.EvernoteIntent.createNewNote();
            EditText titleView = (EditText)fragment.findCachedView(titleText);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "titleText");
            com.evernote.android.intent.CreateNewNoteIntentBuilder taggedBuilder = builder.setTitle(titleView.getText().toString()).addTags(new String[]{"픽트리 성경"});
            EditText noteView = (EditText)fragment.findCachedView(noteText);
            Intrinsics.checkExpressionValueIsNotNull(noteView, "noteText");
            Intent intent = taggedBuilder.setTextPlain(noteView.getText().toString()).setAppVisibility(com.evernote.android.intent.CreateNewNoteIntentBuilder.AppVisibility.QUICK_SEND).create();
            // The fragment may be detached by now; with no activity, nothing is launched and no
            // toast appears.
            FragmentActivity hostActivity = fragment.getActivity();
            if(hostActivity != null) {
                hostActivity.runOnUiThread(new ShareIntentRunnable(intent, this));
                return;
            }
        } catch (PackageManager.NameNotFoundException notInstalled) {
            Toast.makeText(fragment.getActivity(), "에버노트가 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
        }

    }
}
