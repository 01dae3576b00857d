/*
 * Drives the app through Robolectric from its real start against a local StandInServer, covering
 * the settings screen, feedback, youth mode, self-update and deep links. A single server is
 * started once for the class and its address is published before any test launches the app. Each
 * test then uses the static helpers: launch or openMine to reach a settled main screen, follow to
 * turn a recorded activity start into a running activity, and await or toasted to poll for
 * results. Server state such as the announced release outlives a test, so it is reset after each
 * one.
 */
package com.ellara.app;

import static com.ellara.app.StartTest.await;
import static com.ellara.app.StartTest.showsText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.StorageUtils;
import com.bytedance.bdtracker.UserDao;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.activity.cartoon.CartoonDetailsActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.app.mainpage.activity.cartoon.ClassifyActivity;
import com.ellara.app.mainpage.activity.cartoon.MainRankingActivity;
import com.ellara.app.mainpage.activity.deeplink.DeepLinkActivity;
import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.app.mainpage.activity.mine.FeedbackActivity;
import com.ellara.app.mainpage.activity.mine.MineGetAllMessageListActivity;
import com.ellara.app.mainpage.activity.mine.MineQuestionListActivity;
import com.ellara.app.mainpage.activity.mine.QSNNoHasTimeActivity;
import com.ellara.app.mainpage.activity.mine.QSNOpenOrClosedActivity;
import com.ellara.app.mainpage.activity.mine.QSNPasswordActivity;
import com.ellara.app.mainpage.activity.mine.SoftwareSettingActivity;
import com.ellara.app.mainpage.activity.news.NewDetailsActivity;
import com.ellara.app.webview.H5Activity;
import com.ellara.app.webview.MineBarH5Activity;
import com.ellara.server.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

