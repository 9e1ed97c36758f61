/*
 * Drives the app's launch under Robolectric with native graphics. It builds WelcomeActivity, then
 * in each round sleeps 50 ms of real time and advances the main looper clock by 100 ms, until the
 * welcome screen starts another activity or 200 rounds have passed. The started intent is used to
 * build MainActivity, which gets 30 more rounds before its screenshot. shot draws the decor view
 * into a bitmap and saves it as a PNG under target/screens. The server rule is per test, so the
 * server lives only for the single start() test.
 */
package com.velteto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belvaren.ui.activity.MainActivity;
import com.belvaren.ui.activity.WelcomeActivity;
import com.velteto.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): the host's part only. Starts the stand-in server, opens the launcher and lets the
 * main looper run (the ad's countdown included) until the app opens MainActivity; writes a PNG of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule public ServerRule server = new ServerRule();

    @Test public void start() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            // The real sleep gives background threads time to answer, while idleFor moves the
            // looper's clock so timed tasks such as countdowns fire.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // The welcome screen is captured once, at round 10, after about 1 s of looper time.
            if (i == 10) shot(welcome, "1-welcome");
            next = shadowOf(welcome).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("MainActivity did not open");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 30; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); }
        shot(main, "2-main");
    }

    static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        // Math.max(1, …) keeps the bitmap at least 1×1, because createBitmap rejects a zero width
        // or height from a view that was not laid out.
        Bitmap bm = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        // The result of mkdirs is ignored, since the directory may already exist.
        new File("target/screens").mkdirs();
        try (FileOutputStream f = new FileOutputStream("target/screens/" + name + ".png")) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }
}
