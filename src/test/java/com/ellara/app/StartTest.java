/*
 * Robolectric tests that launch the app from its manifest launcher against one StandInServer
 * shared by the class, plus static helpers that Start also calls. The server's port goes into the
 * ellara.backend property once, before any test, and each test first clears process-wide static
 * state (the EventBus default instance and the click throttles) so that it behaves like a new
 * process. All waiting goes through await, which advances the main looper and its clock while
 * background threads get real time. The view helpers walk the view tree recursively to decide what
 * a user could see, read or touch.
 */
package com.ellara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.bdtracker.UserDao;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.server.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

/** The program's start, from its launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartTest {
    /**
     * Set in startServer and read by the tests; one server answers every test of the class.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start(0);
        // Set before any test builds an activity, so every launch in the class sees the same local
        // port.
        System.setProperty("ellara.backend", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * EventBus's default instance is static and outlives a test: its main-thread poster would keep
     * the last test's looper, so each test starts with a new one, as a new process would.
     */
    @Before
    public void newEventBus() throws Exception {
        resetEventBus();
    }

    static void resetEventBus() throws Exception {
        java.lang.reflect.Field instance = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        // The field is static, so the target object is null; the next EventBus.getDefault() builds
        // a new instance.
        instance.set(null, null);
        // the click throttles keep the last click app-wide; a new process starts with none
        for (Class<?> throttle : new Class<?>[] {com.bytedance.bdtracker.OneSecondClickListener.class,
                com.bytedance.bdtracker.HalfSecondClickListener.class}) {
            java.lang.reflect.Field last = throttle.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Half of Long.MIN_VALUE puts the last click far in the past while a difference such
            // as now minus it stays in long range; Long.MIN_VALUE itself would make that
            // subtraction overflow to a negative number.
            last.setLong(null, Long.MIN_VALUE / 2);
        }
    }

    /** Logs in by SMS through the app's login manager, once the start's guest reply has landed (it must not land after). */
    static void logIn(android.app.Activity activity, StandInServer server, String phone) throws Exception {
        // Waits for the guest row written at start, so the later check can tell the logged-in row
        // from it by its phone.
        assertTrue(await(() -> UserDao.queryUserOne() != null));
        com.ellara.app.loginpage.manager.LoginPageManager.getInstance().doCaptcha(activity, phone, 1);
        // The code is read from the server's own record, so no message has to be delivered; the
        // wait makes sure the captcha request has reached the server.
        assertTrue(await(() -> server.lastSmsCode(phone) != null));
        com.ellara.app.loginpage.manager.LoginPageManager.getInstance().doLoginPost(activity, phone, server.lastSmsCode(phone));
        // A non-null row alone would also match the guest, so the row's phone must equal the one
        // logged in.
        assertTrue("logged in", await(() -> {
            LoginUserBean user = UserDao.queryUserOne();
            return user != null && phone.equals(user.getPhone());
        }));
    }

    /** Runs the main looper (its clock too) until the condition holds, for at most 20 s. */
    static boolean await(Callable<Boolean> condition) throws Exception {
        return await(condition, 20_000);
    }

    static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        // The deadline is wall-clock time and does not depend on the looper's clock, which jumps
        // 100 ms on each pass.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                if (condition.call()) {
                    return true;
                }
            } catch (NullPointerException e) {
                // the state read is being replaced (a login swaps the user row); look again
            }
            // Runs the due main-thread tasks and moves the looper clock 100 ms, so posted delays
            // and timeouts elapse; the 20 ms sleep then gives worker threads, such as network
            // calls, real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // One last check after the deadline, where a NullPointerException is not caught and fails
        // the caller. With the condition () -> false, as Start uses it, the loop just runs the
        // looper for the whole time and returns false.
        return condition.call();
    }

    /**
     * Whether the page the Recommend tab shows has text, its lists scrolled past their headers as a user
     * scrolls: the Recommend header grows with its banner images, and once they have loaded the sections
     * start below it.
     */
    static boolean recommendShows(android.app.Activity main, String text) {
        View page = recommendPage(main);
        // Scrolls only when the text is not visible yet, so a page already showing it is left
        // alone; the second check then reads the scrolled lists.
        if (page != null && !showsText(page, text)) {
            scrollPastHeaders(page);
        }
        return page != null && showsText(page, text);
    }

    /** The page of the Recommend tab's pager that is on screen (the others sit beside it), or null. */
    static View recommendPage(android.app.Activity main) {
        View tabBar = main.findViewById(R.id.ll_main_recomment_tab);
        // The pager is looked up under the tab bar's parent, so only the pager beside the
        // Recommend tab bar is searched; with no tab bar the result is null.
        ViewGroup pager = tabBar == null ? null : ((View) tabBar.getParent()).findViewById(R.id.id_vp);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit side by side at multiples of the pager width, and the one whose left edge
            // equals scrollX is on screen. With pages at left 0, W and 2W and scrollX W, the
            // second page is returned; a width of 0 means the page is not laid out yet.
            if (page.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        return null;
    }

    static void scrollPastHeaders(View view) {
        // Hidden lists are skipped, and a ListView's own children are not searched further.
        if (view instanceof android.widget.ListView && view.isShown()) {
            android.widget.ListView list = (android.widget.ListView) view;
            // Scrolls only when rows follow the headers: with 2 headers and a count of 5, position
            // 2, the first ordinary row, goes to the top.
            if (list.getCount() > list.getHeaderViewsCount()) {
                list.setSelection(list.getHeaderViewsCount());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollPastHeaders(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static boolean showsText(View view, String text) {
        // contentEquals compares the characters, so Spannable text matches an equal String; a
        // match still counts only if the view and all its ancestors are visible.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Taps a control as a user does: it must be shown, draw a word or an image, and lie with a size
     * inside its window; performClick alone reaches a control that a user can't see or touch.
     */
    static void tap(View control) throws Exception {
        assertReachable(control);
        control.performClick();
    }

    static void assertReachable(View control) throws Exception {
        // the pictures loading into the window have their time, as a user waits for the screen to settle
        await(() -> !loading(control.getRootView()) && control.isShown() && draws(control) && insideWindow(control));
        int[] at = new int[2];
        control.getLocationInWindow(at);
        View window = control.getRootView();
        // Controls without an id fall back to toString, since getResourceEntryName needs a real
        // id.
        String where = (control.getId() == View.NO_ID ? control.toString() : control.getResources().getResourceEntryName(control.getId()))
                + " at " + at[0] + "," + at[1] + " size " + control.getWidth() + "x" + control.getHeight()
                + " in " + window.getWidth() + "x" + window.getHeight();
        assertTrue(where + " is shown", control.isShown());
        assertTrue(where + " draws a word or an image", draws(control));
        assertTrue(where + " lies inside the window", insideWindow(control));
    }

    /** Whether a picture is still on its way into a shown view under root. */
    static boolean loading(View root) {
        // Glide keeps a view's current request under this tag, and a running request means a
        // picture is still loading.
        Object request = root.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (root.isShown() && request instanceof com.bumptech.glide.request.Request
                && ((com.bumptech.glide.request.Request) request).isRunning()) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (loading(((ViewGroup) root).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean insideWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        // Needs a non-zero size wholly inside the root view: in a window 891 px tall, a control at
        // y 850 that is 60 px high ends at 910 and fails.
        return view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight();
    }

    static boolean draws(View view) {
        if (view instanceof TextView && (((TextView) view).getText().length() > 0
                || java.util.Arrays.stream(((TextView) view).getCompoundDrawables()).anyMatch(d -> d != null))) {
            return true;
        }
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Only visible children that have a width count, so a hidden or collapsed child's
                // text or image does not.
                if (child.getVisibility() == View.VISIBLE && child.getWidth() > 0 && draws(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the launcher activity the manifest names and follows it to the main screen. */
    static MainActivity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start and resume, during which the launcher starts its next screen;
        // the MainActivity intent is then taken from the queue.
        final android.app.Activity splash = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent)
                .setup().get();
        return Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
    }

    /**
     * The next screen of the given type that was started. Screens the app opened before it on its own
     * (the one-time offer, the night-mode tip, screens a test did not follow) are passed over, as a user
     * closes them; the host keeps one queue of started screens for the whole app.
     */
    static Intent started(Class<? extends android.app.Activity> type) throws Exception {
        // A one-element array lets the lambda store the match, since captured locals must be
        // effectively final.
        final Intent[] found = new Intent[1];
        assertTrue(type.getSimpleName() + " starts", await(() -> {
            // Drains the app's queue of started screens, taking off and dropping each intent that
            // does not match. With an offer screen queued before MainActivity, the first is
            // dropped and the second is returned.
            for (Intent next; found[0] == null
                    && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    @Test
    public void launchReachesTheFiveTabsAndTheRecommendSections() throws Exception {
        final MainActivity main = launch();
        PageNavigationView tabs = main.findViewById(R.id.main_tab);
        // The tab bar's first child holds one item per tab.
        assertEquals(5, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
        assertTrue("the Recommend tab shows the stand-in's sections", await(() -> recommendShows(main, "人气作品")));
    }

    @Test
    public void firstLaunchBecomesAGuest() throws Exception {
        launch();
        assertTrue(await(() -> UserDao.queryUserOne() != null));
        LoginUserBean user = UserDao.queryUserOne();
        // The guest flag is stored as the string "1".
        assertEquals("1", user.getIs_guest());
        // The server must know the token the app saved, which shows the guest came from a real
        // round trip.
        assertNotNull("the stand-in holds the guest", server.userIdForToken(user.getApi_token()));
    }
}
