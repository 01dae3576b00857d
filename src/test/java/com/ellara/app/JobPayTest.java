package com.ellara.app;

import static com.ellara.app.StartTest.await;
import static com.ellara.app.StartTest.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserDao;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.activity.cartoon.CartoonBuyDialogActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonBuyListDialogActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.app.mainpage.activity.mine.PayingDialogActivity;
import com.ellara.server.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 16: paying for content (J29-J40), from the program's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JobPayTest {
    static StandInServer server;
    /** Each test logs in its own new account, so purchases of one test don't meet another. */
    static int nextPhone = 0;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start(0);
        System.setProperty("ellara.backend", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newEventBus() throws Exception {
        StartTest.resetEventBus();
    }

    /** Launches, logs in by SMS as a new account, starts the app again; returns the main screen. */
    static MainActivity launchLoggedIn() throws Exception {
        Activity first = StartTest.launch();
        String phone = "1390000000" + (nextPhone++);
        LoginPageManager.getInstance().doCaptcha(first, phone, 1);
        assertTrue(await(() -> server.lastSmsCode(phone) != null));
        LoginPageManager.getInstance().doLoginPost(first, phone, server.lastSmsCode(phone));
        assertTrue("logged in", await(() -> UserDao.queryUserOne() != null && phone.equals(UserDao.queryUserOne().getPhone())));
        return StartTest.launch();
    }

    static String uid() {
        return server.userIdForToken(UserDao.queryUserOne().getApi_token());
    }

    /** Follows the intent the activity started, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> to) throws Exception {
        assertTrue(to.getSimpleName() + " starts", await(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup().get();
    }

    /** Opens the reader on a paid chapter and follows it (past its one-time guidance) to the buy sheet. */
    static CartoonBuyDialogActivity openBuySheet(MainActivity main, CartoonReadActivity[] reader) throws Exception {
        CommonUtils.toReadingActivity(main, "1004", "101", false, false);
        CartoonReadActivity read = follow(main, CartoonReadActivity.class);
        reader[0] = read;
        final List<Intent> sheet = new ArrayList<>();
        assertTrue("the buy sheet opens", await(() -> {
            Intent next = shadowOf(read).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(CartoonBuyDialogActivity.class.getName())) {
                sheet.add(next);
            }
            return !sheet.isEmpty();
        }));
        CartoonBuyDialogActivity buy = Robolectric.buildActivity(CartoonBuyDialogActivity.class, sheet.get(0)).setup().get();
        assertEquals("亲，需观看视频解锁本话", text(buy, R.id.tv_dialog_cartoon_pay_title));
        assertEquals("单张解锁", text(buy, R.id.tv_to_vip));
        buy.findViewById(R.id.tv_to_vip).performClick();
        assertEquals("the diamond panel", View.VISIBLE, buy.findViewById(R.id.rl_buy_all_two).getVisibility());
        return buy;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- J29 unlock a paid chapter with diamonds ----

    @Test
    public void enoughDiamondsUnlockTheChapterAndTheStandInDeductsThem() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        server.setBalance(uid, 0, 100);
        CartoonReadActivity[] reader = new CartoonReadActivity[1];
        CartoonBuyDialogActivity sheet = openBuySheet(main, reader);
        assertEquals("30钻石", text(sheet, R.id.tv_two_number));
        assertEquals("100钻石", text(sheet, R.id.tv_two_to_number_number));
        assertEquals("解锁", text(sheet, R.id.tv_to_buy_number));
        sheet.findViewById(R.id.tv_two_locked_stat).performClick(); // auto-buy on
        sheet.findViewById(R.id.tv_to_buy_number).performClick();
        assertTrue("the stand-in holds the purchase", await(() -> server.holdsChapter(uid, 1004)));
        assertEquals("30 diamonds deducted", "70:0", server.balance(uid));
        assertEquals("auto-buy kept for the comic", Arrays.asList(101), server.autobuyComics(uid));
        CartoonReadActivity read = reader[0];
        assertTrue("the chapter opens with its pages", await(() -> read.cartoonReadImgBeanList.size() >= 4
                && read.cartoonReadImgBeanList.get(0).getName().endsWith("/img/page/1004/1.jpeg")));
        assertTrue("the sheet closes", sheet.isFinishing());
    }

    // ---- J29 too few diamonds -> J31 top up ----

    @Test
    public void tooFewDiamondsLeadToTopUpWhoseOrdersStayUnpaid() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        server.setBalance(uid, 0, 10);
        CartoonBuyDialogActivity sheet = openBuySheet(main, new CartoonReadActivity[1]);
        assertEquals("充值并解锁", text(sheet, R.id.tv_to_buy_number));
        sheet.findViewById(R.id.tv_to_buy_number).performClick();
        CartoonBuyListDialogActivity list = follow(sheet, CartoonBuyListDialogActivity.class);
        View screen = list.getWindow().getDecorView();
        assertTrue("the packages of v1/charge/config", await(() -> showsText(screen, "300钻石") || showsText(screen, "300")));
        list.findViewById(R.id.tv_login).performClick();
        PayingDialogActivity pay = follow(list, PayingDialogActivity.class);
        assertEquals("购买300钻", text(pay, R.id.tv_dialog_show_money));
        pay.findViewById(R.id.ll_dialog_wx_pay_push).performClick();
        assertTrue("a WeChat Pay order", await(() -> server.orders(uid).contains("diamond:2:0:false")));
        assertFalse("no success screen", showsText(pay.getWindow().getDecorView(), "充值成功"));
        assertEquals("the balance stays", "10:0", server.balance(uid));
        assertFalse("the chapter stays locked", server.holdsChapter(uid, 1004));
    }
}
