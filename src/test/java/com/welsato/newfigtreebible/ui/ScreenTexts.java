package com.welsato.newfigtreebible.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the screen tests read off the screens: the texts shown, a list's row, a wait for the main looper. */
public final class ScreenTexts {
    private ScreenTexts() {
    }

    /**
     * Runs every task already queued on the main looper, so posted screen updates land before the
     * next assertion.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 times, each round moving the looper clock 20 ms and sleeping 10 ms of real
     * time so work on other threads can finish. That is at most 5 s of looper time, after which
     * the test fails.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts a user sees in a view, one per line. */
    public static String shown(View view) {
        // A hidden or gone view adds nothing, and neither do its children.
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        // Buttons and fields are TextViews too, so each gives one line and is not searched
        // further.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The row of a list that shows the text. */
    public static View row(Activity activity, int list, String text) {
        idle();
        ViewGroup rows = activity.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The first row containing the text wins. The match is a substring, so "(WEB)" finds a
            // row that shows more besides.
            if (shown(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + shown(rows));
    }
}