/** Settings, feedback, youth mode, self-update and links, from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JobSettingTest {
    /**
     * Shared by every test in the class; tests read user ids, stored feedback and youth-mode
     * values back from it to check what the app sent.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // The port is read back from getPort instead of being fixed, so the property below always
        // names whichever port the server actually uses.
        server.start(0);
        // Must be set before any activity starts, because the app is launched only inside the
        // tests that follow.
        System.setProperty("ellara.backend", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after all tests, so state left by one test on the server stays visible to the
        // next unless it is reset explicitly.
        server.stop();
    }

    @Before
    public void newEventBus() throws Exception {
        // The event bus is reset for each test so subscribers registered by activities of an
        // earlier test do not receive this test's events.
        StartTest.resetEventBus();
        // the device has its shared storage, where the app keeps its caches and the update package
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The stand-in announces its seeded release again. */
    @After
    public void seededVersion() {
        // The j89 tests raise the release to 2.0.0 with code 200; without this reset every later
        // launch would be met by an update dialog.
        server.setLatestVersion("1.0.0", 1, false);
    }

    /** Follows the activity that from started last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        // Robolectric only records a startActivity call, so a fresh instance is built from the
        // recorded intent and setup takes it through create, start and resume before it is
        // returned.
        return Robolectric.buildActivity(type, StartTest.started(type)).setup().get();
    }

    static boolean toasted(String text) throws Exception {
        // Polls for up to 10 seconds, because toasts here follow asynchronous server replies.
        return await(() -> ShadowToast.showedToast(text), 10_000);
    }

    static String text(Activity a, int id) {
        // Assumes the id names a TextView; any other view type fails with a ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int image(ImageView view) {
        // Returns the resource id the drawable was made from, so a switch's state can be compared
        // directly with R.drawable.switch_on or switch_off.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Launches the app, waits for the user row and drops the screens the start opened (the first-run notice). */
    static MainActivity launch() throws Exception {
        MainActivity main = StartTest.launch();
        // The user row appears only after the app's start has talked to the server; tests that
        // read the token or log in depend on it.
        assertTrue(await(() -> UserDao.queryUserOne() != null));
        // The condition is never true, so this just waits out 500 ms for the start to finish
        // opening its screens.
        await(() -> false, 500);
        // getNextStartedActivity removes the intent it returns, so the empty loop drains both
        // queues until neither holds anything; later follow and next calls then see only starts
        // caused by the test itself.
        while (shadowOf(main).getNextStartedActivity() != null || shadowOf(main).getNextStartedActivityForResult() != null) {
            // dropped
        }
        return main;
    }

    /** Launches the app and opens the Mine tab. */
    static MainActivity openMine() throws Exception {
        MainActivity main = launch();
        // The tab items sit in the first child of the main_tab container.
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(0);
        // The fifth item, index 4, is the Mine tab.
        items.getChildAt(4).performClick();
        // The settings row only becomes visible once the Mine page has been built, which is the
        // sign the tab switch finished.
        assertTrue(await(() -> main.findViewById(R.id.ll_mine_to_software_setting) != null
                && main.findViewById(R.id.ll_mine_to_software_setting).isShown()));
        return main;
    }

    /** Logs in by SMS through the app's login manager; returns the stand-in's user id. */
    static String login(Activity activity, String phone) throws Exception {
        StartTest.logIn(activity, server, phone);
        // The id comes from the server, so assertions can look up what it stored for this phone
        // number.
        return server.userIdForPhone(phone);
    }

    static void write(String path, int bytes) throws Exception {
        File file = new File(path);
        // The picture and cache directories may not exist yet on a fresh device, so parents are
        // created before writing.
        file.getParentFile().mkdirs();
        // Zero-filled content is enough, since only the file's size is measured.
        Files.write(file.toPath(), new byte[bytes]);
    }

    // ---- app settings ----

    @Test
    public void j86SettingsShowTheCacheSizeAndClearIt() throws Exception {
        MainActivity main = openMine();
        // pictures and cached files the app has kept: 3 MB and 1 MB
        write(StorageUtils.getPicDir() + "page.jpeg", 3 * 1024 * 1024);
        // 1 MB here plus 3 MB above make 4 MB, which the settings screen should report.
        write(StorageUtils.getCacheDir() + "reply.json", 1024 * 1024);
        main.findViewById(R.id.ll_mine_to_software_setting).performClick();
        SoftwareSettingActivity settings = follow(main, SoftwareSettingActivity.class);
        assertTrue("the size is shown", await(() -> text(settings, R.id.tv_setting_show_cache).endsWith("MB")));
        // The label has the form "4.00 MB"; stripping "MB" leaves a number that parseDouble
        // accepts despite the trailing space.
        double shown = Double.parseDouble(text(settings, R.id.tv_setting_show_cache).replace("MB", ""));
        // Accepts from 4.0 up to just under 4.5, which allows for files the app itself cached
        // during launch on top of the 4 MB written here.
        assertTrue(text(settings, R.id.tv_setting_show_cache), shown >= 4.0 && shown < 4.5);
        settings.findViewById(R.id.rl_setting_show_cache).performClick();
        // Clearing asks for confirmation first; the confirm button is in the dialog most recently
        // shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Clearing runs asynchronously, so the label is polled until it reads exactly "0.00 MB";
        // both files must then be gone.
        assertTrue("cleared", await(() -> "0.00 MB".equals(text(settings, R.id.tv_setting_show_cache))));
        assertFalse(new File(StorageUtils.getPicDir() + "page.jpeg").exists());
        assertFalse(new File(StorageUtils.getCacheDir() + "reply.json").exists());
    }

    @Test
    public void j86MobileDataDownloadsAndNightModeSwitches() throws Exception {
        MainActivity main = openMine();
        main.findViewById(R.id.ll_mine_to_software_setting).performClick();
        SoftwareSettingActivity settings = follow(main, SoftwareSettingActivity.class);
        ImageView mobile = settings.findViewById(R.id.iv_settings_net_down);
        assertEquals("downloads on mobile data are allowed at first", R.drawable.switch_on, image(mobile));
        mobile.performClick();
        assertEquals(R.drawable.switch_off, image(mobile));
        // The choice is stored in the settings table under setting_mobile_net and read back from
        // there.
        assertFalse(SettingDbUtil.queryReadHistoryOneBean("setting_mobile_net").getIsOpen());
        // The switch also clears this global flag that download code consults.
        assertFalse("the download service pauses off Wi-Fi", AppConfig.ISNETCANDOWN);
        // on a 3G network a download is now refused
        ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected UMTS mobile connection, the case the setting is
        // meant to block.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        // On mobile data with the setting off, the check returns false and shows the refusal toast
        // asserted next.
        assertFalse(CommonUtils.isCanMobileNetDown(settings));
        assertTrue(toasted("您设置了移动网络不能下载"));
        mobile.performClick();
        assertEquals(R.drawable.switch_on, image(mobile));
        // Turning the switch back on restores the flag, and the same mobile network is then
        // accepted.
        assertTrue(AppConfig.ISNETCANDOWN);
        assertTrue(CommonUtils.isCanMobileNetDown(settings));

        // night mode: the switch turns on and the screen is dimmed; again, and it is day
        ImageView night = settings.findViewById(R.id.iv_settings_night_or_day);
        assertEquals(R.drawable.switch_off, image(night));
        night.performClick();
        assertEquals(R.drawable.switch_on, image(night));
        // isNightOrDay returns true for day and false for night, as the paired assertions below
        // show.
        assertFalse("night", CommonUtils.isNightOrDay(false, null));
        // The overlay is added to the window manager asynchronously, so its appearance is polled
        // with dimmed.
        assertTrue("the screen is dimmed", await(JobSettingTest::dimmed));
        night.performClick();
        assertEquals(R.drawable.switch_off, image(night));
        assertTrue("day", CommonUtils.isNightOrDay(false, null));
        assertTrue(await(() -> !dimmed()));
    }

    @Test
    public void j86TaskPopUpSwitchAndPictureQuality() throws Exception {
        MainActivity main = openMine();
        main.findViewById(R.id.ll_mine_to_software_setting).performClick();
        SoftwareSettingActivity settings = follow(main, SoftwareSettingActivity.class);
        ImageView task = settings.findViewById(R.id.iv_settings_task_status);
        assertEquals("task pop-ups are shown at first", R.drawable.switch_on, image(task));
        task.performClick();
        assertEquals(R.drawable.switch_off, image(task));
        // Returns true while task pop-ups are hidden, the reverse of the switch image.
        assertTrue("hidden", CommonUtils.savewTaskDialogStatus(false));
        task.performClick();
        assertEquals(R.drawable.switch_on, image(task));
        assertFalse(CommonUtils.savewTaskDialogStatus(false));

        // picture quality: 高清 at first, 普清 chosen in its sheet
        assertEquals("高清", text(settings, R.id.tv_settings_net_quality));
        settings.findViewById(R.id.rl_settings_net_quality).performClick();
        // The quality sheet is the latest dialog; its centre option selects 普清.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cartoon_centre).performClick();
        assertEquals("普清", text(settings, R.id.tv_settings_net_quality));
        // Stored in the settings table under setting_mobile_quality with this content value, which
        // is how the choice persists.
        assertEquals("setting_mobile_quality_centre", SettingDbUtil.queryReadHistoryOneBean("setting_mobile_quality").getContent());
    }

    @Test
    public void j86AnAgreementPageThatFailsToLoadOffersARetry() throws Exception {
        MainActivity main = openMine();
        main.findViewById(R.id.ll_mine_to_software_setting).performClick();
        SoftwareSettingActivity settings = follow(main, SoftwareSettingActivity.class);
        settings.findViewById(R.id.rl_settings_about_user_xy).performClick();
        H5Activity page = follow(settings, H5Activity.class);
        WebView web = page.findViewById(R.id.webview);
        // The URL the screen loaded is reused so the simulated callbacks refer to the same page.
        String url = shadowOf(web).getLastLoadedUrl();
        // the page can't be had: the WebView reports the error, then the end of the load
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Callbacks are replayed in WebView order, start, error, finish, because the empty view
        // must survive the onPageFinished that follows a failure.
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        client.onPageFinished(web, url);
        View empty = page.findViewById(R.id.layout_empty);
        // onPageFinished alone would not show that the error state is kept; the check is made
        // after it.
        assertTrue("the retry page stays", empty.isShown());
        empty.performClick();
        // Tapping the empty view hides it while the page reloads.
        assertFalse("a tap loads the page again", empty.isShown());
    }

    /** Whether a window shows the app's half-black night overlay. */
    static boolean dimmed() {
        // Scans every view held by the window manager, since the overlay is its own window and not
        // part of any activity layout.
        for (View v : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only an attached TextView whose background is a ColorDrawable of exactly this colour
            // counts, so other windows such as dialogs do not match.
            if (v instanceof TextView && v.isAttachedToWindow() && v.getBackground() instanceof android.graphics.drawable.ColorDrawable
                    && ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor() == 0x80000000) {
                return true;
            }
        }
        return false;
    }

    // ---- feedback ----

    /** Mine → 帮助与反馈 → 意见反馈 (or 我的反馈). */
    static FeedbackActivity openFeedback(MainActivity main, int entry) throws Exception {
        // Feedback is reached through the help list, not directly from Mine.
        main.findViewById(R.id.ll_mine_feed_back).performClick();
        MineQuestionListActivity help = follow(main, MineQuestionListActivity.class);
        // entry picks the row: tv_question_feedback opens the posting page,
        // tv_question_my_feedback the list of past feedback, both in FeedbackActivity.
        help.findViewById(entry).performClick();
        return follow(help, FeedbackActivity.class);
    }

    @Test
    public void j87FeedbackIsPostedAndListedWithTheReply() throws Exception {
        MainActivity main = openMine();
        // The user id is found through the api token the app stored, to match what the server saw.
        String uid = server.userIdForToken(UserDao.queryUserOne().getApi_token());
        FeedbackActivity feedback = openFeedback(main, R.id.tv_question_feedback);
        ((EditText) feedback.findViewById(R.id.et_push_feed)).setText("希望增加横屏阅读");
        // The counter shows typed length over 512: the text has 8 characters, so it reads "8/512".
        assertEquals("8/512", text(feedback, R.id.tv_show_number));
        feedback.findViewById(R.id.btn_post_feed).performClick();
        assertTrue(toasted("反馈成功"));
        // The server holds exactly one entry for this user, the text as typed.
        assertEquals(Arrays.asList("希望增加横屏阅读"), server.feedback(uid));
        ListView posted = feedback.findViewById(R.id.lv_discover_content);
        // After posting, the pager turns to page 1, and the list shows the new entry marked 未回复
        // until a reply exists.
        assertTrue("the screen turns to my feedback", await(() ->
                ((android.support.v4.view.ViewPager) feedback.findViewById(R.id.vp_discover_or_book_rack)).getCurrentItem() == 1
                        && showsText(posted, "希望增加横屏阅读") && showsText(posted, "未回复")));
        // the tabs name their pages and turn to them
        TextView postTab = feedback.findViewById(R.id.rb_book_rack_title), mineTab = feedback.findViewById(R.id.rb_discover_title);
        assertEquals("发表反馈", postTab.getText().toString());
        assertEquals("我的反馈", mineTab.getText().toString());
        android.support.v4.view.ViewPager pages = feedback.findViewById(R.id.vp_discover_or_book_rack);
        // Tapping the first tab turns the pager to page 0 and the second to page 1.
        StartTest.tap(postTab);
        assertEquals(0, pages.getCurrentItem());
        StartTest.tap(mineTab);
        assertEquals(1, pages.getCurrentItem());

        // the team answers: 我的消息 counts the answer until 我的反馈 has shown it
        server.replyToLatestFeedback(uid, "已排期，感谢建议");
        main.findViewById(R.id.ll_mine_my_message).performClick();
        // Kept as a controller, not just an activity, so the same screen can be paused and resumed
        // later to make it reload its count.
        ActivityController<MineGetAllMessageListActivity> hub = Robolectric.buildActivity(MineGetAllMessageListActivity.class,
                StartTest.started(MineGetAllMessageListActivity.class)).setup();
        TextView count = hub.get().findViewById(R.id.tv_message_feedback_count);
        // The count appears once the server reports one unread reply.
        assertTrue(await(() -> count.isShown() && "1".contentEquals(count.getText())));
        FeedbackActivity mine = openFeedback(main, R.id.tv_question_my_feedback);
        ListView list = mine.findViewById(R.id.lv_discover_content);
        // Opening my feedback loads the single entry, now marked 已回复, with the reply text in its
        // row.
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && showsText(list, "已回复")));
        View row = list.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tv_replies_content)).getText().toString().contains("已排期，感谢建议"));
        // Resuming the message screen refreshes its count; having viewed the reply in my feedback,
        // the unread count is gone.
        hub.pause().resume();
        assertTrue("read", await(() -> !count.isShown()));
    }

    @Test
    public void j87EmptyFeedbackIsRefused() throws Exception {
        MainActivity main = openMine();
        String uid = server.userIdForToken(UserDao.queryUserOne().getApi_token());
        FeedbackActivity feedback = openFeedback(main, R.id.tv_question_feedback);
        ((EditText) feedback.findViewById(R.id.et_push_feed)).setText("   ");
        feedback.findViewById(R.id.btn_post_feed).performClick();
        // Whitespace-only text counts as empty and is refused with a toast.
        assertTrue(toasted("请输入反馈内容！"));
        // Nothing reaches the server for the refused text.
        assertTrue(server.feedback(uid).isEmpty());
    }

    // ---- youth mode ----

    static void typeCode(Activity a, String code) {
        ((EditText) a.findViewById(R.id.edit_text_view)).setText(code);
    }

    @Test
    public void j88YouthModeIsSetWithAPasswordAndUnlockedWithIt() throws Exception {
        MainActivity main = launch();
        String uid = login(main, "13700000001");
        // ISOPEN false opens the screen in the state where youth mode is not yet on.
        main.startActivity(new Intent(main, QSNOpenOrClosedActivity.class).putExtra(QSNOpenOrClosedActivity.ISOPEN, false));
        QSNOpenOrClosedActivity youth = follow(main, QSNOpenOrClosedActivity.class);
        assertEquals("未开启", text(youth, R.id.tv_qsn_status));
        youth.findViewById(R.id.tv_btn).performClick();
        QSNPasswordActivity password = follow(youth, QSNPasswordActivity.class);
        assertEquals("设置密码", text(password, R.id.tv_qsn_title));
        typeCode(password, "2580");
        password.findViewById(R.id.tv_btn).performClick();
        assertEquals("确认密码", text(password, R.id.tv_qsn_title));
        typeCode(password, "2580");
        password.findViewById(R.id.tv_btn).performClick();
        // The server stores the mode as password and state joined by a colon, here "2580:on".
        assertTrue("the stand-in holds it", await(() -> "2580:on".equals(server.youthMode(uid))));
        // On success both the password screen and the youth screen close, and the global flag
        // turns on.
        assertTrue(await(() -> password.isFinishing() && youth.isFinishing() && AppConfig.QSN_STATUS));

        // the time lock: 输入密码 with the password unlocks the app and turns the mode off
        main.startActivity(new Intent(main, QSNNoHasTimeActivity.class));
        QSNNoHasTimeActivity lock = follow(main, QSNNoHasTimeActivity.class);
        lock.findViewById(R.id.tv_to_password).performClick();
        QSNPasswordActivity unlock = follow(lock, QSNPasswordActivity.class);
        // Opened from the time lock, the password screen switches to its unlock title instead of
        // the setup steps.
        assertEquals("解锁密码", text(unlock, R.id.tv_qsn_title));
        typeCode(unlock, "2580");
        unlock.findViewById(R.id.tv_btn).performClick();
        // The correct password turns the mode off on the server, closes both screens and clears
        // the flag.
        assertTrue(await(() -> "2580:off".equals(server.youthMode(uid))));
        assertTrue(await(() -> unlock.isFinishing() && lock.isFinishing() && !AppConfig.QSN_STATUS));
    }

    @Test
    public void j88ShortMismatchedOrWrongPasswordIsRefused() throws Exception {
        MainActivity main = launch();
        String uid = login(main, "13700000002");
        main.startActivity(new Intent(main, QSNOpenOrClosedActivity.class).putExtra(QSNOpenOrClosedActivity.ISOPEN, false));
        QSNOpenOrClosedActivity youth = follow(main, QSNOpenOrClosedActivity.class);
        youth.findViewById(R.id.tv_btn).performClick();
        QSNPasswordActivity password = follow(youth, QSNPasswordActivity.class);
        typeCode(password, "12");
        password.findViewById(R.id.tv_btn).performClick();
        // A two-digit code is refused before the confirm step.
        assertTrue(toasted("请输入4位密码"));
        typeCode(password, "1234");
        password.findViewById(R.id.tv_btn).performClick();
        typeCode(password, "4321");
        password.findViewById(R.id.tv_btn).performClick();
        // The confirm step compares with the first entry, 1234, and refuses 4321.
        assertTrue(toasted("两次输入密码不一致"));
        // Null shows that no request is sent until both entries agree.
        assertNull("nothing was sent", server.youthMode(uid));
        // After the mismatch the screen stays on the confirm step with 1234 kept, so typing it
        // again completes the setup.
        typeCode(password, "1234");
        password.findViewById(R.id.tv_btn).performClick();
        assertTrue(await(() -> "1234:on".equals(server.youthMode(uid)) && password.isFinishing()));

        main.startActivity(new Intent(main, QSNNoHasTimeActivity.class));
        QSNNoHasTimeActivity lock = follow(main, QSNNoHasTimeActivity.class);
        lock.findViewById(R.id.tv_to_password).performClick();
        QSNPasswordActivity unlock = follow(lock, QSNPasswordActivity.class);
        typeCode(unlock, "9999");
        unlock.findViewById(R.id.tv_btn).performClick();
        assertTrue(toasted("密码错误"));
        // A wrong code leaves the server value unchanged, and neither screen closes, so the user
        // can try again.
        assertEquals("1234:on", server.youthMode(uid));
        assertFalse(unlock.isFinishing());
        assertFalse(lock.isFinishing());
    }

    // ---- self-update ----

    static byte[] fetch(String url) throws Exception {
        // Reads the whole response body from the server so the downloaded package can be compared
        // byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void j89ANewerVersionIsOfferedDownloadedFromTheStandInAndInstalled() throws Exception {
        // Version code 200 is above the seeded 1, so launching makes the app offer an optional
        // update.
        server.setLatestVersion("2.0.0", 200, false);
        // Storage write permission is granted so the package can be saved to the download
        // directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the app may not install other apps yet
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        MainActivity main = launch();
        // The offer is found by the text 首个版本 in the latest dialog's window, polled until the
        // check-for-update reply arrives.
        assertTrue("the update is offered", await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "首个版本")));
        Dialog offer = ShadowDialog.getLatestDialog();
        // The cancel button stays visible because this update is not forced.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.btn_cancel).getVisibility());
        offer.findViewById(R.id.btn_confirm).performClick();
        // the app asks for "install unknown apps"; the user allows it in the system screen
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive answer sends the user to the system screen for installing unknown apps.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the startActivityForResult call is recorded before it
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Taking the result-request intent removes it, and the same intent is used to deliver the
        // result.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // The permission is granted first and then RESULT_OK is delivered, as if the user returned
        // from the system screen.
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        // peekNextStartedActivity leaves the intent in place, so polling does not lose it before
        // it is read on the next line.
        assertTrue("the installer is opened", await(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        }));
        Intent install = shadowOf(main).getNextStartedActivity();
        // The installer is opened with the package MIME type and a content URI.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI's authority is the app's own file provider authority, not a file path.
        assertEquals("com.ellara.app.download", install.getData().getAuthority());
        byte[] served = fetch("http://127.0.0.1:" + server.getPort() + "/download/ellara.apk");
        // The file the app saved under yzk.apk must equal what the server serves at
        // /download/ellara.apk.
        assertArrayEquals(served, Files.readAllBytes(new File(StorageUtils.getCacheDirDowm() + "yzk.apk").toPath()));
    }

    @Test
    public void j89AForcedUpdateCannotBeDismissedAndDecliningClosesTheApp() throws Exception {
        // The true flag makes the update forced.
        server.setLatestVersion("2.0.0", 200, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the app may not install other apps yet
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        // StartTest.launch is used directly, so the wait and draining done by launch are skipped
        // and the forced dialog is checked as soon as it shows.
        MainActivity main = StartTest.launch();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新")));
        Dialog forced = ShadowDialog.getLatestDialog();
        // A forced update has no cancel button.
        assertEquals(View.GONE, forced.findViewById(R.id.btn_cancel).getVisibility());
        // Back is sent to the dialog directly; it stays open.
        forced.onBackPressed();
        assertTrue("back does not close it", forced.isShowing());
        forced.findViewById(R.id.btn_confirm).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Refusing the unknown-apps request during a forced update finishes the main activity.
        assertTrue("declining closes the app", await(main::isFinishing));
    }

    // ---- links ----

    /** Opens a link as the system does: the activity whose filter takes it, with the link as data. */
    static Activity openLink(String link) {
        // The browsable category is added because the system only offers activities marked
        // browsable for links.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Asks the package manager which activity's filter matches, the same way the system
        // resolves a link.
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(DeepLinkActivity.class.getName(), target.activityInfo.name);
        // DeepLinkActivity is built with the link intent itself, so it reads the link from its
        // data.
        return Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
    }

    @Test
    public void j90LinksOpenTheirScreens() throws Exception {
        launch();
        Activity link = openLink("yizhikanlight://comic?id=101");
        CartoonDetailsActivity comic = follow(link, CartoonDetailsActivity.class);
        // The id in the link's query reaches the detail screen as the to_cartoon_id extra.
        assertEquals("101", comic.getIntent().getStringExtra("to_cartoon_id"));
        assertTrue("the comic's page", await(() -> showsText(comic.getWindow().getDecorView(), "星海旅人")));
        assertTrue(link.isFinishing());
        // Each link is routed to its screen and the link activity then finishes, which next
        // checks.
        Intent chapter = next(openLink("yizhikanlight://chapter?id=1001"), CartoonReadActivity.class);
        assertEquals("1001", chapter.getStringExtra("to_chapter_id"));
        Intent news = next(openLink("yizhikanlight://news?id=1"), NewDetailsActivity.class);
        assertEquals("1", news.getStringExtra("intent_extra_id"));
        next(openLink("yizhikanlight://classify"), ClassifyActivity.class);
        next(openLink("yizhikanlight://rank"), MainRankingActivity.class);
    }

    @Test
    public void j90ALinkWithAnEmptyParameterStillOpensItsComic() throws Exception {
        launch();
        // An empty parameter after the id does not stop routing; the id is still taken as 101.
        Intent comic = next(openLink("yizhikanlight://comic?id=101&from="), CartoonDetailsActivity.class);
        assertEquals("101", comic.getStringExtra("to_cartoon_id"));
    }

    @Test
    public void j90TheShelfLinkOpensTheShelfTab() throws Exception {
        launch();
        MainActivity shelf = follow(openLink("yizhikanlight://subscribe"), MainActivity.class);
        // The subscribe link reopens MainActivity with its pager on item 3.
        assertEquals("the shelf tab", 3, ((com.ellara.app.base.BaseViewPager) shelf.findViewById(R.id.vp_main_bottom)).getCurrentItem());
    }

    /** The screen the link screen started, which then closed. */
    static Intent next(Activity link, Class<?> type) throws Exception {
        // Waits with peek so the intent stays queued, then takes it on the next line.
        assertTrue(await(() -> shadowOf(link).peekNextStartedActivity() != null));
        // getNextStartedActivity removes it from the queue.
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertTrue(link.isFinishing());
        return next;
    }

    @Test
    public void j90UnknownLinksOpenNothingAndWebLinksStayInThePage() throws Exception {
        MainActivity main = launch();
        // A path the router does not know and a link with no path both close the link screen
        // without starting anything.
        for (String unknown : new String[] {"yizhikanlight://album?id=1", "yizhikanlight://nowhere"}) {
            Activity link = openLink(unknown);
            assertTrue(link.isFinishing());
            assertNull(unknown, shadowOf(link).getNextStartedActivity());
        }
        // inside a web page: app links go through SchemeRouter, web links load in the page
        CommonUtils.toMineBarH5Activity(main, "", "http://127.0.0.1:" + server.getPort() + "/ji/task", false);
        MineBarH5Activity page = follow(main, MineBarH5Activity.class);
        WebView web = page.findViewById(R.id.webview);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // App links return true so the WebView does not load them; the router opens the ranking
        // screen instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "yizhikanlight://rank"));
        assertEquals(MainRankingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Unknown app links are still consumed by the page, but nothing is started.
        assertTrue(client.shouldOverrideUrlLoading(web, "yizhikanlight://nowhere"));
        assertNull(shadowOf(page).getNextStartedActivity());
        // Web links return false, so the WebView loads them in place and no screen opens.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1:" + server.getPort() + "/relu/1"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** A web page's card link opens its page address whole, query and all, only on the app's web host. */
    @Test
    public void j90CardLinkOpensItsPageWithTheQuery() throws Exception {
        MainActivity main = launch();
        String task = "http://127.0.0.1:" + server.getPort() + "/ji/task";
        CommonUtils.toMineBarH5Activity(main, "", task, false);
        MineBarH5Activity page = follow(main, MineBarH5Activity.class);
        WebView web = page.findViewById(R.id.webview);
        String card = task + "?from=card&day=2";
        // The page address is passed encoded in the url parameter; the query with from and day
        // must survive decoding.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yizhikanlight://card_bonus?url=" + Uri.encode(card)));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MineBarH5Activity.class.getName(), next.getComponent().getClassName());
        // The decoded address reaches the new page whole, in the intent_extra_url extra.
        assertEquals(card, next.getStringExtra("intent_extra_url"));
        // a page elsewhere would get the user's token: it is not opened
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yizhikanlight://card_bonus?url=" + Uri.encode("http://outside.example/page")));
        // For an address outside the app's web host the link is still consumed, but no page is
        // opened.
        assertNull("no outside page", shadowOf(page).getNextStartedActivity());
    }
}
