/*
 * Walks the app's paying paths against one StandInServer started for the class. The paths cover
 * unlocking chapters with diamonds, topping up, wallet bills, redeem codes, bought and auto-buy
 * lists, VIP plans, pendants and gift coins, reward videos, batch buying and the short VIP offer.
 * Each test logs in a fresh account through launchLoggedIn, sets balances or VIP expiry directly
 * on the server, then clicks through screens, building each started screen with follow. It checks
 * both what screens show and what the server recorded. Payments are only ordered and never
 * completed, so tests expect orders to appear while balances and VIP state stay as they were.
 * Helpers such as openSheet, openWallet and openVipCentre hold the click paths several tests
 * share.
 */
package com.ellara.app;

import static com.ellara.app.StartTest.await;
import static com.ellara.app.StartTest.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ExpressAdInfo;
import com.bytedance.bdtracker.UserDao;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.activity.ad.ADFailureInAnimActivity;
import com.ellara.app.mainpage.activity.ad.RewardVideoActivity;
import com.ellara.app.mainpage.activity.cartoon.AllNumberBuyChapterActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonBuyDialogActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonBuyListDialogActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.app.mainpage.activity.mine.CancelAutomaticBuyCartoonActivity;
import com.ellara.app.mainpage.activity.mine.MineBuyCartoonListActivity;
import com.ellara.app.mainpage.activity.mine.MineAllTaskActivity;
import com.ellara.app.mainpage.activity.mine.MineConsumptionActivity;
import com.ellara.app.mainpage.activity.mine.MineShowMoneyActivity;
import com.ellara.app.mainpage.activity.mine.MineSignToInDialogActivity;
import com.ellara.app.mainpage.activity.mine.MineWalletActivity;
import com.ellara.app.mainpage.activity.mine.PayingAllNumberChapterDialogActivity;
import com.ellara.app.mainpage.activity.mine.PayingDialogActivity;
import com.ellara.app.mainpage.activity.mine.PayingMonthDialogActivity;
import com.ellara.app.mainpage.activity.mine.ShowMainPayMonthActivity;
import com.ellara.app.mainpage.activity.mine.ShowMainPayOneMoneythActivity;
import com.ellara.app.mainpage.activity.mine.ToPayMonthListActivity;
import com.ellara.app.mainpage.activity.mine.RechargeActivity;
import com.ellara.app.mainpage.activity.mine.RedeemCodeActivity;
import com.ellara.app.mainpage.fragment.mine.MineNewTaskFragment;
import com.ellara.app.wxapi.WXPayEntryActivity;
import com.ellara.server.StandInServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Paying for content, from the program's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JobPayTest {
    /**
     * Shared by all tests; each test uses its own account, so purchases kept in the store don't
     * reach another test's checks.
     */
    static StandInServer server;
    /** Each test logs in its own new account, so purchases of one test don't meet another. */
    static int nextPhone = 0;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // Started on port 0 and read back through getPort(), and the bound port is published for
        // the app on the next line.
        server.start(0);
        System.setProperty("ellara.backend", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Stops the shared server after the last test.
        server.stop();
    }

    @Before
    public void newEventBus() throws Exception {
        // Runs before every test, so each starts with a freshly reset event bus.
        StartTest.resetEventBus();
    }

    /** Launches, logs in by SMS as a new account, starts the app again; returns the main screen. */
    static MainActivity launchLoggedIn() throws Exception {
        // The first launch only hosts the login; the second launch returns a main screen that
        // starts logged in.
        Activity first = StartTest.launch();
        // Appends the counter to a fixed prefix: the first call gives "13900000000", the second
        // "13900000001".
        String phone = "1390000000" + (nextPhone++);
        StartTest.logIn(first, server, phone);
        return StartTest.launch();
    }

    static String uid() {
        // Maps the API token of the single locally stored user to the server's user id, so it only
        // works after a login has stored that user.
        return server.userIdForToken(UserDao.queryUserOne().getApi_token());
    }

    /** Follows the intent the activity started for the screen to, as the system would (others started are passed over). */
    static <T extends Activity> T follow(Activity from, Class<T> to) throws Exception {
        // The intent is looked up by target type through StartTest.started, and any other screens
        // started in between are skipped. setup() then creates, starts and resumes the screen.
        return Robolectric.buildActivity(to, StartTest.started(to)).setup().get();
    }

    /** Buys chapter 1004 of comic 101 through the reader's buy sheet with diamonds the test gives. */
    static void buyChapter(MainActivity main, String uid, boolean autoBuy) throws Exception {
        // 50 coins and 100 diamonds, enough for the 30-diamond chapter; walletAndSpending builds
        // its expected totals on these numbers.
        server.setBalance(uid, 50, 100);
        // A throwaway array, since callers of this helper don't use the reader screen.
        CartoonBuyDialogActivity sheet = openBuySheet(main, new CartoonReadActivity[1]);
        if (autoBuy) {
            // This view turns auto-buy on for the comic before buying.
            sheet.findViewById(R.id.tv_two_locked_stat).performClick();
        }
        sheet.findViewById(R.id.tv_to_buy_number).performClick();
        // Polled until the server records chapter 1004 for the account.
        assertTrue(await(() -> server.holdsChapter(uid, 1004)));
    }

    /** Mine tab, then the wallet row. */
    static MineWalletActivity openWallet(MainActivity main) throws Exception {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(0)).getChildAt(4).performClick();
        // Runs pending main-thread work so the Mine screen's views exist before ll_mine_wallet is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_mine_wallet).performClick();
        return follow(main, MineWalletActivity.class);
    }

    /** A reader with 5 diamonds: wallet -> 充值 -> the first package's pay dialog. */
    static PayingDialogActivity topUpFromTheWallet() throws Exception {
        MainActivity main = launchLoggedIn();
        // 5 diamonds, the figure the recharge screen must show next.
        server.setBalance(uid(), 0, 5);
        MineWalletActivity wallet = openWallet(main);
        wallet.findViewById(R.id.btn_mine_buy).performClick();
        RechargeActivity recharge = follow(wallet, RechargeActivity.class);
        // The balance appearing shows the charge configuration has loaded, so the first package's
        // buy button is ready.
        assertTrue("the balance of v1/charge/config", await(() -> showsText(recharge.getWindow().getDecorView(), "5")));
        recharge.findViewById(R.id.btn_mine_buy).performClick();
        return follow(recharge, PayingDialogActivity.class);
    }

    static AbsListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    static int count(AbsListView list) {
        // Reports 0 until an adapter is set, so tests can poll a list whose data has not come yet.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The buy sheet, switched to its diamond panel. */
    static CartoonBuyDialogActivity openBuySheet(MainActivity main, CartoonReadActivity[] reader) throws Exception {
        CartoonBuyDialogActivity buy = openSheet(main, reader);
        // The sheet opens on the other panel, whose switch reads 单张解锁; clicking it shows the
        // diamond panel.
        assertEquals("单张解锁", text(buy, R.id.tv_to_vip));
        buy.findViewById(R.id.tv_to_vip).performClick();
        assertEquals("the diamond panel", View.VISIBLE, buy.findViewById(R.id.rl_buy_all_two).getVisibility());
        return buy;
    }

    /** Opens the reader on a paid chapter and follows it (past its one-time guidance) to the buy sheet. */
    static CartoonBuyDialogActivity openSheet(MainActivity main, CartoonReadActivity[] reader) throws Exception {
        // Chapter 1004 of comic 101, a paid chapter.
        CommonUtils.toReadingActivity(main, "1004", "101", false, false);
        CartoonReadActivity read = follow(main, CartoonReadActivity.class);
        // Handed back through the array because the method returns the sheet.
        reader[0] = read;
        final List<Intent> sheet = new ArrayList<>();
        // Each getNextStartedActivity call takes the next recorded intent, so polling drains the
        // guidance and any other screens until the sheet's intent turns up.
        assertTrue("the buy sheet opens", await(() -> {
            Intent next = shadowOf(read).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(CartoonBuyDialogActivity.class.getName())) {
                sheet.add(next);
            }
            return !sheet.isEmpty();
        }));
        // Built from the recorded intent so the sheet gets the extras the reader gave it.
        return Robolectric.buildActivity(CartoonBuyDialogActivity.class, sheet.get(0)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- unlock a paid chapter with diamonds ----

    @Test
    public void enoughDiamondsUnlockTheChapterAndTheStandInDeductsThem() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        // 100 diamonds and no coins.
        server.setBalance(uid, 0, 100);
        CartoonReadActivity[] reader = new CartoonReadActivity[1];
        CartoonBuyDialogActivity sheet = openBuySheet(main, reader);
        // Price 30 with 100 held is enough, so the button reads 解锁 rather than offering a top-up.
        assertEquals("30钻石", text(sheet, R.id.tv_two_number));
        assertEquals("100钻石", text(sheet, R.id.tv_two_to_number_number));
        assertEquals("解锁", text(sheet, R.id.tv_to_buy_number));
        sheet.findViewById(R.id.tv_two_locked_stat).performClick(); // auto-buy on
        sheet.findViewById(R.id.tv_to_buy_number).performClick();
        assertTrue("the stand-in holds the purchase", await(() -> server.holdsChapter(uid, 1004)));
        // 100 − 30 = 70 diamonds, which the server reports as "70:0".
        assertEquals("30 diamonds deducted", "70:0", server.balance(uid));
        assertEquals("auto-buy kept for the comic", Arrays.asList(101), server.autobuyComics(uid));
        CartoonReadActivity read = reader[0];
        // The reader that opened the sheet now loads the bought chapter's pages.
        assertTrue("the chapter opens with its pages", await(() -> read.cartoonReadImgBeanList.size() >= 4
                && read.cartoonReadImgBeanList.get(0).getName().endsWith("/img/page/1004/1.jpeg")));
        assertTrue("the sheet closes", sheet.isFinishing());
        // With auto-buy on, the next locked chapter is bought on opening, without the sheet: 70 −
        // 30 = 40.
        CommonUtils.toReadingActivity(main, "1005", "101", false, false);
        CartoonReadActivity next = follow(main, CartoonReadActivity.class);
        assertTrue("the next locked chapter opens bought", await(() -> next.cartoonReadImgBeanList.size() >= 4
                && next.cartoonReadImgBeanList.get(0).getName().endsWith("/img/page/1005/1.jpeg")));
        assertTrue(server.holdsChapter(uid, 1005));
        assertEquals("30 more deducted", "40:0", server.balance(uid));
    }

    // ---- too few diamonds -> top up ----

    @Test
    public void tooFewDiamondsLeadToTopUpWhoseOrdersStayUnpaid() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        // 10 diamonds is below the price of 30, so the sheet's button offers to top up.
        server.setBalance(uid, 0, 10);
        CartoonBuyDialogActivity sheet = openBuySheet(main, new CartoonReadActivity[1]);
        assertEquals("充值并解锁", text(sheet, R.id.tv_to_buy_number));
        sheet.findViewById(R.id.tv_to_buy_number).performClick();
        CartoonBuyListDialogActivity list = follow(sheet, CartoonBuyListDialogActivity.class);
        View screen = list.getWindow().getDecorView();
        // Either form of the package text counts as the packages having loaded.
        assertTrue("the packages of v1/charge/config", await(() -> showsText(screen, "300钻石") || showsText(screen, "300")));
        // tv_login here is the package list's buy button.
        list.findViewById(R.id.tv_login).performClick();
        PayingDialogActivity pay = follow(list, PayingDialogActivity.class);
        assertEquals("购买300钻", text(pay, R.id.tv_dialog_show_money));
        pay.findViewById(R.id.ll_dialog_wx_pay_push).performClick();
        // An order is created, but nothing pays it, so the balance stays at 10 and the chapter
        // stays locked.
        assertTrue("a WeChat Pay order", await(() -> server.orders(uid).contains("diamond:2:0:false")));
        assertFalse("no success screen", showsText(pay.getWindow().getDecorView(), "充值成功"));
        assertEquals("the balance stays", "10:0", server.balance(uid));
        assertFalse("the chapter stays locked", server.holdsChapter(uid, 1004));
    }

    @Test
    public void topUpFromTheWalletWithAlipayCreatesAnOrderThatStaysUnpaid() throws Exception {
        // The helper leaves a 5-diamond account with the first package's pay dialog open.
        PayingDialogActivity pay = topUpFromTheWallet();
        String uid = uid();
        pay.findViewById(R.id.ll_dialog_zfb_pay_push).performClick();
        assertTrue("an Alipay order", await(() -> server.orders(uid).contains("diamond:2:1:false")));
        // The Alipay step reports failure inside the dialog.
        assertTrue("Alipay reports no payment", await(() -> showsText(pay.getWindow().getDecorView(), "支付失败")));
        assertFalse("no success screen", showsText(pay.getWindow().getDecorView(), "充值成功"));
        assertEquals("the balance stays", "5:0", server.balance(uid));
    }

    @Test
    public void aWeChatPayResultReachesTheWaitingPayDialogThroughWXPayEntryActivity() throws Exception {
        PayingDialogActivity pay = topUpFromTheWallet();
        String uid = uid();
        pay.findViewById(R.id.ll_dialog_wx_pay_push).performClick();
        assertTrue("a WeChat Pay order", await(() -> server.orders(uid).contains("diamond:2:0:false")));
        // WeChat answers through the SDK's own channel, to the app's pay entry
        PayResp resp = new PayResp();
        // ERR_OK marks the payment as succeeded; toBundle writes the response's fields into the
        // bundle the SDK message carries.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The bundle also carries this token key entry next to the response fields.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = pay.getPackageName();
        // The message targets the app's own wxapi.WXPayEntryActivity.
        args.targetClassName = pay.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        // The SDK starts the target activity, and Robolectric records the intent, which is read
        // back on the next line.
        assertTrue(MMessageActV2.send(pay.getApplicationContext(), args));
        Intent delivered = StartTest.started(WXPayEntryActivity.class);
        ResolveInfo entry = pay.getPackageManager().resolveActivity(delivered, 0);
        // The entry must resolve through the manifest and be exported.
        assertTrue("declared and open to WeChat", entry != null && entry.activityInfo.exported);
        // The entry screen passes the result on and finishes itself.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, delivered).setup().get().isFinishing());
        assertTrue("the dialog shows WeChat's result", await(() -> showsText(pay.getWindow().getDecorView(), "充值成功")));
        // The dialog's success comes from the client-side result alone; the server received no
        // payment, so the balance stays at 5.
        assertEquals("the stand-in was paid nothing", "5:0", server.balance(uid));
    }

    // ---- wallet, bills and spending ----

    @Test
    public void walletAndSpendingShowWhatWasBought() throws Exception {
        // A static flag on the dialog class, reset so a flag left by an earlier test can't keep
        // the dialog from showing.
        MineSignToInDialogActivity.isShow = false; // a dialog a past test left open must not stop this one
        MainActivity main = launchLoggedIn();
        String uid = uid();
        // the day's sign-in dialog that the launch opened, tapped after the purchase (which sets the balance)
        MineSignToInDialogActivity sign = follow(main, MineSignToInDialogActivity.class);
        // buyChapter gives 50 coins and 100 diamonds, then spends 30 diamonds.
        buyChapter(main, uid, false);
        StartTest.tap(sign.findViewById(R.id.iv_mine_one_day_fanbei));
        // 50 coins + 10 for signing in = 60.
        assertTrue("signed in", await(() -> server.coinsOf(uid) == 60));
        // the 绑定手机 task, in the task list that a "task: new" push opens
        CommonUtils.toMineAllTaskActivity(main, 1);
        MineAllTaskActivity tasks = follow(main, MineAllTaskActivity.class);
        View phone = JobRewardTest.taskRow(JobRewardTest.taskList(tasks, MineNewTaskFragment.class), "绑定手机");
        // Waits out the one-second click guard before tapping the task.
        Thread.sleep(1_100); // the app's click guard drops a tap within a second of the last
        phone.findViewById(R.id.tv_iten_task_status).performClick();
        // 60 + 50 for the task = 110 coins.
        assertTrue("its bonus taken", await(() -> server.coinsOf(uid) == 110));
        MineWalletActivity wallet = openWallet(main);
        // 100 − 30 = 70 diamonds.
        assertTrue("diamonds after the purchase", await(() -> "70".equals(text(wallet, R.id.tv_mine_diamond))));
        assertEquals("coins", "110", text(wallet, R.id.tv_mine_money));
        wallet.findViewById(R.id.ll_mine_to_wallet_six).performClick();
        MineConsumptionActivity spending = follow(wallet, MineConsumptionActivity.class);
        // Calls freeJLClick directly with a null view instead of clicking a view.
        spending.freeJLClick(null);
        View screen = spending.getWindow().getDecorView();
        assertTrue("the chapter bought", await(() -> showsText(screen, "购买“第4话”")));
        assertTrue("its cost", showsText(screen, "-30钻石"));
        wallet.findViewById(R.id.ll_mine_to_wallet_two).performClick();
        MineShowMoneyActivity bills = follow(wallet, MineShowMoneyActivity.class);
        View coins = bills.getWindow().getDecorView();
        assertTrue("the coin bill", await(() -> showsText(coins, "剩余金币") && showsText(coins, "110")));
        AbsListView rows = list(bills, R.id.lv_content);
        // Three rows in the coin bill; only rows 1 and 2 are compared with grants.
        assertTrue("the coins granted", await(() -> count(rows) == 3));
        String[][] grants = {{"绑定手机", "50"}, {"签到", "10"}}; // newest first
        for (int i = 0; i < grants.length; i++) {
            // i + 1 skips the first row.
            View row = JobLibraryTest.row(rows, i + 1);
            assertEquals(grants[i][0], ((TextView) row.findViewById(R.id.tv_mine_coin_note)).getText().toString());
            assertEquals(grants[i][1], ((TextView) row.findViewById(R.id.tv_mine_coin_one)).getText().toString());
        }
        // the tabs name their bills and turn to them
        TextView coinTab = bills.findViewById(R.id.rb_book_rack_title), diamondTab = bills.findViewById(R.id.rb_discover_title);
        assertEquals("金币", coinTab.getText().toString());
        assertEquals("钻石", diamondTab.getText().toString());
        android.support.v4.view.ViewPager pages = bills.findViewById(R.id.vp_discover_or_book_rack);
        // Each tab turns the pager to its page: diamonds at 1, coins at 0.
        StartTest.tap(diamondTab);
        assertEquals(1, pages.getCurrentItem());
        StartTest.tap(coinTab);
        assertEquals(0, pages.getCurrentItem());
        wallet.findViewById(R.id.ll_mine_to_wallet_three).performClick();
        // The wallet's third row opens the same bill screen for diamonds.
        View diamonds = follow(wallet, MineShowMoneyActivity.class).getWindow().getDecorView();
        assertTrue("the diamond bill", await(() -> showsText(diamonds, "剩余钻石") && showsText(diamonds, "70")));
        assertTrue("the chapter bought", await(() -> showsText(diamonds, "购买《星海旅人》第4话") && showsText(diamonds, "-30")));
    }

    // ---- redeem a code ----

    @Test
    public void aHeldCodeRedeemsOnceAndOtherCodesAreRefused() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        MineWalletActivity wallet = openWallet(main);
        wallet.findViewById(R.id.ll_mine_to_wallet_one).performClick();
        RedeemCodeActivity redeem = follow(wallet, RedeemCodeActivity.class);
        EditText code = redeem.findViewById(R.id.et_redeem_code_str);
        View submit = redeem.findViewById(R.id.tv_mine_get_code);
        // Submitted with the field still empty.
        submit.performClick();
        assertTrue("an empty field", await(() -> "请输入有效兑换码！".equals(ShadowToast.getTextOfLatestToast())));
        code.setText("NOSUCHCODE");
        submit.performClick();
        assertTrue("a wrong code is refused", await(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code leaves the screen open.
        assertFalse(redeem.isFinishing());
        // Surrounding spaces are tolerated: the padded code is accepted.
        code.setText(" ELLARA2026 ");
        submit.performClick();
        assertTrue("the code is accepted", await(redeem::isFinishing));
        // The code unlocks chapter 1005 and adds no balance.
        assertTrue("its chapter unlocked", server.holdsChapter(uid, 1005));
        assertEquals("no balance given", "0:0", server.balance(uid));
        // A second redeem screen, built without an intent, must refuse the code that was just
        // used.
        RedeemCodeActivity again = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_redeem_code_str)).setText("ELLARA2026");
        again.findViewById(R.id.tv_mine_get_code).performClick();
        assertTrue("a used code is refused", await(() -> "兑换码已被使用".equals(ShadowToast.getTextOfLatestToast())));
    }

    // ---- purchased comics ----

    @Test
    public void purchasedComicsListWhatWasBought() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        MineWalletActivity wallet = openWallet(main);
        wallet.findViewById(R.id.ll_mine_to_wallet_four).performClick();
        MineBuyCartoonListActivity none = follow(wallet, MineBuyCartoonListActivity.class);
        AbsListView empty = list(none, R.id.lv_content);
        // Waits up to 3 s for rows that must not come; the assertion then shows the list stayed
        // empty rather than not yet filled.
        await(() -> count(empty) > 0, 3_000);
        assertEquals("nothing bought yet", 0, count(empty));
        buyChapter(main, uid, false);
        // Reopened from the wallet after the purchase so the list is fetched again.
        wallet.findViewById(R.id.ll_mine_to_wallet_four).performClick();
        MineBuyCartoonListActivity bought = follow(wallet, MineBuyCartoonListActivity.class);
        AbsListView rows = list(bought, R.id.lv_content);
        assertTrue("the comic bought", await(() -> count(rows) == 1));
        // One comic, shown with one chapter bought.
        assertTrue(await(() -> showsText(rows, "星海旅人") && showsText(rows, "已购买1话")));
    }

    // ---- manage automatic purchase ----

    @Test
    public void autoBuyListsTheComicAndCancelsIt() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        // buyChapter with auto-buy turned on.
        buyChapter(main, uid, true);
        MineWalletActivity wallet = openWallet(main);
        wallet.findViewById(R.id.ll_mine_to_wallet_five).performClick();
        CancelAutomaticBuyCartoonActivity auto = follow(wallet, CancelAutomaticBuyCartoonActivity.class);
        AbsListView rows = list(auto, R.id.lv_content);
        assertTrue("the comic with auto-buy on", await(() -> count(rows) == 1 && showsText(rows, "星海旅人")));
        // The cancel button in the comic's row.
        rows.getChildAt(0).findViewById(R.id.tv_cancel_automatic).performClick();
        assertTrue("the row goes", await(() -> count(rows) == 0));
        // The server must hold no auto-buy comics after the cancel.
        assertTrue("the stand-in holds no auto-buy", server.autobuyComics(uid).isEmpty());
    }

    // ---- buy VIP ----

    /** Mine tab, then the row that opens the VIP centre. */
    static ShowMainPayMonthActivity openVipCentre(MainActivity main) throws Exception {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(0)).getChildAt(4).performClick();
        // Runs pending main-thread work so the Mine screen's rows exist.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // This row opens the VIP centre.
        main.findViewById(R.id.ll_mine_to_share).performClick();
        ShowMainPayMonthActivity centre = follow(main, ShowMainPayMonthActivity.class);
        // Allows up to 40 s for the plans to arrive.
        assertTrue("the plans of v1/vip/list", await(() -> showsText(centre.getWindow().getDecorView(), "连续包月"), 40_000));
        return centre;
    }

    @Test
    public void buyingVipCreatesAnOrderThatStaysUnpaid() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        ShowMainPayMonthActivity centre = openVipCentre(main);
        assertEquals("立即开通", text(centre, R.id.tv_to_pay));
        // Pay starts the month pay dialog and places a WeChat Pay order for the recommended plan.
        centre.findViewById(R.id.tv_to_pay).performClick();
        follow(centre, PayingMonthDialogActivity.class);
        assertTrue("a WeChat Pay order for the recommended plan", await(() -> server.orders(uid).contains("vip:11:0:false")));
        // WeChat is not installed on the test device, so the app warns after the order.
        assertTrue("WeChat is not installed", await(() -> "请您先安装微信客户端".equals(ShadowToast.getTextOfLatestToast())));
        centre.findViewById(R.id.ll_zfb_pay).performClick();
        // Advances the main looper's clock two seconds so delayed work runs before the second
        // attempt.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Thread.sleep(1600); // the pay button takes one tap in 1.5 s
        centre.findViewById(R.id.tv_to_pay).performClick();
        follow(centre, PayingMonthDialogActivity.class);
        assertTrue("an Alipay order", await(() -> server.orders(uid).contains("vip:11:1:false")));
        // Neither order makes the account VIP.
        assertEquals("still no VIP", "false:0", server.vip(uid));
    }

    // ---- VIP avatar pendant ----

    @Test
    public void aVipPicksAPendantAndOthersAreAskedToBecomeVip() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        ShowMainPayMonthActivity centre = openVipCentre(main);
        AbsListView pendants = list(centre, R.id.gv_vip_photo);
        assertTrue("the pendants", await(() -> count(pendants) == 2));
        // getView builds the row for position 1 outside the grid's own layout, and its image is
        // clicked directly.
        pendants.getAdapter().getView(1, null, pendants).findViewById(R.id.iv_mine_vip_photo_img).performClick();
        assertTrue("a non-VIP is asked to become VIP", await(() -> "请先开通VIP".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("false:0", server.vip(uid));
        // Expiry in epoch seconds: now plus 86400 × 30 = 2 592 000 s, thirty days ahead.
        server.setVip(uid, System.currentTimeMillis() / 1000 + 86400 * 30);
        // Reopened so the centre reads the new VIP state; its button then reads 立即续费.
        ShowMainPayMonthActivity again = openVipCentre(main);
        assertTrue("shown as VIP", await(() -> "立即续费".equals(text(again, R.id.tv_to_pay))));
        AbsListView grid = list(again, R.id.gv_vip_photo);
        assertTrue(await(() -> count(grid) == 2));
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_mine_vip_photo_img).performClick();
        // Picking position 1 makes the server record VIP true with pendant 2.
        assertTrue("the pendant is worn", await(() -> "true:2".equals(server.vip(uid))));
        // Expiry set 60 s in the past while the centre stays open with the old state.
        server.setVip(uid, System.currentTimeMillis() / 1000 - 60); // lapses while the centre is open
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_mine_vip_photo_img).performClick();
        assertTrue("the stand-in refuses", await(() -> "会员专属挂件，请先开通VIP".equals(ShadowToast.getTextOfLatestToast())));
        // VIP is now false, while pendant 2 stays recorded.
        assertEquals("false:2", server.vip(uid));
    }

    // ---- unlock by reward video ----

    @Test
    public void theRewardVideoFindsNoAdAndEndsOnTheFailureScreenWithoutAReward() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        CartoonBuyDialogActivity sheet = openSheet(main, new CartoonReadActivity[1]);
        // A new account with no ad history sees the video unlock title.
        assertEquals("亲，需观看视频解锁本话", text(sheet, R.id.tv_dialog_cartoon_pay_title));
        assertEquals("看视频免费看漫画", text(sheet, R.id.tv_cartoon_look_btn));
        sheet.findViewById(R.id.ll_cartoon_look_btn).performClick();
        RewardVideoActivity video = follow(sheet, RewardVideoActivity.class);
        // The video screen finds no ad and starts the failure screen.
        follow(video, ADFailureInAnimActivity.class);
        assertTrue("the video screen closes", video.isFinishing());
        assertFalse("no chapter unlocked", server.holdsChapter(uid, 1004));
        // Nothing is unlocked and no balance is given.
        assertEquals("no coins or diamonds", "0:0", server.balance(uid));
    }

    @Test
    public void rewardVideosWatchedUpToTheDailyCapLeaveOnlyTheDiamondPanel() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        ExpressAdInfo rewardAd = new ExpressAdInfo(); // the stand-in's reward_video3 slot
        rewardAd.setPlatform_id("stand-in");
        rewardAd.setAd_id("reward-1");
        rewardAd.setReport(true);
        // Three verified rewards reported for the same ad.
        for (int i = 0; i < 3; i++) {
            AdLoader.postADStatus(main, rewardAd, "baoguang"); // as the reward screen reports a verified reward
        }
        // Waits until the server has logged three ad/report hits for this user and ad id.
        assertTrue(await(() -> server.hits("ad/report").stream()
                .filter(h -> uid.equals(h.get("uid")) && "reward-1".equals(h.get("ad_id"))).count() == 3));
        CartoonBuyDialogActivity sheet = openSheet(main, new CartoonReadActivity[1]);
        // After three rewards the title changes, the switch reads 开通会员 and the diamond panel shows
        // without a tap, unlike in openBuySheet.
        assertEquals("亲，需观看视频免费获取更多金币哦", text(sheet, R.id.tv_dialog_cartoon_pay_title));
        assertEquals("开通会员", text(sheet, R.id.tv_to_vip));
        assertEquals("the diamond panel", View.VISIBLE, sheet.findViewById(R.id.rl_buy_all_two).getVisibility());
    }

    // ---- VIP gift coins (an orphan screen: started with the intent its siblings are started with) ----

    static ToPayMonthListActivity openVipBonus(MainActivity main) throws Exception {
        // Built with the same extra key its sibling screens are started with.
        Intent intent = new Intent(main, ToPayMonthListActivity.class).putExtra("to_pay_month_comicid", "");
        ToPayMonthListActivity page = Robolectric.buildActivity(ToPayMonthListActivity.class, intent).setup().get();
        // Waits for the bonus text from v2/vip/list.
        assertTrue("the bonus of v2/vip/list", await(() -> "开通即享作品1部".equals(text(page, R.id.tv_show_day_number))));
        return page;
    }

    static View giftButton(ToPayMonthListActivity page) throws Exception {
        android.support.v7.widget.RecyclerView bags = page.findViewById(R.id.recycler_vip_view);
        // Waits for the single gift bag row to be laid out.
        assertTrue("the gift bag", await(() -> bags.getChildCount() == 1));
        return bags.getChildAt(0).findViewById(R.id.tv_vip_head_btn);
    }

    @Test
    public void aNonVipIsSentToBuyVipAndAVipsClaimGivesNoCoins() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        ToPayMonthListActivity page = openVipBonus(main);
        View screen = page.getWindow().getDecorView();
        // Scrolls past the headers so the free comic row is laid out and can be found.
        StartTest.scrollPastHeaders(screen);
        assertTrue("the free VIP comic", await(() -> showsText(screen, "更新至第3话")));
        View gift = giftButton(page);
        // For a non-VIP the button reads 开通会员 and leads to the VIP centre.
        assertEquals("开通会员", ((TextView) gift).getText().toString());
        gift.performClick();
        follow(page, ShowMainPayMonthActivity.class);
        // VIP for thirty days from now.
        server.setVip(uid, System.currentTimeMillis() / 1000 + 86400 * 30);
        Thread.sleep(600); // the gift button takes one tap in 0.5 s
        ToPayMonthListActivity vip = openVipBonus(main);
        View claim = giftButton(vip);
        // For a VIP the same button reads 领取, yet the server refuses the claim and no balance
        // changes.
        assertEquals("领取", ((TextView) claim).getText().toString());
        claim.performClick();
        assertTrue("the claim is refused", await(() -> "金币礼包暂不可领取".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("no coins given", "0:0", server.balance(uid));
    }

    @Test
    public void aRefusedClaimCanBeTriedAgain() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        server.setVip(uid, System.currentTimeMillis() / 1000 + 86400 * 30);
        ToPayMonthListActivity vip = openVipBonus(main);
        giftButton(vip).performClick();
        assertTrue("the claim is refused", await(() -> "金币礼包暂不可领取".equals(ShadowToast.getTextOfLatestToast())));
        Thread.sleep(600); // the gift button takes one tap in 0.5 s
        TextView claim = (TextView) giftButton(vip);
        // After a refusal the bag still offers claiming.
        assertEquals("the bag is still to claim", "领取", claim.getText().toString());
        // Clears the toast record so the next check sees a new toast, not the first refusal.
        ShadowToast.reset();
        claim.performClick();
        assertTrue("the second claim is answered", await(() -> "金币礼包暂不可领取".equals(ShadowToast.getTextOfLatestToast())));
    }

    // ---- batch buy (an orphan screen, started directly) ----

    @Test
    public void theBatchBuyScreenShowsItsPackagesAndItsOrderStaysUnpaid() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        AllNumberBuyChapterActivity batch = Robolectric.buildActivity(AllNumberBuyChapterActivity.class,
                new Intent(main, AllNumberBuyChapterActivity.class)).setup().get();
        // Waits for the price text from batch.json.
        assertTrue("the price of batch.json", await(() -> "原价  1元=10钻石".equals(text(batch, R.id.tv_show_pay_number))));
        assertEquals("批量购买后永久阅读", text(batch, R.id.tv_show_gz_content));
        AbsListView rows = list(batch, R.id.lv_content);
        assertEquals("two packages", 2, count(rows));
        // Picks the second package through a row view built by getView.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_show_content).performClick();
        Thread.sleep(600); // the buy button takes one tap in 0.5 s
        batch.findViewById(R.id.tv_show_buy).performClick();
        PayingAllNumberChapterDialogActivity pay = follow(batch, PayingAllNumberChapterDialogActivity.class);
        // The picked package is 50话 at ¥ 90.00.
        assertEquals("the picked package", "50话", text(pay, R.id.tv_dialog_show_money));
        assertEquals("its price", "¥ 90.00", text(pay, R.id.tv_dialog_pay_money));
        pay.findViewById(R.id.ll_dialog_wx_pay_push).performClick();
        // A WeChat Pay order for the package, left unpaid.
        assertTrue("a WeChat Pay order for it", await(() -> server.orders(uid).contains("batch:32:0:false")));
        assertEquals("the balance stays", "0:0", server.balance(uid));
    }

    // ---- the short VIP offer ----

    @Test
    public void theShortVipOfferShowsOnRecommendAndItsOrderStaysUnpaid() throws Exception {
        MainActivity main = launchLoggedIn();
        String uid = uid();
        // The offer on the main screen becomes visible once its configuration loads.
        View offer = main.findViewById(R.id.tv_show_one_pay);
        assertTrue("the offer of v1/vip/tmpcharge/config", await(() -> offer.getVisibility() == View.VISIBLE));
        Thread.sleep(600); // one tap in 0.5 s
        offer.performClick();
        ShowMainPayOneMoneythActivity page = follow(main, ShowMainPayOneMoneythActivity.class);
        // The page lists the 3-day plan.
        assertTrue("the 3-day plan", await(() -> showsText(page.getWindow().getDecorView(), "3天体验")));
        assertTrue(await(() -> "立即开通".equals(text(page, R.id.tv_to_pay))));
        Thread.sleep(1100); // one tap in 1 s
        page.findViewById(R.id.tv_to_pay).performClick();
        PayingMonthDialogActivity pay = follow(page, PayingMonthDialogActivity.class);
        pay.findViewById(R.id.ll_dialog_wx_pay_push).performClick();
        // An order for the offer, with no VIP granted.
        assertTrue("a WeChat Pay order for the offer", await(() -> server.orders(uid).contains("vip_tmp:21:0:false")));
        assertEquals("still no VIP", "false:0", server.vip(uid));
    }
}
