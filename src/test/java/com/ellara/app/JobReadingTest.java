/*
 * End-to-end Robolectric tests of the comic screens: details, the reader and its menu, the chapter
 * lists, subscribing, liking, book lists and bullet comments, with each flow driven from the main
 * screen. One StandInServer is started for the whole class, and the app is pointed at its local
 * port through a system property before any activity is built. The helpers chain together:
 * openDetails launches the main screen and follows the intent it starts, startReading goes on from
 * details into the reader, and ask reads back what the server now holds using the logged-in user's
 * token. Every network-driven result is polled with StartTest.await rather than assumed to have
 * arrived synchronously.
 */
package com.ellara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bytedance.bdtracker.ChapterImage;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ReadHistory;
import com.bytedance.bdtracker.ReadHistoryDbUtil;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.UserDao;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.publichttp.OkhttpHelper;
import com.ellara.app.mainpage.activity.booklist.CartoonDetailsBookListActivity;
import com.ellara.app.mainpage.activity.cartoon.AllShowChapterListActivity;
import com.ellara.app.mainpage.activity.cartoon.AllShowChapterListTwoActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonBuyDialogActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.app.mainpage.activity.cartoon.CommentCartoonDetailsListActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonDetailsActivity;
import com.ellara.app.mainpage.activity.cartoon.GuidanceActivity;
import com.ellara.app.mainpage.activity.comment.ChapterCommentActivity;
import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.app.mainpage.activity.share.ShareActivity;
import com.ellara.server.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** A comic and reading it, from the program's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JobReadingTest {
    /**
     * Description text of comic 101 as the server returns it; tests wait for it on screen as the
     * sign that the details reply has been bound.
     */
    static final String DESCRIPTION = "少年驾驶旧飞船穿越星海，寻找失踪的父亲。";
    /**
     * Shared by every test in the class and by the ask helper, so server-side state such as likes
     * and subscriptions builds up across tests unless a test uses a fresh phone number.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed to start and the real port is read back with getPort, so the backend
        // URL is only built after the server is running.
        server = new StandInServer();
        server.start(0);
        // This property is set in @BeforeClass, so it is in place before any test launches the
        // app.
        System.setProperty("ellara.backend", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test, pairing the start in startServer.
        server.stop();
    }

    /** Follows the intent the activity started, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> to) throws Exception {
        // setup() drives the new activity through create, start and resume, so its views are laid
        // out and its requests sent before the caller inspects it.
        return Robolectric.buildActivity(to, StartTest.started(to)).setup().get();
    }

    /** Main screen, then the details of comic 101 as any comic tile opens them. */
    static CartoonDetailsActivity openDetails(String comicId) throws Exception {
        // Each call launches a fresh main screen, so the details screen it returns does not depend
        // on an earlier test's activities.
        MainActivity main = StartTest.launch();
        CommonUtils.toCartoonDetailActivity(main, comicId, false);
        return follow(main, CartoonDetailsActivity.class);
    }

    @Before
    public void newEventBus() throws Exception {
        // Runs before every test, because all the tests share one JVM and the activities of
        // earlier tests stay alive.
        StartTest.resetEventBus();
    }

    @Test
    public void detailsShowTheComicItsChaptersAndSimilars() throws Exception {
        // Passing "101" selects the comic whose five chapters and tags the assertions below
        // expect.
        CartoonDetailsActivity details = openDetails("101");
        View screen = details.getWindow().getDecorView();
        assertTrue("the description shows", StartTest.await(() -> StartTest.showsText(screen, DESCRIPTION)));
        assertTrue("the chapter count", StartTest.showsText(screen, "已更新5话>"));
        assertTrue("the first chapter", StartTest.showsText(screen, "启航"));
        android.widget.ListView list = details.findViewById(R.id.lv_content);
        // the similar comics come last, below the comments
        assertTrue("a similar comic (shares a tag)", StartTest.await(() -> {
            // This sits inside the await so that each poll scrolls to the current last row; as
            // comments and similars arrive, getCount grows and the list is moved down again until
            // the similar comic is laid out.
            list.setSelection(list.getCount() - 1);
            return StartTest.showsText(screen, "剑与樱");
        }));
        assertTrue("the reading button", StartTest.showsText(screen, "阅读第1话"));
    }

    /** What the stand-in answers to a GET with the app user's token (what it now holds). */
    static String ask(String path) throws Exception {
        // The token comes from the app's local user row, so the server answers as the same user
        // the app is acting as.
        String token = UserDao.queryUserOne().getApi_token();
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/" + path
                + (path.contains("?") ? "&" : "?") + "api_token=" + token).openStream()) {
            // The whole body is read as UTF-8 so that Chinese text in the reply can be matched
            // with contains; try-with-resources closes the stream.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Details of comic 101, then "start reading" as a user taps it. */
    static ActivityController<CartoonReadActivity> startReading() throws Exception {
        CartoonDetailsActivity details = openDetails("101");
        // The click is only made once the description is shown, since the button's target depends
        // on the details reply.
        assertTrue(StartTest.await(() -> StartTest.showsText(details.getWindow().getDecorView(), DESCRIPTION)));
        details.findViewById(R.id.ll_cartoon_detail_char_show).performClick();
        // peekNextStartedActivity only looks at the intent, so the following
        // getNextStartedActivity can still take it off the queue.
        assertTrue("the reader starts", StartTest.await(() -> shadowOf(details).peekNextStartedActivity() != null));
        Intent next = shadowOf(details).getNextStartedActivity();
        // The intent's target is checked before it is used to build the reader, so a wrong screen
        // fails here rather than inside buildActivity.
        assertEquals(CartoonReadActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CartoonReadActivity.class, next).setup();
    }

    @Test
    public void readingTheFirstChapterShowsItsPagesAndStoresTheHistory() throws Exception {
        ActivityController<CartoonReadActivity> reader = startReading();
        // The controller is kept so that the test can pause the reader later, which is what
        // triggers the history write checked below.
        CartoonReadActivity read = reader.get();
        StartTest.await(() -> read.cartoonReadImgBeanList.size() >= 4);
        assertTrue("the pages of chapter 1001 load", StartTest.await(() -> read.cartoonReadImgBeanList.size() >= 4));
        ChapterImage first = read.cartoonReadImgBeanList.get(0);
        // The first page's name ends with the path of page 1 of chapter 1001, which shows the
        // pages are in order.
        assertTrue(first.getName(), first.getName().endsWith("/img/page/1001/1.jpeg"));
        android.widget.TextView comments = read.findViewById(R.id.tv_show_number);
        assertTrue("the menu counts the chapter's one comment", StartTest.await(() -> comments.isShown()
                && "1".contentEquals(comments.getText())));
        // History is asserted only after pause, both in the local table and on the server; the
        // server post is polled because it is asynchronous.
        reader.pause();
        ReadHistory local = ReadHistoryDbUtil.queryReadHistoryOneBean("101");
        assertNotNull("kept locally", local);
        // The local record for comic 101 stores the chapter being read, 1001.
        assertEquals(1001, local.getChapter_id());
        assertTrue("posted", StartTest.await(() -> ask("v1/history").contains("\"id\":1001")));
    }

    @Test
    public void aLockedChapterLeadsToTheBuySheet() throws Exception {
        MainActivity main = StartTest.launch();
        // Waits for a local user row before the reader is opened directly at chapter 1004.
        assertTrue(StartTest.await(() -> UserDao.queryUserOne() != null));
        CommonUtils.toReadingActivity(main, "1004", "101", false, false);
        CartoonReadActivity read = follow(main, CartoonReadActivity.class);
        // The reader may first show its one-time guidance screen; the buy sheet follows.
        final java.util.List<String> started = new java.util.ArrayList<>();
        assertTrue("the buy sheet opens", StartTest.await(() -> {
            // getNextStartedActivity removes each intent it returns, so every poll records the
            // class names seen so far; a guidance screen started first does not hide the buy sheet
            // started after it.
            Intent next = shadowOf(read).getNextStartedActivity();
            if (next != null) {
                started.add(next.getComponent().getClassName());
            }
            return started.contains(CartoonBuyDialogActivity.class.getName());
        }));
        // Checked only once the buy sheet is up, so the page list is read after the chapter reply
        // has been handled.
        assertEquals("no pages of an unpaid chapter", 0, read.cartoonReadImgBeanList.size());
    }

    @Test
    public void aGuestTappingSubscribeGetsTheLoginSheetAndNoSubscription() throws Exception {
        CartoonDetailsActivity details = openDetails("101");
        assertTrue(StartTest.await(() -> StartTest.showsText(details.getWindow().getDecorView(), DESCRIPTION)));
        // The test waits only for a local user record and logs in with no phone, so the tap is
        // made as a guest.
        assertTrue(StartTest.await(() -> UserDao.queryUserOne() != null));
        details.findViewById(R.id.ll_cartoon_state).performClick();
        assertTrue("the login sheet opens", StartTest.await(() -> shadowOf(details).peekNextStartedActivity() != null));
        // Only the class name is checked, by the substring "Login", not the exact login activity.
        assertTrue(shadowOf(details).getNextStartedActivity().getComponent().getClassName().contains("Login"));
        // The server's subscription list for this user must still be the empty data array after
        // the tap.
        assertTrue("the stand-in holds no subscription", ask("v1/subscribe").contains("\"data\":[]"));
    }

    @Test
    public void theChapterListShowsEveryChapter() throws Exception {
        CartoonDetailsActivity details = openDetails("101");
        assertTrue(StartTest.await(() -> StartTest.showsText(details.getWindow().getDecorView(), DESCRIPTION)));
        details.findViewById(R.id.tv_show_go_number).performClick();
        AllShowChapterListActivity list = follow(details, AllShowChapterListActivity.class);
        android.widget.ListView rows = list.findViewById(R.id.gv_book_rack);
        // getChildCount counts the rows actually laid out, so all five only show because the
        // configured screen height of 891dp fits them.
        assertTrue("all five chapters are listed", StartTest.await(() -> rows.getChildCount() == 5));
        assertEquals("1-启航", firstChapterRow(rows));
        list.findViewById(R.id.tv_show_sort).performClick();
        // After the sort tap, chapter 5 becomes the first row; the await allows time for the list
        // to be rebuilt.
        assertTrue("the sort turns the list round", StartTest.await(() -> "5-父亲的航图".equals(firstChapterRow(rows))));
    }

    static String firstChapterRow(android.widget.ListView rows) {
        // Reads the chapter-name text of the first laid-out row; callers only use it after waiting
        // for rows to exist.
        return ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.tv_show_chapter_name)).getText().toString();
    }

    @Test
    public void tapToPageIsSwitchedOnAndOffInTheSettingsTable() throws Exception {
        ActivityController<CartoonReadActivity> reader = startReading();
        CartoonReadActivity read = reader.get();
        // cartoonReadBean becomes non-null once the chapter reply is handled, and only then is the
        // menu's button used.
        assertTrue(StartTest.await(() -> read.cartoonReadBean != null));
        assertTrue("shown in the reader's menu", read.findViewById(R.id.tv_to_page).isShown());
        read.findViewById(R.id.tv_to_page).performClick();
        // The setting is read from the settings table under the key "setting_to_page" rather than
        // from the view, so each click must have been persisted.
        assertTrue("on", SettingDbUtil.queryReadHistoryOneBean("setting_to_page").getIsOpen());
        read.findViewById(R.id.tv_to_page).performClick();
        assertFalse("off again", SettingDbUtil.queryReadHistoryOneBean("setting_to_page").getIsOpen());
    }

    @Test
    public void theSettingsPanelInTheReadersMenuSwitchesToPageFlipping() throws Exception {
        CartoonReadActivity read = startReading().get();
        assertTrue(StartTest.await(() -> hasPagesOf(read, 1001)));
        View menu = read.findViewById(R.id.rl_read_img_one_layer_two);
        assertTrue("the menu is open", menu.isShown());
        // the first taps on the page swap the page bar for the settings, then put the menu away
        for (int i = 0; i < 3 && menu.isShown(); i++) {
            tapPage(read);
        }
        assertFalse("tapping the page hides the menu", menu.isShown());
        tapPage(read);
        assertTrue("tapping it again brings the menu back", menu.isShown());
        // The pager and the list swap visibility, which is checked by isShown on both views.
        StartTest.tap(read.findViewById(R.id.tv_read_img_left_or_right_mark));
        assertTrue("the pages flip", StartTest.await(() -> read.findViewById(R.id.pager).isShown()));
        assertFalse("the scrolling list is gone", read.findViewById(R.id.v_listview).isShown());
        // The flipping mode is stored as isOpen false under "setting_look_cartoon_manner".
        assertFalse("kept", SettingDbUtil.queryReadHistoryOneBean("setting_look_cartoon_manner").getIsOpen());
    }

    /** A tap as a user gives it, on the middle of the page, and the wait by which the list tells it from a double tap. */
    static void tapPage(CartoonReadActivity read) {
        View screen = read.getWindow().getDecorView();
        // Both events use the same down time; the UP is stamped 50 ms later so it reads as a short
        // tap rather than a long press.
        long down = android.os.SystemClock.uptimeMillis();
        float x = screen.getWidth() / 2f;
        float y = screen.getHeight() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The main looper is advanced past the double-tap timeout so that the single tap is
        // confirmed before the method returns; for example, with a 300 ms timeout the clock moves
        // on 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 200));
    }

    @Test
    public void progressShowsThePageBarOverThePages() throws Exception {
        CartoonReadActivity read = startReading().get();
        assertTrue(StartTest.await(() -> hasPagesOf(read, 1001)));
        View progress = read.findViewById(R.id.tv_show_jindu);
        assertTrue(progress.isShown());
        // After the click, the page bar and the scrolling list are visible while the settings
        // panel is hidden.
        progress.performClick();
        assertTrue("the page bar", read.findViewById(R.id.seekbar_number).isShown());
        assertTrue("over the pages", read.findViewById(R.id.v_listview).isShown());
        assertFalse("in place of the settings", read.findViewById(R.id.ll_read_img_set).isShown());
    }

    @Test
    public void theLowerRowComesWithTheMenuEveryTimeAndItsButtonsWork() throws Exception {
        MainActivity main = StartTest.launch();
        // A fresh phone number gives a new user with no subscriptions, so the collect tap below
        // has a clean result.
        login(main, "13900000034");
        CommonUtils.toReadingActivity(main, "1001", "101", false, false);
        CartoonReadActivity read = follow(main, CartoonReadActivity.class);
        assertTrue(StartTest.await(() -> hasPagesOf(read, 1001)));
        View menu = read.findViewById(R.id.rl_read_img_one_layer_two);
        // The row is taken as the parent of the chapter-list button, so its other buttons are
        // checked together with it.
        View row = (View) read.findViewById(R.id.action_all).getParent();
        int up = 0;
        // at least eight taps on the page's middle, the last one bringing the menu up
        for (int tap = 1; tap <= 8 || !menu.isShown(); tap++) {
            tapPage(read);
            if (menu.isShown()) {
                StartTest.assertReachable(row); // 评论 详情 收藏 目录 设置 come with the menu
                up++;
            }
        }
        assertTrue("the menu was up at every other tap", up >= 4);
        StartTest.tap(read.findViewById(R.id.action_all));
        StartTest.started(AllShowChapterListTwoActivity.class);
        StartTest.tap(read.findViewById(R.id.ll_read_img_collect));
        // The server's own state is checked by user id, looked up from the phone number used to
        // log in.
        String uid = server.userIdForPhone("13900000034");
        assertTrue("subscribed on the shelf", StartTest.await(() -> server.subscriptions(uid).contains(101)));
        StartTest.tap(read.findViewById(R.id.ll_read_img_comment_show_number));
        // Each button's intent is checked by its extra: the comment screen gets the chapter id
        // 1001, and the share button's screen gets the comic id 101.
        assertEquals("the chapter's comments", "1001",
                StartTest.started(ChapterCommentActivity.class).getStringExtra("to_chapter_id"));
        StartTest.tap(read.findViewById(R.id.ll_read_img_share));
        assertEquals("the comic's details", "101", StartTest.started(CartoonDetailsActivity.class).getStringExtra("to_cartoon_id"));
    }

    /** Logs in by SMS through the app's login manager, as a new reader. */
    static void login(Activity activity, String phone) throws Exception {
        StartTest.logIn(activity, server, phone);
    }

    @Test
    public void aReaderSubscribesAndUnsubscribesFromTheDetails() throws Exception {
        // Logs in from one main screen, and then openDetails launches another; the login is kept
        // in the app's local user data.
        login(StartTest.launch(), "13900000027");
        CartoonDetailsActivity details = openDetails("101");
        // the page has settled: its hot comments are in (their arrival binds the header row anew)
        assertTrue(StartTest.await(() -> StartTest.showsText(details.getWindow().getDecorView(), "画风太美了，追到第五话了！")));
        // Clicked only after the hot comments are in, because their arrival rebinds the header row
        // and would otherwise undo the icon state checked below.
        details.findViewById(R.id.ll_cartoon_state).performClick();
        assertTrue("the stand-in holds the subscription", StartTest.await(() -> ask("v1/subscribe").contains("\"id\":101")));
        android.widget.ImageView icon = details.findViewById(R.id.iv_cartoon_detail_collect);
        // The icon is identified by the resource id its drawable was created from, as recorded by
        // Robolectric's drawable shadow.
        assertTrue("the icon turns", StartTest.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.icon_is_collect));
        details.findViewById(R.id.ll_cartoon_state).performClick();
        // A second click on the same control removes the subscription, leaving the empty data
        // array.
        assertTrue("and drops it", StartTest.await(() -> ask("v1/subscribe").contains("\"data\":[]")));
    }

    @Test
    public void aChapterIsLikedAndUnlikedFromTheChapterList() throws Exception {
        CartoonDetailsActivity details = openDetails("101");
        assertTrue(StartTest.await(() -> StartTest.showsText(details.getWindow().getDecorView(), DESCRIPTION)));
        details.findViewById(R.id.tv_show_go_number).performClick();
        AllShowChapterListActivity list = follow(details, AllShowChapterListActivity.class);
        android.widget.ListView rows = list.findViewById(R.id.gv_book_rack);
        assertTrue(StartTest.await(() -> rows.getChildCount() == 5));
        android.widget.TextView praise = rows.getChildAt(0).findViewById(R.id.tv_cartoon_choose_praise);
        // The count text is kept so that the like can be seen to change it and the unlike to
        // restore exactly this value.
        String before = praise.getText().toString();
        praise.performClick();
        // The server's chapter reply carries the liked flag for this user, so the like is checked
        // there before the on-screen count.
        assertTrue("the stand-in holds the like", StartTest.await(() -> ask("v1/chapter/1001").contains("\"liked\":true")));
        assertTrue("the count goes up", StartTest.await(() -> !before.equals(praise.getText().toString())));
        praise.performClick();
        assertTrue("and drops it", StartTest.await(() -> ask("v1/chapter/1001").contains("\"liked\":false")));
        assertTrue("the count goes back", StartTest.await(() -> before.equals(praise.getText().toString())));
    }

    @Test
    public void theScrollingChapterEndLikesTheChapterAndSubscribesTheComic() throws Exception {
        CartoonReadActivity read = startReading().get();
        assertTrue(StartTest.await(() -> hasPagesOf(read, 1001)));
        android.widget.ListView list = read.findViewById(R.id.v_listview);
        // Only the bottom row holds the chapter-end controls, and setSelection to the last index
        // brings it into the layout.
        list.setSelection(list.getCount() - 1); // the chapter's end, below its last page
        assertTrue("the chapter-end row", StartTest.await(() -> StartTest.showsText(list, "本章热门话题")));
        // The last laid-out child is the chapter-end row once its text is shown.
        View end = list.getChildAt(list.getChildCount() - 1);
        end.findViewById(R.id.ll_item_zan).performClick();
        assertTrue("the stand-in holds the like", StartTest.await(() -> ask("v1/chapter/1001").contains("\"liked\":true")));
        View zan = end.findViewById(R.id.tv_item_zan);
        // The zan view's background, not an image, carries the liked state, so the resource id is
        // read from the background drawable.
        assertTrue("the icon turns", StartTest.await(() -> shadowOf(zan.getBackground()).getCreatedFromResId() == R.drawable.ico_zan_cliked));
        end.findViewById(R.id.ll_item_collect).performClick();
        assertTrue("and the subscription", StartTest.await(() -> ask("v1/subscribe").contains("\"id\":101")));
        StartTest.tap(end.findViewById(R.id.ll_item_share));
        // The share tap is followed into ShareActivity, whose intent must carry comic id 101.
        assertEquals("the share panel opens for the comic", "101",
                follow(read, ShareActivity.class).getIntent().getStringExtra("intent_extra_id"));
    }

    /** Details of comic 101, then "add to book list" as a user taps it. */
    static CartoonDetailsBookListActivity openBookListSheet() throws Exception {
        CartoonDetailsActivity details = openDetails("101");
        assertTrue(StartTest.await(() -> StartTest.showsText(details.getWindow().getDecorView(), DESCRIPTION)));
        // Opened only once the details are bound, as in startReading.
        details.findViewById(R.id.iv_add_book_list).performClick();
        return follow(details, CartoonDetailsBookListActivity.class);
    }

    @Test
    public void aComicIsAddedToOneOfMyBookLists() throws Exception {
        login(StartTest.launch(), "13900000028");
        // The book list is created on the server for this user id, and the test waits until the
        // server holds exactly one album.
        String uid = server.userIdForPhone("13900000028");
        JobLibraryTest.openCreate(StartTest.launch(), "周末必看", true)
                .findViewById(R.id.btn_create_book_list_five).performClick();
        assertTrue(StartTest.await(() -> server.albums(uid).size() == 1));
        CartoonDetailsBookListActivity sheet = openBookListSheet();
        View screen = sheet.getWindow().getDecorView();
        assertTrue("my list is offered", StartTest.await(() -> StartTest.showsText(screen, "周末必看")));
        android.widget.ListView lists = sheet.findViewById(R.id.lv_content);
        // Index getHeaderViewsCount() is the first adapter row below any header views, which is
        // the one list created above.
        lists.getChildAt(lists.getHeaderViewsCount()).findViewById(R.id.ll_item).performClick();
        assertTrue("the stand-in holds the comic in the list",
                StartTest.await(() -> server.albums(uid).get(0).contains(":周末必看:[101]:")));
        // The sheet finishing after the pick is the success signal.
        assertTrue("the sheet closes", StartTest.await(sheet::isFinishing));
    }

    @Test
    public void aReaderWithoutBookListsIsToldToCreateOne() throws Exception {
        // This phone number is used by no other test, so its user has no book lists and the sheet
        // shows its empty message.
        login(StartTest.launch(), "13900000029");
        CartoonDetailsBookListActivity sheet = openBookListSheet();
        assertTrue(StartTest.await(() -> StartTest.showsText(sheet.getWindow().getDecorView(), "暂无书单，请先创建书单标题及封面哦～")));
    }

    static boolean hasPagesOf(CartoonReadActivity read, int chapterId) {
        // Iterates over a copy, so changes to the reader's list during the scan do not disturb the
        // loop; pages with no name are skipped.
        for (ChapterImage page : new java.util.ArrayList<>(read.cartoonReadImgBeanList)) {
            // The slashes on both sides prevent false matches: for chapter 1001,
            // "/img/page/1001/1.jpeg" matches but "/img/page/10010/1.jpeg" would not.
            if (page.getName() != null && page.getName().contains("/img/page/" + chapterId + "/")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void nextAndPreviousChapterLoadTheirPages() throws Exception {
        MainActivity main = StartTest.launch();
        // Opens the reader directly at chapter 1002 of comic 101, so that both a next and a
        // previous chapter exist.
        CommonUtils.toReadingActivity(main, "1002", "101", false, false);
        CartoonReadActivity read = follow(main, CartoonReadActivity.class);
        assertTrue("chapter 1002", StartTest.await(() -> hasPagesOf(read, 1002)));
        read.findViewById(R.id.tv_read_img_next_chapter).performClick();
        assertTrue("the next chapter's pages", StartTest.await(() -> hasPagesOf(read, 1003)));
        // The bean's id is checked as well as the page names, so pages and chapter data must both
        // have moved to 1003.
        assertEquals(1003, read.cartoonReadBean.getId());
        read.findViewById(R.id.tv_read_img_old_chapter).performClick();
        // Both conditions are polled together, since the bean and the pages may update at
        // different times.
        assertTrue("the previous one's", StartTest.await(() -> read.cartoonReadBean.getId() == 1002 && hasPagesOf(read, 1002)));
    }

    @Test
    public void theFirstChapterHasNoPreviousOne() throws Exception {
        ActivityController<CartoonReadActivity> reader = startReading();
        CartoonReadActivity read = reader.get();
        assertTrue(StartTest.await(() -> hasPagesOf(read, 1001)));
        read.findViewById(R.id.tv_read_img_old_chapter).performClick();
        // The first chapter's previous id is -1, and the click leaves the reader on 1001 with a
        // toast instead of loading anything.
        assertEquals(-1, read.cartoonReadBean.getPrev_chapterid());
        assertTrue("there is none", StartTest.await(() -> org.robolectric.shadows.ShadowToast.showedToast("没有上一话了")));
        assertEquals(1001, read.cartoonReadBean.getId());
    }

    /** The texts the shown danmaku (bullet) views under root draw on their next frame. */
    static java.util.List<String> bullets(View root) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        // A shown danmaku view is drawn onto a canvas whose drawText records each string, so the
        // texts are caught without rendering; the walk does not go below such a view.
        if (root instanceof com.bytedance.bdtracker.DanmakuView && root.isShown()) {
            root.draw(new android.graphics.Canvas() {
                @Override
                public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                    texts.add(text);
                }
            });
        } else if (root instanceof android.view.ViewGroup) {
            // Other view groups are searched recursively; hidden danmaku views and other leaf
            // views add nothing.
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                texts.addAll(bullets(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void aBulletCommentIsPostedAndShownOnItsPage() throws Exception {
        CartoonReadActivity read = startReading().get();
        // a new reader goes through the reader's guide first
        GuidanceActivity guide = follow(read, GuidanceActivity.class);
        for (int button : new int[] {R.id.tv_one_btn, R.id.tv_two_btn, R.id.tv_three_btn}) {
            guide.findViewById(button).performClick();
        }
        assertTrue("the guide closes", guide.isFinishing());
        assertTrue(StartTest.await(() -> hasPagesOf(read, 1001)));
        ((android.widget.EditText) read.findViewById(R.id.et_cartoon_post_comment)).setText("这一页太燃了");
        read.findViewById(R.id.tv_cartoon_post_comment).performClick();
        assertTrue("the stand-in holds it", StartTest.await(() -> ask("v1/comment/bullet/list?chapterid=1001").contains("这一页太燃了")));
        // reading the chapter again (bullets are on by default): listed by page and shown over it
        CartoonReadActivity again = startReading().get();
        // dmMapByChapter is keyed by chapter id, and its values group bullets by page; any page of
        // 1001 holding the text counts.
        assertTrue("listed by page", StartTest.await(() -> again.dmMapByChapter.get(1001) != null
                && again.dmMapByChapter.get(1001).values().stream().anyMatch(page -> page.stream()
                        .anyMatch(b -> "这一页太燃了".equals(b.getContent())))));
        assertTrue("shown", StartTest.await(() -> bullets(again.getWindow().getDecorView()).contains("这一页太燃了")));
    }

    @Test
    public void anEmptyBulletCommentIsNotSent() throws Exception {
        CartoonReadActivity read = startReading().get();
        assertTrue(StartTest.await(() -> hasPagesOf(read, 1001)));
        // The server's bullet list is recorded before the tap, so the comparison after the toast
        // shows nothing was added.
        String before = ask("v1/comment/bullet/list?chapterid=1001");
        read.findViewById(R.id.tv_cartoon_post_comment).performClick();
        assertTrue(StartTest.await(() -> org.robolectric.shadows.ShadowToast.showedToast("请输入弹幕")));
        assertEquals("nothing sent", before, ask("v1/comment/bullet/list?chapterid=1001"));
    }

    /**
     * A pool that runs each task on the calling thread and then holds it while the app's request to
     * path is on its way and its reply is handled: the reply comes before the caller goes on.
     */
    static java.util.concurrent.ExecutorService replyFirst(String path) throws Exception {
        java.lang.reflect.Field client = OkhttpHelper.class.getDeclaredField("client");
        client.setAccessible(true);
        // The dispatcher is reached through OkhttpHelper's private client field, so the pool can
        // see the app's running and queued calls.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(OkhttpHelper.getInstance())).dispatcher();
        return new java.util.concurrent.ThreadPoolExecutor(0, 1, 1, java.util.concurrent.TimeUnit.SECONDS,
                new java.util.concurrent.SynchronousQueue<>()) {
            @Override
            public void execute(Runnable task) {
                // The task runs on the caller's thread instead of a worker, so any request it
                // starts is already queued when the wait begins.
                task.run();
                long end = System.currentTimeMillis() + 10_000;
                // Polls every 10 ms for up to 10 seconds, about a thousand checks, while any
                // running or queued call's URL contains path; it then returns even if a call is
                // still pending.
                while (System.currentTimeMillis() < end && java.util.stream.Stream.concat(calls.runningCalls().stream(),
                        calls.queuedCalls().stream()).anyMatch(call -> call.request().url().toString().contains(path))) {
                    java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
                }
            }
        };
    }

    @Test
    public void thePreviewShowsTheComicAndLeadsToTheNextChapter() throws Exception {
        MainActivity main = StartTest.launch();
        // a recommended comic tapped by a reader without its history opens the preview
        CommonUtils.onRecommandItemClick(main, new com.google.gson.Gson().fromJson("{\"id\":101,\"type\":\"comic\"}",
                com.bytedance.bdtracker.ListItemBean.class));
        // its request goes out inside super.onCreate; the reply is in before the screen registers
        java.lang.reflect.Field pool = BaseYZKApplication.class.getDeclaredField("threadPool");
        pool.setAccessible(true);
        Object before = pool.get(null);
        pool.set(null, replyFirst("comic/preview/"));
        CommentCartoonDetailsListActivity preview;
        try {
            preview = follow(main, CommentCartoonDetailsListActivity.class);
        } finally {
            // The original pool is put back in finally, so later tests get the normal asynchronous
            // pool even if building the preview fails.
            pool.set(null, before);
        }
        View screen = preview.getWindow().getDecorView();
        assertTrue("the comic", StartTest.await(() -> StartTest.showsText(screen, "星海旅人") && StartTest.showsText(screen, DESCRIPTION)));
        android.widget.ListView list = preview.findViewById(R.id.lv_content);
        // Only adapter rows between the header and footer views are counted.
        assertTrue("its first chapter's four pages below the comic", StartTest.await(() -> list.getAdapter().getCount()
                - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 5));
        list.setSelection(list.getCount() - 1); // the "next chapter" button sits below the pages
        // The button is found only once the scrolled list has laid out the last rows.
        assertTrue(StartTest.await(() -> preview.findViewById(R.id.tv_next_chapter) != null));
        preview.findViewById(R.id.tv_next_chapter).performClick();
        CartoonReadActivity read = follow(preview, CartoonReadActivity.class);
        assertTrue("the next chapter is read", StartTest.await(() -> hasPagesOf(read, 1002)));
    }

    @Test
    public void theReadersChapterListOpensAnotherChapter() throws Exception {
        CartoonReadActivity read = startReading().get();
        assertTrue(StartTest.await(() -> hasPagesOf(read, 1001)));
        read.findViewById(R.id.action_all).performClick();
        AllShowChapterListTwoActivity list = follow(read, AllShowChapterListTwoActivity.class);
        android.widget.ListView rows = list.findViewById(R.id.gv_book_rack);
        assertTrue("all five chapters are listed", StartTest.await(() -> rows.getChildCount() == 5));
        // The third laid-out row is chapter 3, whose item is clicked.
        rows.getChildAt(2).findViewById(R.id.ll_cartoon_choose_item).performClick();
        // Checked without waiting: the click finishes the list at once, while the reader's new
        // pages arrive later and are polled.
        assertTrue("the list closes", list.isFinishing());
        assertTrue("the reader turns to chapter 3", StartTest.await(() -> hasPagesOf(read, 1003)));
    }
}
