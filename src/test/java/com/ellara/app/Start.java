/*
 * Drives the app from its manifest launcher to MainActivity against a local StandInServer and
 * saves PNG captures of the splash and of each bottom tab. The server starts first, and its port
 * goes into the ellara.backend property before any activity is built. The launch intent picks the
 * splash class, and StartTest.await pumps the main looper until the splash queues its next screen,
 * whose intent builds MainActivity. shoot draws the decor view into a bitmap at each step, and the
 * finally block stops the server even when an assertion fails.
 */
package com.ellara.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the backend stand-in, then the app's Application and its launcher, on to
 * MainActivity; writes the splash and each of the five tabs to target/screenshots/. Not a test: surefire
 * runs it only when asked for with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    /**
     * Draws the whole window, decor included, off screen; the decor view must already be laid out,
     * since a zero width or height makes createBitmap throw.
     */
    static void shoot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // The result is ignored: an existing directory is fine, and any failure shows up when the
        // stream opens.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + new File(dir, name + ".png").getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        // Port 0 lets the system choose a free port, which getPort then reads back.
        server.start(0);
        System.setProperty("ellara.backend", "http://127.0.0.1:" + server.getPort());
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            final Activity splash = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shoot(splash, "0-splash");
            assertTrue(StartTest.await(() -> shadowOf(splash).peekNextStartedActivity() != null));
            MainActivity main = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(splash).getNextStartedActivity()).setup().get();
            ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(0);
            // These names follow the order of the tab items; a sixth item would index past the end
            // of this array.
            String[] names = {"update", "recommend", "benefits", "bookshelf", "mine"};
            for (int i = 0; i < items.getChildCount(); i++) {
                items.getChildAt(i).performClick();
                // Lets the tab's requests reach the stand-in and its images load.
                StartTest.await(() -> false, 3_000);
                shoot(main, (i + 1) + "-" + names[i]);
            }
        } finally {
            server.stop();
        }
    }
}
