package com.welsato.newfigtreebible;

import static com.welsato.newfigtreebible.ui.ScreenTexts.shown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welsato.newfigtreebible.ui.LandingActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher would, with Robolectric as the host: the billing service is bound,
 * LandingActivity starts, the main looper runs, and each activity it opens is followed. The screen
 * it ends on is printed and saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BillingHost.register();
        Activity screen = Robolectric.buildActivity(LandingActivity.class).setup().get();
        String shown = "";
        // Gives up to 300 rounds of 20 ms of looper time, and stops as soon as the expected
        // Genesis text is on screen.
        for (int i = 0; i < 300 && !shown.contains("태초에"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives background threads time to post their results back to the main
            // looper.
            Thread.sleep(10);
            // Robolectric only records a started activity's intent. Each one is built and set up
            // here, and the loop then follows the newest screen.
            Intent opened = shadowOf(screen).getNextStartedActivity();
            if (opened != null) {
                screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
            }
            shown = shown(screen.getWindow().getDecorView());
        }
        System.out.println(screen.getClass().getSimpleName() + ":\n" + shown);

        View root = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out. Drawing it for real needs the native graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A first start without legacy data opens the reader at Genesis 1, migration marked complete.
        assertTrue(shown.contains("태초에"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("MIGRATION", 0).getBoolean("COMPLETE", false));
    }
}
