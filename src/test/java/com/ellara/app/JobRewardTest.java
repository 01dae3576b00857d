/*
 * Drives the app's reward features end to end under Robolectric against a StandInServer on a local
 * port, checking both the screens and the coins, sign-ins, task bonuses and shares the server
 * records. One server serves the whole class; each test logs in through launchAsReader, usually
 * with a phone number of its own so its account starts fresh. Screens are followed through one
 * shared queue of started intents. pending drains Robolectric's queue into it, and started takes a
 * matching intent out and builds that activity with it. Per-test state (event bus, the dialog's
 * static flag, the queue) is reset before each test.
 */
package com.ellara.app;

import static com.ellara.app.StartTest.await;
import static com.ellara.app.StartTest.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserDao;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.activity.ad.ADInAnimActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonDetailsActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.app.mainpage.activity.mine.MineAllTaskActivity;
import com.ellara.app.mainpage.activity.mine.MineSignToInDialogActivity;
import com.ellara.app.mainpage.activity.mine.MineWalletActivity;
import com.ellara.app.mainpage.activity.mine.OtherMedalActivity;
import com.ellara.app.mainpage.activity.mine.ShareMedalActivity;
import com.ellara.app.mainpage.activity.mine.ShareToFriendContentActivity;
import com.ellara.app.mainpage.activity.mine.TaskDialogActivity;
import com.ellara.app.mainpage.activity.share.ShareActivity;
import com.ellara.app.mainpage.activity.share.ShareToFriendActivity;
import com.ellara.app.mainpage.bean.MedalItem;
import com.ellara.app.mainpage.fragment.mine.MineDayTaskFragment;
import com.ellara.app.mainpage.fragment.mine.MineNewTaskFragment;
import com.ellara.app.wxapi.WXEntryActivity;
import com.ellara.server.StandInServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Rewards — daily sign-in, read time, tasks, Benefits tab, Mine page, share, invites, medals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JobRewardTest {
    /** The seeded reader: 120 coins, a phone and a signature, no sign-ins, shares or task bonuses yet. */
    static final String PHONE = "13800000000";
    /**
     * Shared by every test in the class and set once in startServer, so accounts and records made
     * by one test stay visible to later ones.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs before any test launches the app.
        server = new StandInServer();
        server.start(0);
        // The app reads its backend address from this property. It must carry the port the server
        // actually listens on, so it is built from getPort after start rather than from the
        // argument.
        System.setProperty("ellara.backend", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after all tests, so the server outlives every activity the tests built.
        server.stop();
    }

    @Before
    public void newEventBus() throws Exception {
        StartTest.resetEventBus();
        // a static of the dialog: a dialog a past test left open must not stop this test's one
        MineSignToInDialogActivity.isShow = false;
        // Drops intents a past test left untaken, so pending and started cannot match a screen
        // that an earlier test opened.
        startedIntents.clear();
    }

    /** The launcher, followed to the main screen. */
    static MainActivity launch() throws Exception {
        // Asks the package manager for the launcher intent instead of naming a class, so whatever
        // entry activity the manifest declares is the one set up.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Builds and sets up the entry activity. It is then expected to start MainActivity itself,
        // and started waits for that start and builds the main screen from the intent it sent.
        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        return started(MainActivity.class);
    }

    /**
     * Launches, logs in by SMS through the app's login manager, and starts the app again as that
     * user. The stand-in lives for the whole class, so a test that changes a reader's rewards logs
     * in with a phone number of its own (a new account).
     */
    static MainActivity launchAsReader(String phone) throws Exception {
        Activity first = launch();
        // Logging in happens on the first main screen; the second launch shows the app as it
        // starts for a reader who is already logged in.
        StartTest.logIn(first, server, phone);
        return launch();
    }

    /**
     * The shared seeded account, for tests that only read its state; tests that change coins,
     * sign-ins or tasks pass their own phone number instead.
     */
    static MainActivity launchAsReader() throws Exception {
        return launchAsReader(PHONE);
    }

    /** What the app started and the test has not yet taken (the app keeps one queue for all screens). */
    static final List<Intent> startedIntents = new ArrayList<>();

    /** The first intent the app started for type that the test has not taken, or null. */
    static Intent pending(Class<?> type) {
        Intent next;
        // getNextStartedActivity removes each intent from Robolectric's queue, so every one is
        // copied into startedIntents; otherwise an intent for one type would be lost while another
        // type is being looked for.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            startedIntents.add(next);
        }
        // Does not remove the match; only started takes an intent out. Intents with no component,
        // such as one that targets an action, never match here.
        for (Intent i : startedIntents) {
            // a share app's screen is asked for by action
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    static boolean isStarted(Class<?> type) {
        // Calling this also drains the system queue into startedIntents, which some tests use just
        // for that side effect.
        return pending(type) != null;
    }

    /** Waits until the app starts an activity of type, then sets it up with that intent. */
    static <T extends Activity> T started(Class<T> type) throws Exception {
        // Fails the test with the type's name if no matching start shows up within await's wait.
        assertTrue(type.getSimpleName() + " is started", await(() -> isStarted(type)));
        Intent intent = pending(type);
        // Taking the intent out means a second started for the same type waits for a new start
        // instead of returning the same screen again.
        startedIntents.remove(intent);
        // Building with the app's own intent passes its extras, such as ids, coin counts and URLs,
        // to the activity under test.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs action (a tap that starts type) and sets up what it started. */
    static <T extends Activity> T started(Class<T> type, Runnable action) throws Exception {
        // a tap closer than a second to the last one is dropped by the app's click guard
        Thread.sleep(1_100);
        // The sleep runs before the tap, so the tap lands more than a second after the previous
        // one.
        action.run();
        return started(type);
    }

    static String today() {
        // Today's local date as eight digits (year, month, day) with no separators, the form the
        // server's sign-in map uses as its keys.
        return DateTimeFormatter.BASIC_ISO_DATE.format(LocalDate.now());
    }

    // ---- daily sign-in ----

    @Test
    public void dailySignInGivesTodaysCoinsAndASecondOneIsRefused() throws Exception {
        // A fresh number, so this account has no sign-in yet and its streak starts at day one.
        MainActivity main = launchAsReader("13900000055");
        String uid = server.userIdForPhone("13900000055");
        // The coin count is read from the server before signing, so the later checks compare a
        // difference rather than a fixed total.
        int before = server.coinsOf(uid);
        // the launch of a logged-in reader opens the day's sign-in dialog
        MineSignToInDialogActivity sign = started(MineSignToInDialogActivity.class);
        // a second dialog opened the same day before the first one signs
        MineSignToInDialogActivity stale = Robolectric.buildActivity(MineSignToInDialogActivity.class,
                new Intent(main, MineSignToInDialogActivity.class)).setup().get();
        View todayOne = sign.findViewById(R.id.iv_mine_one_day_fanbei);
        assertTrue("day 1 of the streak is today's", await(() -> todayOne.isShown()
                && "10".contentEquals(((TextView) sign.findViewById(R.id.tv_mine_one_day_cion)).getText())));
        // Both dialogs have loaded the unsigned state before either one signs, which sets up the
        // duplicate sign-in below.
        assertTrue(await(() -> stale.findViewById(R.id.iv_mine_one_day_fanbei).isShown()));

        StartTest.tap(todayOne);
        ADInAnimActivity reward = started(ADInAnimActivity.class);
        // Exactly one sign-in entry for today, worth 10 coins, e.g. 120 coins before becomes 130
        // after.
        assertEquals(Collections.singletonMap(today(), 10), server.signIns(uid));
        assertEquals(before + 10, server.coinsOf(uid));
        assertTrue(showsText(reward.getWindow().getDecorView(), "恭喜获得10金币"));
        StartTest.assertReachable(reward.findViewById(R.id.tv_to_look_ad));
        assertTrue("the new total from the stand-in", await(() ->
                String.valueOf(before + 10).contentEquals(((TextView) reward.findViewById(R.id.tv_ad_anim_all_coin)).getText())));
        assertTrue(sign.isFinishing());

        // the stand-in refuses the second dialog's sign-in: a message, no coins, no reward screen
        stale.findViewById(R.id.iv_mine_one_day_fanbei).performClick();
        assertTrue(await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 10, server.coinsOf(uid));
        // The refused request adds no second entry to the sign-in map.
        assertEquals(1, server.signIns(uid).size());
        // A condition that never holds, so the wait runs its whole 500 ms and gives any late start
        // of the reward screen time to appear before the check below.
        await(() -> false, 500);
        assertFalse(isStarted(ADInAnimActivity.class));
        // its close button closes it
        StartTest.tap(stale.findViewById(R.id.iv_sign_close));
        assertTrue(await(stale::isFinishing));
    }

    @Test
    public void aSignedDayOpensNoDialogAndADialogOpenedAnywayCloses() throws Exception {
        launchAsReader("13900000155");
        String uid = server.userIdForPhone("13900000155");
        MineSignToInDialogActivity sign = started(MineSignToInDialogActivity.class);
        View todayOne = sign.findViewById(R.id.iv_mine_one_day_fanbei);
        assertTrue(await(todayOne::isShown));
        todayOne.performClick();
        assertTrue(await(() -> server.signIns(uid).size() == 1));
        int coins = server.coinsOf(uid);

        // the same day: the app's next start opens no dialog
        isStarted(MineSignToInDialogActivity.class);
        startedIntents.clear();
        MainActivity again = launch();
        // A one-second wait with nothing to wait for, giving the relaunch time to open a dialog if
        // it were going to.
        await(() -> false, 1_000);
        assertFalse(isStarted(MineSignToInDialogActivity.class));
        // a dialog opened anyway reads "signed today" from the stand-in and closes itself
        MineSignToInDialogActivity late = Robolectric.buildActivity(MineSignToInDialogActivity.class,
                new Intent(again, MineSignToInDialogActivity.class)).setup().get();
        assertTrue(await(late::isFinishing));
        // The dialog that closes itself does not sign again, so the coin count stays the same.
        assertEquals(coins, server.coinsOf(uid));
    }

    // ---- new-user and daily tasks ----

    static <T extends Fragment> ListView taskList(MineAllTaskActivity tasks, Class<T> type) throws Exception {
        // A one-element array, because the lambda passed to await can only capture effectively
        // final locals but must hand back the list it found.
        final ListView[] list = new ListView[1];
        assertTrue(await(() -> {
            for (Fragment f : tasks.getSupportFragmentManager().getFragments()) {
                // A fragment's view exists only once it has been created, so polling continues
                // until the fragment of that type is both attached and laid out.
                if (type.isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.lv_content);
                }
            }
            return list[0] != null;
        }));
        return list[0];
    }

    /** The row of a task list (after its header) whose name is name. */
    static View taskRow(ListView list, String name) throws Exception {
        final View[] row = new View[1];
        assertTrue("a row " + name, await(() -> {
            // Only the rows the ListView has laid out as children are searched, so a task scrolled
            // out of view is not found. If several rows show the name, the last one wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (showsText(list.getChildAt(i), name)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        }));
        return row[0];
    }

    static String status(View row) {
        // The status text is either a progress count such as 0/1 or a claim state; the tests
        // compare it as plain text.
        return ((TextView) row.findViewById(R.id.tv_iten_task_status)).getText().toString();
    }

    @Test
    public void aDoneNewUserTaskIsClaimedOnceAndAnOpenOneSendsNothing() throws Exception {
        // a new account: its phone is bound, it has shared nothing yet
        MainActivity main = launchAsReader("13900000057");
        String uid = server.userIdForPhone("13900000057");
        int before = server.coinsOf(uid);
        // what a "task: new" push opens
        CommonUtils.toMineAllTaskActivity(main, 1);
        MineAllTaskActivity tasks = started(MineAllTaskActivity.class);
        ListView list = taskList(tasks, MineNewTaskFragment.class);
        View phone = taskRow(list, "绑定手机");
        View share = taskRow(list, "首次分享");
        assertEquals("领取", status(phone));
        assertEquals("0/1", status(share));

        // A task not yet done: the app must not ask the server for its bonus.
        share.findViewById(R.id.tv_iten_task_status).performClick();
        // A pause a little over a second, long enough for a request to arrive if one had been
        // sent.
        await(() -> false, 1_100);
        assertTrue(server.taskBonuses(uid).isEmpty());

        phone.findViewById(R.id.tv_iten_task_status).performClick();
        TaskDialogActivity dialog = started(TaskDialogActivity.class);
        assertTrue(showsText(dialog.getWindow().getDecorView(), "金币50"));
        // The server records the bonus under task id 11 and adds 50 coins, e.g. 120 becomes 170.
        assertEquals(Collections.singletonList("11"), server.taskBonuses(uid));
        assertEquals(before + 50, server.coinsOf(uid));
        // Found again each time, because the list may rebuild its rows after the claim.
        assertTrue(await(() -> "已领取".equals(status(taskRow(list, "绑定手机")))));

        // the daily page: today's reading and sign-in are not done yet
        ListView daily = taskList(tasks, MineDayTaskFragment.class);
        // The daily fragment already exists before its tab is picked; the click shows that page so
        // its rows get laid out.
        tasks.findViewById(R.id.rb_mine_day_task).performClick();
        assertEquals("0/6", status(taskRow(daily, "每日阅读")));
        assertEquals("0/1", status(taskRow(daily, "每日签到")));
    }

    // ---- coins for reading time ----

    @Test
    public void tenMinutesInTheReaderEarnAReadingStep() throws Exception {
        MainActivity main = launchAsReader("13900000056");
        String uid = server.userIdForPhone("13900000056");
        int before = server.coinsOf(uid);
        // Opens the reader on comic 1001, chapter 101, with both flags false.
        CommonUtils.toReadingActivity(main, "1001", "101", false, false);
        CartoonReadActivity read = started(CartoonReadActivity.class);
        // the system's answer to "which app is on top": this one, in the reader
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = read.getComponentName();
        // The app checks which activity is on top before it counts reading time; without this
        // entry the running-task list it reads is empty.
        shadowOf((ActivityManager) read.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        for (int minute = 0; minute < 10; minute++) {
            // Moves the main looper's clock forward ten minutes in one-minute steps, running
            // whatever falls due in each step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        ADInAnimActivity reward = started(ADInAnimActivity.class);
        // The reward screen gets the coin amount as an intent extra; the default 0 would show if
        // the extra were missing.
        assertEquals(10, reward.getIntent().getIntExtra(ADInAnimActivity.COIN, 0));
        assertEquals(before + 10, server.coinsOf(uid));
        // the daily task list counts the step
        CommonUtils.toMineAllTaskActivity(read, 0);
        MineAllTaskActivity tasks = started(MineAllTaskActivity.class);
        // One reading step out of six is now done.
        assertEquals("1/6", status(taskRow(taskList(tasks, MineDayTaskFragment.class), "每日阅读")));
    }

    // ---- the Benefits tab ----

    static View tab(MainActivity main, int index) {
        // The tab bar's first child holds the tab views in order. The tests use index 2 for the
        // Benefits tab and 4 for the Mine tab.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(0)).getChildAt(index);
    }

    static String fetch(String url) throws Exception {
        // Reads the whole body of a plain GET as UTF-8; try-with-resources closes the stream even
        // if the read fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void benefitsTabShowsTheReadersTaskPageAndItsLinksOpenScreens() throws Exception {
        MainActivity main = launchAsReader();
        // The token comes from the app's local user record, which the login stored, so the check
        // ties the loaded URL to the reader who is logged in.
        String token = UserDao.queryUserOne().getApi_token();
        int coins = server.coinsOf(server.userIdForPhone(PHONE));
        tab(main, 2).performClick();
        WebView web = main.findViewById(R.id.webview);
        assertTrue(await(() -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/ji/task?"));
        assertTrue(url, url.contains("api_token=" + token));
        // the page the WebView loads: the reader's coins and today's reading
        String page = fetch(url);
        assertTrue(page, page.contains("读者小林") && page.contains("金币：" + coins));

        // a tap on the page's invite link
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yizhikanlight://friend_share"));
        started(ShareToFriendContentActivity.class);
        // a plain web link stays in the WebView
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:" + server.getPort() + "/relu/1"));
    }

    @Test
    public void benefitsTabWithoutANetworkLoadsNothingAndShowsItsEmptyPage() throws Exception {
        MainActivity main = launchAsReader();
        // With no active network the tab must not load anything. It has to be set before the tab
        // is first shown.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tab(main, 2).performClick();
        WebView web = main.findViewById(R.id.webview);
        View empty = ((View) web.getParent()).findViewById(R.id.layout_empty);
        assertTrue(await(empty::isShown));
        assertNull(shadowOf(web).getLastLoadedUrl());
        // The WebView is hidden rather than left empty, while the empty layout in the same parent
        // shows.
        assertEquals(View.GONE, web.getVisibility());
    }

    // ---- the Mine page ----

    @Test
    public void minePageShowsTheReaderAndItsEntriesLeadOn() throws Exception {
        MainActivity main = launchAsReader();
        int coins = server.coinsOf(server.userIdForPhone(PHONE));
        tab(main, 4).performClick();
        View screen = main.getWindow().getDecorView();
        // Both the reader's name and the coin count the server holds must show, proving the page
        // loaded this account from the server.
        assertTrue(await(() -> showsText(screen, "读者小林") && showsText(screen, coins + "金币")));
        // the program builds the activity banner switched off
        assertEquals(View.GONE, main.findViewById(R.id.rl_mine_pay_bg).getVisibility());
        // the task entry goes to the Benefits tab
        main.findViewById(R.id.ll_mine_task).performClick();
        // This entry starts no activity; it switches the main pager to the Benefits tab, page 2.
        assertTrue(await(() -> ((ViewPager) main.findViewById(R.id.vp_main_bottom)).getCurrentItem() == 2));
        main.findViewById(R.id.ll_mine_wallet).performClick();
        started(MineWalletActivity.class);
    }

    // ---- share for a reward ----

    @Test
    public void sharingAComicWithoutAShareAppIsToldAndRecordsNothing() throws Exception {
        MainActivity main = launchAsReader();
        String uid = server.userIdForPhone(PHONE);
        // Opens the details of comic 101; its title showing proves the server's data has loaded
        // before the share button is tapped.
        CommonUtils.toCartoonDetailActivity(main, "101", false);
        CartoonDetailsActivity details = started(CartoonDetailsActivity.class);
        assertTrue(await(() -> showsText(details.getWindow().getDecorView(), "星海旅人")));
        StartTest.tap(details.findViewById(R.id.tv_cartoon_detail_share));
        ShareActivity share = started(ShareActivity.class);
        // The share panel is given the comic's id as an extra.
        assertEquals("101", share.getIntent().getStringExtra("intent_extra_id"));

        share.findViewById(R.id.img_share_we_chat).performClick();
        // No share app is installed, so each choice ends with a message.
        assertTrue(await(() -> "请您先安装微信客户端".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("the panel closes", await(share::isFinishing));
        // The first panel has closed, so each new try opens a new panel through started with the
        // click-guard wait before the tap.
        share = started(ShareActivity.class, () -> details.findViewById(R.id.tv_cartoon_detail_share).performClick());
        share.findViewById(R.id.img_share_wei_bo).performClick();
        assertTrue(await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
        share = started(ShareActivity.class, () -> details.findViewById(R.id.tv_cartoon_detail_share).performClick());
        share.findViewById(R.id.img_share_qq).performClick();
        assertTrue(await(() -> "请您先安装QQ客户端".equals(ShadowToast.getTextOfLatestToast())));
        await(() -> false, 500);
        // After a last pause of 500 ms, none of the three failed shares reached the server, so no
        // reward can follow.
        assertTrue("no share reported, no reward", server.sharesReported(uid).isEmpty());
    }

    @Test
    public void sharingAComicToQqQzoneOrWeiboIsRewardedWhenTheAppAnswersSuccess() throws Exception {
        // A fresh account, so the count of reported shares starts at zero and counts up by one for
        // each try.
        MainActivity main = launchAsReader("13900000130");
        String uid = server.userIdForPhone("13900000130");
        JobAccountTest.install("com.tencent.mobileqq");
        JobAccountTest.install("com.sina.weibo");
        CommonUtils.toCartoonDetailActivity(main, "101", false);
        CartoonDetailsActivity details = started(CartoonDetailsActivity.class);
        assertTrue(await(() -> showsText(details.getWindow().getDecorView(), "星海旅人")));
        int[] targets = {R.id.img_share_qq, R.id.img_share_zone, R.id.img_share_wei_bo};
        // Listed in the same order as targets: QQ handles both the QQ and Qzone choices, Weibo its
        // own.
        String[] apps = {"com.tencent.mobileqq", "com.tencent.mobileqq", "com.sina.weibo"};
        for (int i = 0; i < targets.length; i++) {
            ShareActivity share = started(ShareActivity.class, () -> details.findViewById(R.id.tv_cartoon_detail_share).performClick());
            share.findViewById(targets[i]).performClick();
            // QQ answers success with no error; Weibo with its share result 0
            JobAccountTest.appAnswers(share, apps[i], new Intent().putExtra("share_result", 0));
            // A final copy for the lambda: after try i the server must hold i + 1 shares, i.e. 1,
            // 2, then 3.
            int reported = i + 1;
            assertTrue("the share is reported for its reward", await(() -> server.sharesReported(uid).size() == reported));
            assertTrue("the panel closes", await(share::isFinishing));
        }
    }

    @Test
    public void aShareWeChatAnswersIsRecordedAndItsTaskPaysOnce() throws Exception {
        MainActivity main = launchAsReader("13900000060");
        String uid = server.userIdForPhone("13900000060");
        int before = server.coinsOf(uid);
        // WeChat is on the device, signed with the certificate its SDK checks
        JobAccountTest.install(MMessageActV2.MM_ENTRY_PACKAGE_NAME);

        CommonUtils.toCartoonDetailActivity(main, "101", false);
        CartoonDetailsActivity details = started(CartoonDetailsActivity.class);
        assertTrue(await(() -> showsText(details.getWindow().getDecorView(), "星海旅人")));
        StartTest.tap(details.findViewById(R.id.tv_cartoon_detail_share));
        ShareActivity share = started(ShareActivity.class);
        StartTest.tap(share.findViewById(R.id.img_share_we_chat));
        // the app hands the comic's page to WeChat
        final Intent[] toWeChat = new Intent[1];
        assertTrue("WeChat is asked to share", await(() -> {
            // Called only to drain the system queue into startedIntents. The intent to WeChat is
            // then found by package, since its class name is WeChat's own.
            pending(WXEntryActivity.class);
            for (Intent i : startedIntents) {
                if (i.getComponent() != null && MMessageActV2.MM_ENTRY_PACKAGE_NAME.equals(i.getComponent().getPackageName())) {
                    toWeChat[0] = i;
                }
            }
            return toWeChat[0] != null;
        }));
        // Rebuilds the request the app sent from the intent's extras, so its content and
        // transaction can be checked and echoed back.
        SendMessageToWX.Req request = new SendMessageToWX.Req(toWeChat[0].getExtras());
        // The shared web page is the comic's own page, here comic 101.
        assertTrue(((WXWebpageObject) request.message.mediaObject).webpageUrl.endsWith("/comic/101"));

        // WeChat answers "sent" to the app's WXEntryActivity, as it does
        SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
        sent.errCode = BaseResp.ErrCode.ERR_OK;
        // The answer carries the request's transaction, which ties it to the share it answers.
        sent.transaction = request.transaction;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = main.getPackageName();
        answer.bundle = new Bundle();
        sent.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The content names the app's WeChat id, so the SDK delivers the answer to this app's
        // WXEntryActivity.
        answer.content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        MMessageActV2.send(main, answer);
        WXEntryActivity entry = started(WXEntryActivity.class);
        // The entry screen finishes right after it has handled the answer.
        assertTrue(entry.isFinishing());
        assertTrue("the stand-in records the share", await(() -> server.sharesReported(uid).size() == 1
                && server.sharesReported(uid).get(0).endsWith(":101")));
        assertTrue("the panel closes", await(share::isFinishing));

        // its new-user task is now done and pays once
        CommonUtils.toMineAllTaskActivity(main, 1);
        MineAllTaskActivity tasks = started(MineAllTaskActivity.class);
        View task = taskRow(taskList(tasks, MineNewTaskFragment.class), "首次分享");
        // The first share completes the new-user share task, so it can now be claimed.
        assertEquals("领取", status(task));
        StartTest.tap(task.findViewById(R.id.tv_iten_task_status));
        started(TaskDialogActivity.class);
        // The bonus is recorded under task id 13, and the total is 30 coins above the start, e.g.
        // 120 becomes 150.
        assertEquals(Collections.singletonList("13"), server.taskBonuses(uid));
        assertEquals(before + 30, server.coinsOf(uid));
    }

    @Test
    public void aWeChatShareThatFailsClosesThePanelWithoutAReward() throws Exception {
        MainActivity main = launchAsReader("13900000061");
        String uid = server.userIdForPhone("13900000061");
        JobAccountTest.install(MMessageActV2.MM_ENTRY_PACKAGE_NAME);
        CommonUtils.toCartoonDetailActivity(main, "101", false);
        CartoonDetailsActivity details = started(CartoonDetailsActivity.class);
        assertTrue(await(() -> showsText(details.getWindow().getDecorView(), "星海旅人")));
        StartTest.tap(details.findViewById(R.id.tv_cartoon_detail_share));
        ShareActivity share = started(ShareActivity.class);
        StartTest.tap(share.findViewById(R.id.img_share_we_chat));

        // WeChat answers with its general error
        SendMessageToWX.Resp failed = new SendMessageToWX.Resp();
        // The general error code, so the app must treat the share as failed.
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = main.getPackageName();
        answer.bundle = new Bundle();
        failed.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        answer.content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        MMessageActV2.send(main, answer);
        assertTrue(started(WXEntryActivity.class).isFinishing());
        assertTrue("the panel closes", await(share::isFinishing));
        // The panel closes just as on success, but nothing is reported, so no reward can follow.
        assertTrue("no share reported", server.sharesReported(uid).isEmpty());
    }

    // ---- invite friends ----

    @Test
    public void inviteScreenListsAcceptedFriendsAndSharesTheReadersLink() throws Exception {
        MainActivity main = launchAsReader();
        String uid = server.userIdForPhone(PHONE);
        CommonUtils.toShareToFriendActivity(main);
        ShareToFriendContentActivity invite = started(ShareToFriendContentActivity.class);
        ListView list = invite.findViewById(R.id.lv_content);
        // The result is ignored; the assertion below then fails with a clearer message if the list
        // never reached two rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("the two friends who accepted", 2, list.getAdapter().getCount());
        // Builds the first row straight from the adapter, so the check does not depend on the
        // ListView having laid out its children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("阿星", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+100金币", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        // The no-history message stays hidden while there are friends to list.
        assertEquals(View.GONE, invite.findViewById(R.id.tv_show_no_his).getVisibility());

        StartTest.tap(invite.findViewById(R.id.iv_share__to_friend_btn));
        ShareToFriendActivity panel = started(ShareToFriendActivity.class);
        // The invite link carries the reader's server user id as sender_uid.
        assertTrue(panel.getIntent().getStringExtra("intent_extra_url").endsWith("/invite/wechat?sender_uid=" + uid));
        panel.findViewById(R.id.img_share_we_chat_friend).performClick();
        // WeChat is not installed in this test, so the panel shows the install message and closes.
        assertTrue(await(() -> "请您先安装微信客户端".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(await(panel::isFinishing));
    }

    @Test
    public void aGuestHasNoInvitedFriends() throws Exception {
        // No login: the app still creates a local user record, and the test waits for it before
        // opening the invite screen.
        MainActivity main = launch();
        assertTrue(await(() -> UserDao.queryUserOne() != null));
        CommonUtils.toShareToFriendActivity(main);
        ShareToFriendContentActivity invite = started(ShareToFriendContentActivity.class);
        // With no friends the list is hidden and the no-history message shows instead.
        assertTrue(await(() -> invite.findViewById(R.id.tv_show_no_his).getVisibility() == View.VISIBLE
                && invite.findViewById(R.id.lv_content).getVisibility() == View.GONE));
    }

    // ---- medals ----

    @Test
    public void medalsAreListedAndAMedalsShareCardAnswersHonestly() throws Exception {
        MainActivity main = launchAsReader();
        CommonUtils.toMineMedalActivity(main);
        OtherMedalActivity medals = started(OtherMedalActivity.class);
        // The medal screen is opened for the logged-in reader's own server user id.
        assertEquals(server.userIdForPhone(PHONE), medals.getIntent().getStringExtra(OtherMedalActivity.UID));
        assertTrue("the medal groups the program builds",
                await(() -> showsText(medals.getWindow().getDecorView(), "连续登录3天")));

        // a medal's share card, opened with the intent the app builds for it
        MedalItem medal = new MedalItem();
        medal.setName("连续登录3天");
        CommonUtils.toShareMedalActivity(medals, medal);
        ShareMedalActivity card = started(ShareMedalActivity.class);
        card.findViewById(R.id.tv_share).performClick();
        ShareToFriendActivity panel = started(ShareToFriendActivity.class);
        panel.findViewById(R.id.img_share_wei_bo).performClick();
        // Weibo is not installed in this test, so the share fails with a message and the panel
        // closes.
        assertTrue("Weibo's stand-in fails the share", await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(await(panel::isFinishing));
    }
}
