/*
 * Starts a prepared Intent from the fragment held by the ShareNoteConsumer. The consumer posts it
 * with runOnUiThread so the launch happens on the UI thread.
 */
package com.welsato.newfigtreebible.ui._2_study_note;

import android.content.Intent;

final class ShareIntentRunnable implements Runnable {
    final Intent intent;
    final ShareNoteConsumer consumer;

    ShareIntentRunnable(Intent intent, ShareNoteConsumer shareNoteConsumer) {
        this.intent = intent;
        this.consumer = shareNoteConsumer;
    }

    @Override
    public final void run() {
        consumer.fragment.startActivity(intent);
    }
}
