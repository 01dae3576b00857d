/*
 * Robolectric tests that drive the app's account flows through its own screens against a local
 * HTTP server: phone login with an SMS code, code and number errors, WeChat, QQ and Weibo login,
 * logout, quick re-login, binding a phone or social account, profile edits and avatar upload. One
 * server is shared by every test in the class, and the default EventBus is reset before each test.
 * The helpers build on each other: openMine launches the app, loginByPhone goes on from it, and
 * profileOf goes on from that. Each new screen is built by follow from the intent its opener
 * started. Most tests check both the local UserDao row and what the server recorded.
 */
package com.ellara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.LoadingDialog;
import com.bytedance.bdtracker.ReadHistory;
import com.bytedance.bdtracker.ReadHistoryDbUtil;
import com.bytedance.bdtracker.UserDao;
import com.ellara.app.loginpage.activity.LoginActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.activity.cartoon.CartoonLastLoginDialogActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonLoginDialogActivity;
import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.app.mainpage.activity.mine.MineSettingBingMobile;
import com.ellara.app.mainpage.activity.mine.MineSettingBingTwoMobile;
import com.ellara.app.mainpage.activity.mine.MineSettingIdiographActivity;
import com.ellara.app.mainpage.activity.mine.SettingMineContentActivity;
import com.ellara.app.mainpage.activity.mine.SettingMineName;
import com.ellara.app.mainpage.activity.mine.SoftwareSettingActivity;
import com.ellara.app.wxapi.WXEntryActivity;
import com.ellara.server.StandInServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Account, login and profile, from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JobAccountTest {
    /**
     * Shared by every test and helper; tests read back from it the codes it issued and the
     * accounts and tokens it holds.
     */
    static StandInServer server;

    /**
     * Runs once, before any test launches the app, so the app already finds the backend address in
     * the system property.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // The URL below is built from getPort after start, so it is the server's actual port, not
        // the 0 passed in.
        server.start(0);
        System.setProperty("ellara.backend", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Runs after the last test; the tests never restart the server in between.
        server.stop();
    }

    /**
     * The default EventBus outlives each test's Application: screens of earlier tests would still take
     * the events, and its main-thread poster may still wait on a message the last test's looper
     * dropped. Each test starts with a new one.
     */
    @Before
    public void newEventBus() throws Exception {
        // Clearing the private static defaultInstance makes the next EventBus.getDefault() build a
        // fresh bus with no earlier subscribers.
        java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Launches the app, waits for the guest row and opens the Mine tab. */
    static MainActivity openMine() throws Exception {
        // The user row must exist before the Mine tab is opened, because the tab shows the guest
        // taken from that row.
        MainActivity main = StartTest.launch();
        assertTrue(StartTest.await(() -> UserDao.queryUserOne() != null));
        // The first child of main_tab holds the tab items; child 4 is the one clicked to reach
        // Mine.
        ViewGroup items = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(0);
        items.getChildAt(4).performClick();
        assertTrue("the Mine page shows the guest",
                StartTest.await(() -> main.findViewById(R.id.tv_login) != null && main.findViewById(R.id.tv_login).isShown()));
        return main;
    }

    /** Follows the activity that from started last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        // Builds the activity from the intent that StartTest.started returns for type, then runs
        // setup, so the screen is created, resumed and visible before the caller touches its
        // views.
        return Robolectric.buildActivity(type, StartTest.started(type)).setup().get();
    }

    /**
     * Sets the text directly, with no key events, so only the field's content changes.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String phoneOfUser() {
        // Returns null while no user row exists, so callers can poll it before login completes.
        LoginUserBean user = UserDao.queryUserOne();
        return user == null ? null : user.getPhone();
    }

    static boolean toasted(String text) throws Exception {
        // Passes 10_000 to await, where most other calls use its default wait.
        return StartTest.await(() -> ShadowToast.showedToast(text), 10_000);
    }

    /** Mine → 登录 → phone, 获取验证码, the code the stand-in sent, 登录. */
    static MainActivity loginByPhone(String phone) throws Exception {
        MainActivity main = openMine();
        main.findViewById(R.id.tv_login).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.edit_tel, phone);
        login.findViewById(R.id.edit_get_verification_code).performClick();
        // The server records the code it issued for each number, so the test reads it back in
        // place of an SMS.
        assertTrue("the stand-in sent a code", StartTest.await(() -> server.lastSmsCode(phone) != null));
        type(login, R.id.edit_set_verification_code, server.lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        // The phone only appears in the stored row once the app has saved the account the server
        // returned.
        assertTrue("the account is stored", StartTest.await(() -> phone.equals(phoneOfUser())));
        return main;
    }

    @Test
    public void j3PhoneLoginShowsTheAccountOnMine() throws Exception {
        MainActivity main = loginByPhone("13800000000");
        LoginUserBean user = UserDao.queryUserOne();
        assertEquals("0", user.getIs_guest());
        // The token's account is the one the server holds for the number, so the login reached
        // that account and not a new guest.
        assertEquals(server.userIdForPhone("13800000000"), server.userIdForToken(user.getApi_token()));
        assertTrue("Mine shows the account", StartTest.await(() ->
                "读者小林".contentEquals(((TextView) main.findViewById(R.id.tv_mine_name)).getText())
                        && "爱看漫画".contentEquals(((TextView) main.findViewById(R.id.tv_mine_content)).getText())));
        // Once the account is shown, the login button is hidden instead of just being covered.
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void j3WrongOrEmptyCodeShowsTheAppsErrorAndStaysGuest() throws Exception {
        MainActivity main = openMine();
        main.findViewById(R.id.tv_login).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        // A seven-digit number must fail the number check before any code check is made.
        type(login, R.id.edit_tel, "1380000");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(toasted("请输入正确的手机号"));
        // With a valid number and no code typed, the next check to fail is the missing code.
        type(login, R.id.edit_tel, "13600000001");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(toasted("请输入验证码"));
        login.findViewById(R.id.edit_get_verification_code).performClick();
        assertTrue(StartTest.await(() -> server.lastSmsCode("13600000001") != null));
        // Picks a code that surely differs from the one issued: if the server sent 000000 it types
        // 111111, otherwise 000000.
        type(login, R.id.edit_set_verification_code, "000000".equals(server.lastSmsCode("13600000001")) ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(toasted("验证码错误"));
        // After the rejected code the stored user is still the guest, and the server made no
        // account for the number.
        assertEquals("1", UserDao.queryUserOne().getIs_guest());
        assertEquals(null, server.userIdForPhone("13600000001"));
    }

    /** A finger on the control: unlike performClick, nothing happens while it is not clickable. */
    static void touch(View control) throws Exception {
        // Unlike performClick, a touch only clicks if the view handles touches, so a control left
        // unclickable after an error makes the second request send nothing.
        StartTest.assertReachable(control);
        long down = android.os.SystemClock.uptimeMillis();
        // DOWN and UP hit the same point, 50 ms apart, which the view takes as a tap rather than a
        // long press.
        control.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        control.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // Android's View posts the click from ACTION_UP to the main looper, so the looper must be
        // idled for the click to run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void j3ACorrectedNumberGetsItsCodeWithoutLeavingTheField() throws Exception {
        MainActivity main = openMine();
        main.findViewById(R.id.tv_login).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.edit_tel, "1380000");
        // The first tap fails the number check; the test then checks that the same control still
        // works once the number is corrected.
        touch(login.findViewById(R.id.edit_get_verification_code));
        assertTrue(toasted("请输入正确的手机号"));
        type(login, R.id.edit_tel, "13800000002");
        touch(login.findViewById(R.id.edit_get_verification_code));
        assertTrue("the stand-in sent a code", StartTest.await(() -> server.lastSmsCode("13800000002") != null));
    }

    /** The device has app installed; WeChat's carries the certificate its SDK checks for. */
    static void install(String app) throws Exception {
        // Puts the package on Robolectric's package manager, so the app and the SDKs find the app
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = app;
        if ("com.tencent.mm".equals(app)) {
            // Reads the SDK's private signature constant by reflection, so the fake WeChat package
            // carries exactly the signature the SDK compares.
            java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                    .getDeclaredField("WX_APP_SIGNATURE");
            cert.setAccessible(true);
            info.signatures = new Signature[] {new Signature((String) cert.get(null))};
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat answers the app's login with code: its SDK channel starts the app's WXEntryActivity. */
    static void weChatAnswers(String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the success code in the WeChat SDK's responses, so the app goes on with the
        // code.
        resp.errCode = 0;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = new Bundle();
        // The response goes into the bundle the SDK channel carries, next to the token key the
        // receiving side reads.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The wrapper reports WeChat's package name, so the message looks as if it was sent from
        // WeChat and not from the app.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The SDK's send only starts an intent, so the test builds WXEntryActivity from the intent
        // it started to let the app handle the answer.
        Robolectric.buildActivity(WXEntryActivity.class, StartTest.started(WXEntryActivity.class)).setup();
    }

    /** The app the screen asked for a result (QQ or Weibo) answers OK with answer. */
    static void appAnswers(Activity screen, String app, Intent answer) throws Exception {
        // A one-element array lets the lambda keep the matching request between polls.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        assertTrue(app + " is asked", StartTest.await(() -> {
            // Drains the requests started for a result and drops those for other packages; it
            // stops at the first request for app, or when none are left, and polls again later.
            for (ShadowActivity.IntentForResult next; asked[0] == null
                    && (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
                asked[0] = app.equals(next.intent.getPackage()) ? next : null;
            }
            return asked[0] != null;
        }));
        // Delivers the answer as if app had returned RESULT_OK to the request it was given.
        shadowOf(screen).receiveResult(asked[0].intent, Activity.RESULT_OK, answer);
    }

    /** The stored user is the stand-in's account that holds the identity, new, so asked to bind a phone. */
    static void loggedInAsNewAccount(Callable<String> identity, String expected) throws Exception {
        // Waits until the stored user holds the expected social identity; identity reads a fresh
        // row on each poll.
        assertTrue("logged in", StartTest.await(() -> expected.equals(identity.call())));
        LoginUserBean user = UserDao.queryUserOne();
        assertEquals("0", user.getIs_guest());
        // The stored id must equal the server's account for the token, so the row and the token
        // belong to one account.
        assertEquals(user.getId(), server.userIdForToken(user.getApi_token()));
        // The bind-phone screen having been started is what marks the account as new.
        StartTest.started(MineSettingBingTwoMobile.class);
    }

    @Test
    public void j4WeChatLoginFromTheLoginScreen() throws Exception {
        MainActivity main = openMine();
        main.findViewById(R.id.tv_login).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        // WeChat is installed before the tap, so the app finds it when the login starts.
        install("com.tencent.mm");
        login.findViewById(R.id.iv_wxlogin).performClick();
        weChatAnswers("wx-code-1");
        // The stored wechat field must end up equal to the code that WeChat answered with.
        loggedInAsNewAccount(() -> UserDao.queryUserOne().getWechat(), "wx-code-1");
    }

    @Test
    public void j4QqLoginFromTheLoginScreen() throws Exception {
        MainActivity main = openMine();
        main.findViewById(R.id.tv_login).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        install("com.tencent.mobileqq");
        login.findViewById(R.id.iv_qqlogin).performClick();
        // The QQ reply carries an openid, an access token and an expires_in value as extras; the
        // openid is what must be stored.
        appAnswers(login, "com.tencent.mobileqq", new Intent().putExtra("openid", "qq-openid-1")
                .putExtra("access_token", "qq-token").putExtra("expires_in", 7776000));
        loggedInAsNewAccount(() -> UserDao.queryUserOne().getQq(), "qq-openid-1");
    }

    @Test
    public void j4WeiboLoginFromTheLoginSheet() throws Exception {
        MainActivity main = openMine();
        // what every login-gated action calls for a guest
        CommonUtils.toLoginDialogActivity(main, false);
        // The guest's login sheet, which offers the social logins too.
        CartoonLoginDialogActivity sheet = follow(main, CartoonLoginDialogActivity.class);
        install("com.sina.weibo");
        sheet.findViewById(R.id.iv_sinalogin).performClick();
        // The Weibo reply carries the uid and an access token; the uid is what must be stored.
        appAnswers(sheet, "com.sina.weibo", new Intent().putExtra("uid", "wb-uid-1").putExtra("access_token", "wb-token"));
        loggedInAsNewAccount(() -> UserDao.queryUserOne().getWeibo(), "wb-uid-1");
    }

    /** Mine → 设置 → 退出登录 → confirm. */
    static void logout(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_mine_to_software_setting).performClick();
        SoftwareSettingActivity settings = follow(main, SoftwareSettingActivity.class);
        settings.findViewById(R.id.btn_login_out).performClick();
        // The confirm button sits in the dialog the logout tap opened, which is the latest dialog
        // shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Logout ends with a guest row, not an empty table, so both conditions are polled
        // together.
        assertTrue("back to a guest", StartTest.await(() -> UserDao.queryUserOne() != null
                && "1".equals(UserDao.queryUserOne().getIs_guest())));
    }

    @Test
    public void j6LogoutClearsUserAndHistoryAndBecomesGuest() throws Exception {
        MainActivity main = loginByPhone("13500000001");
        // A reading history row written straight into the database, so the test can check that
        // logout clears it.
        ReadHistory read = new ReadHistory();
        read.setBookid(101);
        read.setChapter_id(1001);
        read.setShow_time(System.currentTimeMillis());
        ReadHistoryDbUtil.insertReadHistoryBean(read);
        // Read before logout, so it can be compared with the guest that logout creates.
        String account = server.userIdForPhone("13500000001");
        logout(main);
        assertTrue(ReadHistoryDbUtil.queryReadHistoryBean().isEmpty());
        LoginUserBean guest = UserDao.queryUserOne();
        // The new guest is a different account from the logged-out one, and the server knows the
        // guest's token.
        assertTrue(!account.equals(guest.getId()));
        assertNotNull(server.userIdForToken(guest.getApi_token()));
        assertTrue("Mine shows the guest again", StartTest.await(() -> main.findViewById(R.id.tv_login).isShown()));
    }

    @Test
    public void j5QuickReloginWithTheLastAccount() throws Exception {
        MainActivity main = loginByPhone("13500000002");
        String account = server.userIdForPhone("13500000002");
        logout(main);
        // what every login-gated action calls for a guest
        CommonUtils.toLoginDialogActivity(main, false);
        // After a logout, the guest is offered the last account instead of the full login sheet.
        CartoonLastLoginDialogActivity last = follow(main, CartoonLastLoginDialogActivity.class);
        // The dialog names the last account by 读者 followed by the server's id for it.
        assertEquals("读者" + account, text(last, R.id.tv_last_show_name));
        last.findViewById(R.id.tv_login).performClick();
        assertTrue(StartTest.await(() -> "13500000002".equals(phoneOfUser())));
        // The re-login reaches the same account on the server, not a new one.
        assertEquals(account, server.userIdForToken(UserDao.queryUserOne().getApi_token()));
        // On success the dialog closes itself.
        assertTrue(StartTest.await(last::isFinishing));
        assertTrue("Mine shows the account", StartTest.await(() -> !main.findViewById(R.id.tv_login).isShown()
                && ("读者" + account).equals(text(main, R.id.tv_mine_name))));
    }

    /** Offline, the quick re-login fails: its spinner goes and the dialog stays open for another try. */
    @Test
    public void j5AFailedQuickReloginHidesItsSpinner() throws Exception {
        MainActivity main = loginByPhone("13500000007");
        logout(main);
        CommonUtils.toLoginDialogActivity(main, false);
        CartoonLastLoginDialogActivity last = follow(main, CartoonLastLoginDialogActivity.class);
        // Without an active network the app sees the device as offline, so the re-login has to
        // fail.
        shadowOf((ConnectivityManager) last.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        last.findViewById(R.id.tv_login).performClick();
        // The spinner is the latest dialog right after the tap, before any answer arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue("the spinner shows", loading instanceof LoadingDialog && loading.isShowing());
        assertTrue("the spinner goes", StartTest.await(() -> !loading.isShowing()));
        // After the failure the dialog stays open and the user is still a guest.
        assertTrue(!last.isFinishing() && "1".equals(UserDao.queryUserOne().getIs_guest()));
    }

    @Test
    public void j7BindPhoneFromTheProfile() throws Exception {
        MainActivity main = openMine();
        // Kept to check that binding adds the phone to this same guest account.
        String guestId = UserDao.queryUserOne().getId();
        main.findViewById(R.id.iv_head).performClick();
        SettingMineContentActivity profile = follow(main, SettingMineContentActivity.class);
        // The unbound row reads 立即绑定; after binding it shows the number instead.
        assertEquals("立即绑定", text(profile, R.id.tv_setting_bind_mobile));
        profile.findViewById(R.id.rl_setting_bind_mobile).performClick();
        MineSettingBingMobile bind = follow(profile, MineSettingBingMobile.class);
        type(bind, R.id.edit_tel, "13900000001");
        bind.findViewById(R.id.edit_get_verification_code).performClick();
        assertTrue(StartTest.await(() -> server.lastSmsCode("13900000001") != null));
        type(bind, R.id.edit_set_verification_code, server.lastSmsCode("13900000001"));
        // the screen's buttons drop a second tap within 0.5 s
        Thread.sleep(600);
        bind.findViewById(R.id.btn_login).performClick();
        assertTrue(StartTest.await(() -> "13900000001".equals(phoneOfUser())));
        // The server puts the phone on the guest's existing account and makes no new one.
        assertEquals(guestId, server.userIdForPhone("13900000001"));
        assertTrue(toasted("绑定成功"));
        // On success the bind screen closes itself, and the profile row shows the number.
        assertTrue(bind.isFinishing());
        assertEquals("13900000001", text(profile, R.id.tv_setting_bind_mobile));
    }

    @Test
    public void j7BindRefusesATakenNumberOrWrongCode() throws Exception {
        MainActivity main = openMine();
        // the screen a first social login opens
        CommonUtils.toMIneSettingBingTwoMobile(main);
        MineSettingBingTwoMobile bind = follow(main, MineSettingBingTwoMobile.class);
        // The test expects the server to already hold this number for another account.
        type(bind, R.id.edit_tel, "13800000000");
        // Tapping without a code must fail on the missing code before any server call is made.
        bind.findViewById(R.id.btn_login).performClick();
        assertTrue(toasted("请输入验证码"));
        bind.findViewById(R.id.edit_get_verification_code).performClick();
        assertTrue(StartTest.await(() -> server.lastSmsCode("13800000000") != null));
        type(bind, R.id.edit_set_verification_code, server.lastSmsCode("13800000000"));
        bind.findViewById(R.id.btn_login).performClick();
        assertTrue(toasted("该手机号已绑定其他账号"));
        type(bind, R.id.edit_tel, "13900000002");
        // The new number gets no code from the server, so 123456 cannot match one and the server
        // must refuse it.
        type(bind, R.id.edit_set_verification_code, "123456");
        bind.findViewById(R.id.btn_login).performClick();
        assertTrue(toasted("验证码错误"));
        // Neither attempt left the number bound, either on the server or in the stored row.
        assertEquals(null, server.userIdForPhone("13900000002"));
        // A null and an empty phone count as the same, since an unbound row may hold either.
        assertEquals("", UserDao.queryUserOne().getPhone() == null ? "" : UserDao.queryUserOne().getPhone());
    }

    /** Mine → avatar: the profile of an account logged in by phone. */
    static SettingMineContentActivity profileOf(String phone) throws Exception {
        // Logs in first, so the profile belongs to a real account and not a guest.
        MainActivity main = loginByPhone(phone);
        main.findViewById(R.id.iv_head).performClick();
        return follow(main, SettingMineContentActivity.class);
    }

    @Test
    public void j8BindWeChatFromTheProfile() throws Exception {
        SettingMineContentActivity profile = profileOf("13500000003");
        install("com.tencent.mm");
        profile.findViewById(R.id.rl_setting_bind_wx).performClick();
        weChatAnswers("wx-code-2");
        // The bound row shows the identity the app received from WeChat, here its code.
        assertTrue("the row shows it bound", StartTest.await(() -> "wx-code-2".equals(text(profile, R.id.tv_setting_bind_wx))));
    }

    @Test
    public void j8BindQqFromTheProfile() throws Exception {
        SettingMineContentActivity profile = profileOf("13500000005");
        install("com.tencent.mobileqq");
        profile.findViewById(R.id.rl_setting_bind_qq).performClick();
        appAnswers(profile, "com.tencent.mobileqq", new Intent().putExtra("openid", "qq-openid-2")
                .putExtra("access_token", "qq-token").putExtra("expires_in", 7776000));
        // The bound row shows the openid from the QQ reply.
        assertTrue("the row shows it bound", StartTest.await(() -> "qq-openid-2".equals(text(profile, R.id.tv_setting_bind_qq))));
    }

    @Test
    public void j8BindWeiboFromTheProfile() throws Exception {
        SettingMineContentActivity profile = profileOf("13500000006");
        install("com.sina.weibo");
        profile.findViewById(R.id.rl_setting_bind_wb).performClick();
        appAnswers(profile, "com.sina.weibo", new Intent().putExtra("uid", "wb-uid-2").putExtra("access_token", "wb-token"));
        // The bound row shows the uid from the Weibo reply.
        assertTrue("the row shows it bound", StartTest.await(() -> "wb-uid-2".equals(text(profile, R.id.tv_setting_bind_wb))));
    }

    @Test
    public void j9EditNicknameSignatureGenderBirthday() throws Exception {
        MainActivity main = loginByPhone("13500000004");
        main.findViewById(R.id.iv_head).performClick();
        SettingMineContentActivity profile = follow(main, SettingMineContentActivity.class);
        profile.findViewById(R.id.rl_mine_setting_name).performClick();
        SettingMineName name = follow(profile, SettingMineName.class);
        // A name of only spaces must be refused like an empty one.
        type(name, R.id.et_mine_setting_change_name, "  ");
        name.findViewById(R.id.action_all).performClick();
        assertTrue(toasted("请输入需要修改的名字"));
        type(name, R.id.et_mine_setting_change_name, "新昵称");
        name.findViewById(R.id.action_all).performClick();
        // A saved name closes the edit screen.
        assertTrue(StartTest.await(() -> name.isFinishing()));
        profile.findViewById(R.id.rl_mine_setting_personalized_signature).performClick();
        MineSettingIdiographActivity sign = follow(profile, MineSettingIdiographActivity.class);
        type(sign, R.id.et_push_comment, "今天也看漫画");
        sign.findViewById(R.id.action_all).performClick();
        assertTrue(StartTest.await(() -> sign.isFinishing()));
        profile.findViewById(R.id.rl_mine_setting_sex).performClick();
        // btn_wo is the button that sets the gender to 女, which the user row stores as 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wo).performClick();
        assertTrue(StartTest.await(() -> "女".equals(text(profile, R.id.tv_mine_setting_sex))));
        profile.findViewById(R.id.rl_mine_setting_age).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> buttons = new java.util.ArrayList<>();
        // The picker's confirm button is found by its text 确定.
        picker.getWindow().getDecorView().findViewsWithText(buttons, "确定", View.FIND_VIEWS_WITH_TEXT);
        View sure = buttons.get(0);
        // The first NumberPicker found in the dialog is taken as the year wheel.
        android.widget.NumberPicker year = findYearWheel(picker.getWindow().getDecorView());
        // the user turns the year wheel back 20 years
        java.lang.reflect.Method turn = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        // Twenty years back from the picker's current year gives an age of 20.
        turn.invoke(year, year.getValue() - 20, true);
        sure.performClick();
        assertTrue(StartTest.await(() -> "20".equals(text(profile, R.id.tv_mine_setting_age))));
        assertEquals("新昵称", text(profile, R.id.tv_mine_setting_name));
        LoginUserBean user = UserDao.queryUserOne();
        assertEquals("新昵称", user.getNickname());
        assertEquals("今天也看漫画", user.getSignature());
        // The row keeps the gender as a number: 女 is stored as 2.
        assertEquals(2, user.getGender());
        assertEquals(20, user.getAge());
        // The Mine page picks up the new name and signature as well.
        assertTrue("Mine shows them", StartTest.await(() -> "新昵称".equals(text(main, R.id.tv_mine_name))
                && "今天也看漫画".equals(text(main, R.id.tv_mine_content))));
    }

    @Test
    public void j9AvatarFromTheCameraIsUploaded() throws Exception {
        // the device has its shared storage mounted
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        MainActivity main = loginByPhone("13500000005");
        main.findViewById(R.id.iv_head).performClick();
        SettingMineContentActivity profile = follow(main, SettingMineContentActivity.class);
        // the user grants the camera and storage
        shadowOf(profile.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Drains earlier requests, so the next one read is the camera request this test causes.
        while (shadowOf(profile).getNextStartedActivityForResult() != null) {
            // drops the screens started before
        }
        profile.findViewById(R.id.rl_mine_setting_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        // The failure message prints the whole intent, to show what was started instead.
        assertEquals(camera.intent.toString(), android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes its picture where the app asked
        java.io.File photo = new java.io.File(com.bytedance.bdtracker.StorageUtils.getPicDir() + "tmp.jpg");
        byte[] jpeg = new byte[2048];
        // Seed 5 fills the 2048 bytes the same way on each run; the bytes are compared again after
        // the upload.
        new java.util.Random(5).nextBytes(jpeg);
        java.nio.file.Files.write(photo.toPath(), jpeg);
        // The camera answers OK with no data, so the app must read the file it asked for.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        // After the photo the app asks for a crop; answering it with an empty intent lets the app
        // go on to the upload.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        String id = server.userIdForPhone("13500000005");
        // The server serves each account's uploaded avatar under its id.
        java.net.URL avatar = new java.net.URL("http://127.0.0.1:" + server.getPort() + "/img/avatar/" + id + ".png");
        assertTrue("the stand-in holds the upload", StartTest.await(() -> {
            try (java.io.InputStream in = avatar.openStream()) {
                // The served bytes must equal the written ones, so the upload carried the file
                // unchanged.
                return java.util.Arrays.equals(jpeg, in.readAllBytes());
            }
        }));
    }

    static android.widget.NumberPicker findYearWheel(View view) {
        // Depth-first search through the view tree that returns the first NumberPicker it meets.
        if (view instanceof android.widget.NumberPicker) {
            return (android.widget.NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.NumberPicker found = findYearWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when the tree holds no NumberPicker.
        return null;
    }
}
