/*
 * Robolectric tests that drive the app's library features against a local HTTP server: the
 * bookshelf, reading history, book lists and chapter downloads. The server is started once for the
 * class, and its port is published through the system property ellara.backend before any activity
 * is built. Most tests launch the app, log in as the seeded reader with the StartTest helpers,
 * click real views, and then poll with await until both the screen and the server's recorded state
 * match. Tests that stop the server restart it on the same port in finally. Download tests reset
 * VIP, balance and download holds in finally, so later tests again see the seeded data. Download
 * tests also reset the download controller, build the download service by hand and feed it every
 * started-service intent through deliverToService.
 */
package com.ellara.app;

import static com.ellara.app.StartTest.await;
import static com.ellara.app.StartTest.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.CartoonDownloadController;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DownCartoonDbHelper;
import com.bytedance.bdtracker.DownloadBookBean;
import com.bytedance.bdtracker.ReadHistory;
import com.bytedance.bdtracker.ReadHistoryDbUtil;
import com.bytedance.bdtracker.StorageUtils;
import com.bytedance.bdtracker.UserDao;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.activity.booklist.BookListDetailsActivity;
import com.ellara.app.mainpage.activity.booklist.BookListMoreThreeListActivity;
import com.ellara.app.mainpage.activity.booklist.CreateBookListActivity;
import com.ellara.app.mainpage.activity.booklist.MyBookListActivity;
import com.ellara.app.mainpage.activity.booklist.UpdateBookListActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonDetailsActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.app.mainpage.activity.cartoon.DiscoverActivity;
import com.ellara.app.mainpage.activity.cartoon.down.ChooseCartoonChapterDownActivity;
import com.ellara.app.mainpage.activity.cartoon.down.ShowDownCartoonChapterListActivity;
import com.ellara.app.mainpage.activity.mine.ShowMainPayMonthActivity;
import com.ellara.app.mainpage.down.CartoonDownLoadService;
import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.app.publichttp.OkhttpHelper;
import com.ellara.server.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Offline reading and the library — downloads, bookshelf, reading history,
 * book lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JobLibraryTest {
    /**
     * The seeded reader (user 1): shelf 101, 103, 104; history 101, 104; book lists 2 追更清单, 3 旧书单 (private,
     * empty), 4 收藏夹, 5 待删书单. List 1 冒险推荐 is 漫画君's (user 2).
     */
    static final String PHONE = "13800000000";
    /**
     * Shared by every test in the class. Tests read and change its per-user data (subscriptions,
     * history, albums, VIP, balance), so each test that changes VIP, balance or holds puts them
     * back in finally.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed to start, and the port actually bound is read back through getPort for
        // the backend URL.
        server = new StandInServer();
        server.start(0);
        // Set in @BeforeClass so the address is in place before the first test launches an
        // activity. A restart must reuse this port, because the property is not updated again.
        System.setProperty("ellara.backend", "http://127.0.0.1:" + server.getPort());
    }

    @Before
    public void newEventBus() throws Exception {
        // Runs before each test, so every test starts on the event bus that
        // StartTest.resetEventBus provides.
        StartTest.resetEventBus();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test.
        server.stop();
    }

    /** Logs in by SMS through the app's login manager; returns the stand-in's user id. */
    static String login(Activity activity, String phone) throws Exception {
        StartTest.logIn(activity, server, phone);
        return server.userIdForPhone(phone);
    }

    /** Launches, logs in as the seeded reader, and starts the app again as that user. */
    static MainActivity launchAsReader() throws Exception {
        // The first launch only supplies an activity for the SMS login. The second launch starts
        // MainActivity again, now with that account stored.
        login(StartTest.launch(), PHONE);
        return StartTest.launch();
    }

    static View tab(MainActivity main, int index) {
        // The tab views are the children of main_tab's first child. The tests use index 3 for the
        // bookshelf grid and index 4 for the screen holding ll_mine_vip.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(0)).getChildAt(index);
    }

    /** The row of a list or grid at position, once the screen has laid it out. */
    static View row(AbsListView list, int position) throws Exception {
        // The child index is the position minus the first visible position. For position 2 with
        // the first visible row at 0, this waits until at least 3 children exist. The result of
        // await is not checked, so after 2 s the call goes on and getChildAt may return null.
        await(() -> list.getChildCount() > position - list.getFirstVisiblePosition(), 2_000);
        // Idling the main looper runs pending layout and binding, so the returned row shows its
        // bound data.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static int count(AbsListView list) {
        // Counts the adapter's items rather than the laid-out children, so rows scrolled off
        // screen count too. Before an adapter is set, the count is 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    // ---- bookshelf ----

    @Test
    public void bookshelfShowsUpdatesAndDeletesCheckedComics() throws Exception {
        final MainActivity main = launchAsReader();
        // The id is needed to read this user's subscriptions back from the server.
        String uid = server.userIdForPhone(PHONE);
        // 101 and 103 have chapters newer than the reader's last visit: the shelf tab shows the dot
        View dot = ((ViewGroup) tab(main, 3)).getChildAt(1);
        assertTrue("the bookshelf badge", await(() -> dot.getVisibility() == View.VISIBLE));
        tab(main, 3).performClick();
        // Checked without waiting: the click itself must hide the badge.
        assertEquals(View.GONE, dot.getVisibility());
        final AbsListView grid = main.findViewById(R.id.gv_book_rack);
        assertTrue("the shelf lists the three subscriptions", await(() -> count(grid) == 3));
        // newest subscription first: 103 剑与樱 (updated), 101 星海旅人 (updated), 104 校园日常 (read since)
        assertTrue(showsText(row(grid, 0), "剑与樱"));
        // Row 0 (103, updated) shows the update marker. Row 2 (104, read since the update) does
        // not.
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.iv_main_book_rack_is_show_update).getVisibility());
        assertEquals(View.GONE, row(grid, 2).findViewById(R.id.iv_main_book_rack_is_show_update).getVisibility());

        // Enters edit mode. The operate bar holding the delete button appears only after this.
        main.findViewById(R.id.ll_discover_or_book_rack_edit).performClick();
        assertTrue(await(() -> main.findViewById(R.id.ll_main_book_rack_operate).isShown()));
        // Clicking a row's layout_main in edit mode ticks that comic, here 103.
        row(grid, 0).findViewById(R.id.layout_main).performClick();
        main.findViewById(R.id.tv_book_rack_del).performClick();
        // Compared with equals, so both the remaining ids and their order [101, 104] must match.
        assertTrue("the stand-in drops 103", await(() -> server.subscriptions(uid).equals(Arrays.asList(101, 104))));
        // The grid shrinks and edit mode closes only after the server confirms the delete.
        assertTrue(await(() -> count(grid) == 2 && !main.findViewById(R.id.ll_main_book_rack_operate).isShown()));
    }

    @Test
    public void bookshelfDeleteWithNothingCheckedSendsNothing() throws Exception {
        final MainActivity main = launchAsReader();
        String uid = server.userIdForPhone(PHONE);
        tab(main, 3).performClick();
        final AbsListView grid = main.findViewById(R.id.gv_book_rack);
        assertTrue(await(() -> count(grid) == 3));
        main.findViewById(R.id.ll_discover_or_book_rack_edit).performClick();
        // Delete is clicked in edit mode with no row ticked.
        main.findViewById(R.id.tv_book_rack_del).performClick();
        // The condition is never true, so this is a fixed 1 s pause that gives any stray request
        // time to reach the server.
        await(() -> false, 1_000);
        assertEquals(3, server.subscriptions(uid).size());
        assertEquals(3, count(grid));
    }

    @Test
    public void aFailedShelfRefreshKeepsTheComics() throws Exception {
        final MainActivity main = launchAsReader();
        tab(main, 3).performClick();
        final AbsListView grid = main.findViewById(R.id.gv_book_rack);
        assertTrue(await(() -> count(grid) == 3));
        // Walks up the parents from the grid to the nearest SmartRefreshLayout RefreshLayout. The
        // loop relies on the grid sitting inside one.
        View refresh = grid;
        while (!(refresh instanceof com.scwang.smartrefresh.layout.api.RefreshLayout)) {
            refresh = (View) refresh.getParent();
        }
        // Kept so the restart uses the port already written into ellara.backend.
        int port = server.getPort();
        server.stop();
        try {
            // pull to refresh with the stand-in out of reach
            ((com.scwang.smartrefresh.layout.api.RefreshLayout) refresh).autoRefresh(0, 0, 1f);
            await(() -> false, 1_000);
            assertEquals(3, count(grid));
        } finally {
            // In finally, so later tests still find the server even if the assertion fails.
            server.start(port);
        }
    }

    // ---- reading history ----

    @Test
    public void historyOfALoggedInReaderIsListedAndDeleted() throws Exception {
        MainActivity main = launchAsReader();
        String uid = server.userIdForPhone(PHONE);
        // The app's own helper starts the history screen. Robolectric records the intent rather
        // than launching it, and the activity is then built from that intent.
        CommonUtils.toDiscoverActivity(main);
        final DiscoverActivity history = Robolectric.buildActivity(DiscoverActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final AbsListView list = history.findViewById(R.id.lv_discover_content);
        // Both rows come from the server for this account.
        assertTrue("the stand-in's two rows", await(() -> count(list) == 2));
        // last read first: 104 校园日常 (a day ago), 101 星海旅人
        assertTrue(showsText(row(list, 0), "校园日常"));
        history.findViewById(R.id.ll_discover_or_discover_edit).performClick();
        // Ticks row 1, which is 101 given the order just checked.
        row(list, 1).findViewById(R.id.layout_main).performClick();
        history.findViewById(R.id.tv_book_rack_del).performClick();
        // The server's history for the user must be exactly [104].
        assertTrue("the stand-in drops 101", await(() -> server.historyComics(uid).equals(Arrays.asList(104))));
        assertTrue(await(() -> count(list) == 1));
    }

    @Test
    public void historyWithoutAnAccountComesFromTheLocalTable() throws Exception {
        // no account on the device: the rows the reader wrote locally, the comics from the stand-in
        ReadHistory local = new ReadHistory();
        // No launch or login happens in this test. The row is written straight into the local
        // table, with online set to 0 and the read time in whole seconds.
        local.setBookid(102);
        local.setChapter_id(2002);
        local.setChapter_name("第2话");
        local.setRead_ime(String.valueOf(System.currentTimeMillis() / 1000));
        local.setOnline(0);
        ReadHistoryDbUtil.insertReadHistoryBean(local);
        // Built without an intent, as a screen opened with no account.
        final DiscoverActivity history = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        final AbsListView list = history.findViewById(R.id.lv_discover_content);
        assertTrue(await(() -> count(list) == 1));
        // The title is not in the local row, so it must come from the server's comic data for 102.
        assertTrue(showsText(row(list, 0), "猫咪侦探社"));
        // deleting is local only
        history.findViewById(R.id.ll_discover_or_discover_edit).performClick();
        row(list, 0).findViewById(R.id.layout_main).performClick();
        history.findViewById(R.id.tv_book_rack_del).performClick();
        // Both the adapter and the local table query with 0 must be empty after the delete.
        assertTrue(await(() -> count(list) == 0 && ReadHistoryDbUtil.queryReadHistoryOneBean(0).isEmpty()));
    }

    // ---- book lists ----

    /** Opens the create screen as the app does, with the name typed and, if cover, a cropped cover. */
    static CreateBookListActivity openCreate(MainActivity main, String name, boolean cover) throws Exception {
        // The create screen is started by CommonUtils and then built from the recorded intent, so
        // it gets the same extras as in the app.
        CommonUtils.toCreateBookListActivity(main, false);
        CreateBookListActivity create = Robolectric.buildActivity(CreateBookListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.et_create_book_list_two)).setText(name);
        if (cover) {
            // what the crop app leaves in tmp1.jpg before it returns
            try (FileOutputStream out = new FileOutputStream(StorageUtils.getPicDir() + "tmp1.jpg")) {
                // A blank 138×190 bitmap is written as PNG bytes into tmp1.jpg. The file name is
                // the one the screen looks for, whatever the content format.
                Bitmap.createBitmap(138, 190, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Called directly with CROP_RETURN, RESULT_OK and no data, as the screen would see it
            // when the crop app returns.
            create.onActivityResult(CreateBookListActivity.CROP_RETURN, Activity.RESULT_OK, null);
        }
        return create;
    }

    @Test
    public void createdBookListIsStoredWithItsCoverAndItsPageOpens() throws Exception {
        MainActivity main = launchAsReader();
        String uid = server.userIdForPhone(PHONE);
        CreateBookListActivity create = openCreate(main, "周末必看", true);
        // btn_create_book_list_five is the submit button on both the create and update screens.
        create.findViewById(R.id.btn_create_book_list_five).performClick();
        assertTrue("the stand-in holds the list",
                await(() -> server.albums(uid).stream().anyMatch(a -> a.contains(":周末必看:[]"))));
        // The new list is taken to be the last entry, and its id is the text before the first
        // colon.
        int id = Integer.parseInt(server.albums(uid).get(server.albums(uid).size() - 1).split(":")[0]);
        // the new list's page is opened on the id the stand-in gave
        final Intent[] details = new Intent[1];
        assertTrue(await(() -> {
            Intent next;
            // Drains every intent the create screen started and keeps the last one for
            // BookListDetailsActivity, so other screens started first don't hide it.
            while ((next = shadowOf(create).getNextStartedActivity()) != null) {
                if (BookListDetailsActivity.class.getName().equals(next.getComponent().getClassName())) {
                    details[0] = next;
                }
            }
            return details[0] != null;
        }));
        // The details page must be opened on the id the server assigned, read back through the ID
        // extra.
        assertEquals(id, details[0].getIntExtra(BookListDetailsActivity.ID, -1));
    }

    @Test
    public void createWithoutANameOrACoverSendsNothing() throws Exception {
        MainActivity main = launchAsReader();
        String uid = server.userIdForPhone(PHONE);
        int before = server.albums(uid).size();
        // First case: a cover but an empty name.
        openCreate(main, "", true).findViewById(R.id.btn_create_book_list_five).performClick();
        // Second case: a name but no cover.
        openCreate(main, "无封面", false).findViewById(R.id.btn_create_book_list_five).performClick();
        assertTrue(await(() -> ShadowToast.showedToast("请输入正确的书单名字") && ShadowToast.showedToast("请选择图片")));
        // A fixed 1 s pause for any request to come back before checking that none did.
        await(() -> false, 1_000);
        // a request sent would come back refused, with the stand-in's own words
        assertTrue(!ShadowToast.showedToast("书单名需为1到20个字") && !ShadowToast.showedToast("请上传封面"));
        // The user's album count is unchanged from before both attempts.
        assertEquals(before, server.albums(uid).size());
    }

    // ---- view a book list and subscribe to it ----

    /** Opens a list's page with the intent the app builds for an album item. */
    static BookListDetailsActivity openList(Activity from, int id) throws Exception {
        // Uses the same CommonUtils call the app uses for an album item, with an empty third
        // argument, and then builds the page from the recorded intent.
        CommonUtils.toBookListDetailsActivity(from, id, "");
        return Robolectric.buildActivity(BookListDetailsActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
    }

    static String text(Activity a, int id) {
        // Reads a TextView's current text as a String.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherReadersListIsShownAndSubscribedThenUnsubscribed() throws Exception {
        MainActivity main = launchAsReader();
        String uid = server.userIdForPhone(PHONE);
        // the seeded list 1 of 漫画君 (user 2): 星海旅人, 深渊回响
        final BookListDetailsActivity page = openList(main, 1);
        final AbsListView list = page.findViewById(R.id.lv_content);
        // Waits for both the comic rows and the subscribe label, since they may arrive in either
        // order.
        assertTrue(await(() -> count(list) == 2 && "收藏该书单".equals(text(page, R.id.btn_create_book))));
        assertEquals("冒险推荐", text(page, R.id.title));
        assertEquals("共2部", text(page, R.id.tv_show_number));
        assertTrue(showsText(row(list, 1), "深渊回响"));
        // The owner's action bar stays hidden on another reader's list.
        assertEquals(View.GONE, page.findViewById(R.id.ll_action_all).getVisibility());

        page.findViewById(R.id.btn_create_book).performClick();
        assertTrue("the stand-in holds the subscriber",
                await(() -> server.albums("2").get(0).equals("1:冒险推荐:[101, 105]:[" + uid + "]")));
        assertTrue(await(() -> "已收藏该书单".equals(text(page, R.id.btn_create_book))));
        // The page ignores a second tap within half a second, so the test waits longer than that
        // before unsubscribing.
        Thread.sleep(600); // one tap per half second
        page.findViewById(R.id.btn_create_book).performClick();
        // Both the emptied subscriber list on the server and the button label reverting are
        // required.
        assertTrue(await(() -> server.albums("2").get(0).endsWith(":[]") && "收藏该书单".equals(text(page, R.id.btn_create_book))));
    }

    @Test
    public void aListWithNoComicsShowsEmptyAndAPrivateListOfAnotherIsRefused() throws Exception {
        // a guest asks for the reader's private list 3: the stand-in refuses, the page stays empty
        MainActivity guest = StartTest.launch();
        // A guest launch with no login still stores a user row. The test waits for it before
        // asking for the list.
        assertTrue(await(() -> UserDao.queryUserOne() != null));
        final BookListDetailsActivity refused = openList(guest, 3);
        assertTrue(await(() -> ShadowToast.showedToast("书单不存在")));
        assertEquals(0, count((AbsListView) refused.findViewById(R.id.lv_content)));
        // With the list refused, the subscribe or add button stays hidden.
        assertEquals(View.GONE, refused.findViewById(R.id.btn_create_book).getVisibility());
        // its owner sees it, with no comics yet
        MainActivity main = launchAsReader();
        final BookListDetailsActivity own = openList(main, 3);
        // The owner gets the title and the empty-state layout instead of a refusal.
        assertTrue(await(() -> "旧书单".equals(text(own, R.id.title)) && own.findViewById(R.id.layout_empty).isShown()));
        assertEquals(0, count((AbsListView) own.findViewById(R.id.lv_content)));
        // On the owner's own list the button offers to add comics rather than to subscribe.
        assertEquals("添加漫画", text(own, R.id.btn_create_book));
    }

    // ---- edit or delete a book list, remove comics from it ----

    /** The title bar's 编辑 (no id in the layout): the owner's sheet of edit and delete. */
    static void openActions(BookListDetailsActivity page) {
        // The edit view has no id, so it is reached as the first child of ll_action_all. The label
        // check fails loudly if the layout order changes.
        TextView edit = (TextView) ((ViewGroup) page.findViewById(R.id.ll_action_all)).getChildAt(0);
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
    }

    @Test
    public void ownerRemovesAComicAndRenamesTheList() throws Exception {
        MainActivity main = launchAsReader();
        String uid = server.userIdForPhone(PHONE);
        // the reader's list 2: 星海旅人, 剑与樱, 校园日常
        final BookListDetailsActivity page = openList(main, 2);
        final AbsListView list = page.findViewById(R.id.lv_content);
        assertTrue(await(() -> count(list) == 3 && page.findViewById(R.id.ll_action_all).isShown()));
        // The owner sees a delete button on each row. Row 1 is 剑与樱 here.
        View delete = row(list, 1).findViewById(R.id.ll_del);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The server entry must show the comic removed, with the name unchanged.
        assertTrue("the stand-in drops 剑与樱", await(() -> server.albums(uid).contains("2:追更清单:[101, 104]:[]")));
        assertTrue(await(() -> count(list) == 2 && "共2部".equals(text(page, R.id.tv_show_number))));

        openActions(page);
        // In the sheet, btn_take_photo is the entry that opens the edit screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        UpdateBookListActivity edit = Robolectric.buildActivity(UpdateBookListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The edit screen opens with the current name filled in.
        assertEquals("追更清单", text(edit, R.id.et_create_book_list_two));
        ((EditText) edit.findViewById(R.id.et_create_book_list_two)).setText("");
        edit.findViewById(R.id.btn_create_book_list_five).performClick();
        assertTrue("an empty name is not sent", await(() -> ShadowToast.showedToast("请输入正确的书单名字")));
        ((EditText) edit.findViewById(R.id.et_create_book_list_two)).setText("周更必看");
        // Tapping ll_status_bg switches the list to private. The album strings don't record
        // privacy, so only the rename is checked on the server.
        edit.findViewById(R.id.ll_status_bg).performClick(); // private
        edit.findViewById(R.id.btn_create_book_list_five).performClick();
        // The server shows the new name, and the edit screen closes itself after saving.
        assertTrue(await(() -> server.albums(uid).contains("2:周更必看:[101, 104]:[]") && edit.isFinishing()));
        // The details page picks up the new name without being reopened.
        assertTrue("the page reloads", await(() -> "周更必看".equals(text(page, R.id.title))));
    }

    @Test
    public void ownerDeletesTheListAfterConfirming() throws Exception {
        MainActivity main = launchAsReader();
        String uid = server.userIdForPhone(PHONE);
        final BookListDetailsActivity page = openList(main, 5);
        assertTrue(await(() -> page.findViewById(R.id.ll_action_all).isShown()));
        // cancelled first: nothing is sent
        openActions(page);
        // btn_import is the sheet's delete entry. It opens a confirmation dialog, which
        // getLatestDialog returns next.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_import).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // A fixed half-second pause, so a cancelled request would have time to arrive.
        await(() -> false, 500);
        // List 5 must still exist after the cancel.
        assertTrue(server.albums(uid).stream().anyMatch(a -> a.startsWith("5:")));
        openActions(page);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_import).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue("the stand-in drops list 5", await(() -> server.albums(uid).stream().noneMatch(a -> a.startsWith("5:"))));
        // The page closes itself once the list is gone.
        assertTrue(await(page::isFinishing));
    }

    // ---- my book lists ----

    /** Builds the activity that from started last, of the given type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        // The intent comes from StartTest.started for the given type, and the built activity is
        // set up fully before it is returned.
        return Robolectric.buildActivity(type, StartTest.started(type)).setup().get();
    }

    @Test
    public void myBookListsShowTheCreatedAndTheRecommendedListsAndMoreOpensTheCreatedOnes() throws Exception {
        final MainActivity main = launchAsReader();
        // Tab 4, then ll_mine_vip, leads to the screen listing the reader's book lists.
        tab(main, 4).performClick();
        main.findViewById(R.id.ll_mine_vip).performClick();
        final MyBookListActivity mine = follow(main, MyBookListActivity.class);
        final AbsListView groups = mine.findViewById(R.id.lv_content);
        // a header, then 我创建的 (the reader's lists) and 我收藏的 (none yet)
        assertTrue(await(() -> count(groups) == 3 && showsText(groups, "收藏夹")));
        assertTrue(showsText(row(groups, 1), "我创建的"));
        assertTrue(showsText(row(groups, 1), "旧书单"));
        // The subscribed group shows its empty marker, since the reader has subscribed to nothing
        // yet.
        assertTrue(row(groups, 2).findViewById(R.id.tv_show_save_empty).isShown());
        // the header carousel: another reader's public list
        final android.support.v7.widget.RecyclerView header = mine.findViewById(R.id.main_recycler_view);
        // The header's RecyclerView is filled separately, so its item count is waited for on its
        // own.
        assertTrue(await(() -> header.getAdapter() != null && header.getAdapter().getItemCount() > 0));

        // The more link of the created group opens the full grid of the reader's own lists.
        row(groups, 1).findViewById(R.id.ll_main_recommend_more).performClick();
        final BookListMoreThreeListActivity more = follow(mine, BookListMoreThreeListActivity.class);
        final AbsListView grid = more.findViewById(R.id.gv_book_rack);
        // At least the reader's lists, checked by two of their names.
        assertTrue(await(() -> count(grid) >= 3 && showsText(grid, "收藏夹") && showsText(grid, "旧书单")));
        // Another reader's list must not appear among the created ones.
        assertTrue(!showsText(grid, "冒险推荐"));
    }

    // ---- downloads ----

    /** The download controller is a process singleton holding the first caller: each test starts it anew. */
    static void newDownloadController() throws Exception {
        // Clearing the private static field instance through reflection makes the next use of the
        // controller build a new one.
        java.lang.reflect.Field instance = CartoonDownloadController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Hands the service every intent the app started for it, as the system would. */
    static void deliverToService(ServiceController<CartoonDownLoadService> service) {
        // Robolectric records startService intents without running them. Each one is handed to
        // startCommand with flags 0 and a start id counting up from 1.
        Intent next;
        int id = 1;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.withIntent(next).startCommand(0, id++);
        }
    }

    static File page(int chapter, int index) {
        // Pages are stored as DOWNFILE/<chapter id>/<page>.jpeg and numbered from 1.
        return new File(AppConfig.DOWNFILE() + File.separator + chapter, index + ".jpeg");
    }

    static String states() {
        // Collects the download state of each of comic 102's rows, as a string such as [3, 3, 3].
        // In these tests 1 means waiting, 2 downloading, 3 paused and 4 done.
        List<Integer> states = new java.util.ArrayList<>();
        for (DownloadBookBean b : DownCartoonDbHelper.queryForBookIdDownCartoonBean("102")) {
            states.add(b.getDownloadState());
        }
        return states.toString();
    }

    static List<DownloadBookBean> rows(int state) {
        // Comic 102's rows in one of those states.
        return DownCartoonDbHelper.queryForBookIdDownCartoonBean("102", state);
    }

    /** A comic's details, 下载; returns the chooser once it lists size chapters, after checking none comes ticked. */
    static ChooseCartoonChapterDownActivity openChooser(MainActivity main, String comicId, String description,
            int size) throws Exception {
        // Each call resets the controller first, including a second call within the same test.
        newDownloadController();
        // Write storage permission is granted before the details screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CommonUtils.toCartoonDetailActivity(main, comicId, false);
        final CartoonDetailsActivity details = follow(main, CartoonDetailsActivity.class);
        // The description appears once the comic's details have loaded from the server.
        assertTrue(await(() -> showsText(details.getWindow().getDecorView(), description)));
        // The 下载 button is found by its text, since no id is used for it.
        withText(details.getWindow().getDecorView(), "下载").performClick();
        ChooseCartoonChapterDownActivity choose = follow(details, ChooseCartoonChapterDownActivity.class);
        final AbsListView chapters = choose.findViewById(R.id.gv_book_rack);
        assertTrue(await(() -> count(chapters) == size));
        // nothing chosen: nothing is sent to the service
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services the app started before this screen
        }
        // Starting with nothing selected must only toast, and no service intent may follow.
        choose.findViewById(R.id.tv_all_start).performClick();
        assertTrue(await(() -> ShadowToast.showedToast("请选择下载章节")));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        return choose;
    }

    /** Comic 102's details, 下载, every chapter chosen, 立即下载; returns the downloads screen. */
    static ShowDownCartoonChapterListActivity chooseAllOf102(MainActivity main,
            ServiceController<CartoonDownLoadService> service) throws Exception {
        ChooseCartoonChapterDownActivity choose = openChooser(main, "102", "三只猫和一个懒散的侦探，专破街坊小案。", 3);
        // tv_all selects every chapter.
        choose.findViewById(R.id.tv_all).performClick();
        // The first 7 characters, 已选择3话 共, cover the chosen count. The rest of the text is not
        // checked.
        assertEquals("已选择3话 共" , text(choose, R.id.tv_down_choose_size).substring(0, 7));
        choose.findViewById(R.id.tv_all_start).performClick();
        // Checked without waiting: the chooser finishes as soon as it hands the command to the
        // service.
        assertTrue(choose.isFinishing());
        // the service takes the command it was sent before the downloads screen opens
        deliverToService(service);
        return follow(choose, ShowDownCartoonChapterListActivity.class);
    }

    /** Whether the text view id in row ends with text. */
    static boolean shows(View row, int id, String text) {
        // endsWith lets the check ignore any prefix before the status text.
        return ((TextView) row.findViewById(id)).getText().toString().endsWith(text);
    }

    static View withText(View root, String text) {
        // contentEquals compares the characters of the CharSequence, so a styled text still
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order: the first match found is returned, and null when no view
            // in the tree has exactly that text.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aVipDownloadsTheChosenChaptersAsFilesAndRows() throws Exception {
        // VIP until 30 days from now, in epoch seconds (30 × 86400 = 2,592,000 s added).
        server.setVip(server.userIdForPhone(PHONE), System.currentTimeMillis() / 1000 + 30 * 86400L);
        // Only created here. It receives commands through deliverToService.
        ServiceController<CartoonDownLoadService> service = Robolectric.buildService(CartoonDownLoadService.class).create();
        try {
            final ShowDownCartoonChapterListActivity downloads = chooseAllOf102(launchAsReader(), service);
            assertTrue("three chapters done", await(() -> rows(4).size() == 3));
            // 2001 and 2002 have 3 pages, 2003 has 4
            assertTrue(page(2001, 3).length() > 0 && page(2003, 4).length() > 0 && !page(2003, 5).exists());
            DownloadBookBean last = DownCartoonDbHelper.queryForChapterIdIdDownCartoonOneBean("2003");
            // The row for 2003 records four page URLs and four downloaded pages.
            assertEquals(4, last.getUrls().size());
            assertEquals(4, last.getAll_down_page());
            final AbsListView list = downloads.findViewById(R.id.lv_content);
            assertEquals(3, count(list));
            // The last row's status ends with 4/4 完成 once the screen refreshes.
            assertTrue(await(() -> shows(row(list, 2), R.id.tv_cartoon_down_show, "4/4 完成")));
        } finally {
            service.destroy();
            // An expiry of 0 takes the VIP away again for the tests that follow.
            server.setVip(server.userIdForPhone(PHONE), 0);
        }
    }

    @Test
    public void aVipUnlocksAPaidChapterWithDiamondsAndDownloadsIt() throws Exception {
        String uid = server.userIdForPhone(PHONE);
        server.setVip(uid, System.currentTimeMillis() / 1000 + 30 * 86400L);
        // The third argument is the diamond count. balance returns diamonds first, so this reads
        // back as 10:0.
        server.setBalance(uid, 0, 10);
        ServiceController<CartoonDownLoadService> service = Robolectric.buildService(CartoonDownLoadService.class).create();
        try {
            // 剑与樱 (103): 第1话, 第2话 free, 第3话, 第4话 25 diamonds each
            ChooseCartoonChapterDownActivity choose = openChooser(launchAsReader(), "103", "樱花落尽之时，封印之剑再次出鞘。", 4);
            AbsListView chapters = choose.findViewById(R.id.gv_book_rack);
            // Row 0 is free 第1话 and row 2 is paid 第3话, so one of the two chosen needs unlocking.
            row(chapters, 0).findViewById(R.id.layout_main).performClick();
            row(chapters, 2).findViewById(R.id.layout_main).performClick();
            assertTrue(text(choose, R.id.tv_down_choose_size).startsWith("已选择2话 (其中需解锁章节1话)"));
            // With a paid chapter chosen, the start button's label changes.
            assertEquals("解锁下载", text(choose, R.id.tv_all_start));
            // 10 diamonds: refused, nothing bought or queued
            choose.findViewById(R.id.tv_all_start).performClick();
            assertTrue(await(() -> ShadowToast.showedToast("钻石不足，请先充值") && ShadowToast.showedToast("金币不足")));
            // Nothing is bought and the balance is untouched.
            assertTrue(!server.holdsChapter(uid, 3003) && "10:0".equals(server.balance(uid)));
            // No download command is sent after the refusal.
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
            // 100 diamonds: 第3话 is bought, then both chapters download
            server.setBalance(uid, 0, 100);
            choose.findViewById(R.id.tv_all_start).performClick();
            assertTrue(await(choose::isFinishing));
            // The balance goes from 100 to 75 after paying 25 for 第3话, before any download starts.
            assertTrue(server.holdsChapter(uid, 3003) && "75:0".equals(server.balance(uid)));
            deliverToService(service);
            // Both the free and the bought chapter reach state 4.
            assertTrue(await(() -> DownCartoonDbHelper.queryForBookIdDownCartoonBean("103", 4).size() == 2));
            assertTrue(page(3003, 4).length() > 0);
        } finally {
            service.destroy();
            server.setVip(uid, 0);
            // Leaves the balance at 120 and 50 for the tests that follow.
            server.setBalance(uid, 120, 50);
        }
    }

    @Test
    public void aReaderWithoutVipIsSentToTheVipPage() throws Exception {
        MainActivity main = launchAsReader();
        // No VIP is set here, because the other tests reset it to 0 in finally.
        CommonUtils.toCartoonDetailActivity(main, "102", false);
        final CartoonDetailsActivity details = follow(main, CartoonDetailsActivity.class);
        assertTrue(await(() -> showsText(details.getWindow().getDecorView(), "三只猫和一个懒散的侦探，专破街坊小案。")));
        withText(details.getWindow().getDecorView(), "下载").performClick();
        // The 下载 tap goes straight to the monthly pay screen instead of the chapter chooser.
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ShowMainPayMonthActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDownloadedChapterIsReadWithTheStandInStopped() throws Exception {
        server.setVip(server.userIdForPhone(PHONE), System.currentTimeMillis() / 1000 + 30 * 86400L);
        ServiceController<CartoonDownLoadService> service = Robolectric.buildService(CartoonDownLoadService.class).create();
        // Kept so the server can be restarted on the port in ellara.backend.
        int port = server.getPort();
        try {
            final ShowDownCartoonChapterListActivity downloads = chooseAllOf102(launchAsReader(), service);
            assertTrue(await(() -> rows(4).size() == 3));
            // Stopped so the reader can only use the saved files.
            server.stop();
            // a finished row opens the reader
            row((AbsListView) downloads.findViewById(R.id.lv_content), 0).findViewById(R.id.ll_cartoon_down_item).performClick();
            Intent next = shadowOf(downloads).getNextStartedActivity();
            assertEquals(CartoonReadActivity.class.getName(), next.getComponent().getClassName());
            // The controller is kept so the reader can be paused, stopped and destroyed at the
            // end.
            ActivityController<CartoonReadActivity> reader = Robolectric.buildActivity(CartoonReadActivity.class, next).setup();
            final CartoonReadActivity read = reader.get();
            assertTrue("the three saved pages", await(() -> read.cartoonReadImgBeanList.size() == 3));
            // Each page's name is the local file path of the saved page, in page order.
            assertEquals(page(2001, 1).getPath(), read.cartoonReadImgBeanList.get(0).getName());
            assertEquals(page(2001, 3).getPath(), read.cartoonReadImgBeanList.get(2).getName());
            reader.pause().stop().destroy();
        } finally {
            service.destroy();
            // A negative port is read as the server still being stopped.
            if (server.getPort() < 0) {
                server.start(port);
            }
            server.setVip(server.userIdForPhone(PHONE), 0);
        }
    }

    @Test
    public void aDownloadWhoseFilesAreGoneIsDroppedAndReadOnline() throws Exception {
        server.setVip(server.userIdForPhone(PHONE), System.currentTimeMillis() / 1000 + 30 * 86400L);
        ServiceController<CartoonDownLoadService> service = Robolectric.buildService(CartoonDownLoadService.class).create();
        try {
            final ShowDownCartoonChapterListActivity downloads = chooseAllOf102(launchAsReader(), service);
            assertTrue(await(() -> rows(4).size() == 3));
            for (int i = 1; i <= 3; i++) {
                // delete returns false when it fails, so each removal is asserted.
                assertTrue(page(2001, i).delete());
            }
            // The chapter folder can only be deleted once it is empty, which is why the pages go
            // first.
            assertTrue(page(2001, 1).getParentFile().delete());
            row((AbsListView) downloads.findViewById(R.id.lv_content), 0).findViewById(R.id.ll_cartoon_down_item).performClick();
            ActivityController<CartoonReadActivity> reader = Robolectric.buildActivity(CartoonReadActivity.class,
                    shadowOf(downloads).getNextStartedActivity()).setup();
            final CartoonReadActivity read = reader.get();
            assertTrue("the pages come from the stand-in", await(() -> read.cartoonReadImgBeanList.size() == 3));
            // The page names are now server URLs rather than file paths.
            assertTrue(read.cartoonReadImgBeanList.get(0).getName().endsWith("/img/page/2001/1.jpeg"));
            // The row whose files are missing is removed from the table, while the other two
            // finished rows stay.
            assertEquals(null, DownCartoonDbHelper.queryForChapterIdIdDownCartoonOneBean("2001"));
            assertEquals(2, rows(4).size());
            reader.pause().stop().destroy();
        } finally {
            service.destroy();
            server.setVip(server.userIdForPhone(PHONE), 0);
        }
    }

    @Test
    public void downloadsArePausedResumedAndDeleted() throws Exception {
        server.setVip(server.userIdForPhone(PHONE), System.currentTimeMillis() / 1000 + 30 * 86400L);
        ServiceController<CartoonDownLoadService> service = Robolectric.buildService(CartoonDownLoadService.class).create();
        // The server holds page downloads, so the first chapter stays in state 2 and the other two
        // wait in state 1.
        server.holdDownloads(true); // a slow network: the first page waits
        try {
            final ShowDownCartoonChapterListActivity downloads = chooseAllOf102(launchAsReader(), service);
            final AbsListView list = downloads.findViewById(R.id.lv_content);
            assertTrue(await(() -> rows(2).size() == 1 && rows(1).size() == 2));
            // 全部暂停
            assertTrue(downloads.findViewById(R.id.ll_all).isShown());
            // ll_all pauses every download. Its command reaches the service only through
            // deliverToService.
            downloads.findViewById(R.id.ll_all).performClick();
            deliverToService(service);
            assertTrue("all three paused", await(() -> rows(3).size() == 3));
            assertTrue(await(() -> shows(row(list, 0), R.id.tv_cartoon_down_show, "暂停") && downloads.findViewById(R.id.ll_start).isShown()));
            server.holdDownloads(false);
            // Downloads are released, and then a fixed half-second pause checks that nothing
            // resumes.
            await(() -> false, 500);
            assertEquals("nothing goes on while paused", "[3, 3, 3]", states());
            // 全部开始
            downloads.findViewById(R.id.ll_start).performClick();
            deliverToService(service);
            assertTrue("resumed to the end", await(() -> rows(4).size() == 3));
            assertTrue(page(2003, 4).exists());
            // edit, choose all, delete: rows and files go
            downloads.findViewById(R.id.action_all).performClick();
            downloads.findViewById(R.id.tv_book_rack_all).performClick();
            downloads.findViewById(R.id.tv_book_rack_del).performClick();
            deliverToService(service);
            assertTrue(await(() -> DownCartoonDbHelper.queryForBookIdDownCartoonBean("102").isEmpty() && count(list) == 0));
            // The chapter files are gone as well as the rows.
            assertTrue(await(() -> !page(2001, 1).exists() && !page(2003, 4).exists()));
        } finally {
            service.destroy();
            server.holdDownloads(false);
            server.setVip(server.userIdForPhone(PHONE), 0);
        }
    }

    @Test
    public void aChapterQueuedWhileAnotherDownloadsLeavesTheRunningOneFetchedOnce() throws Exception {
        server.setVip(server.userIdForPhone(PHONE), System.currentTimeMillis() / 1000 + 30 * 86400L);
        ServiceController<CartoonDownLoadService> service = Robolectric.buildService(CartoonDownLoadService.class).create();
        server.holdDownloads(true); // a slow network: the first page waits
        // A Callable is used so the reflective lookup, which may throw, can run inside the await
        // lambdas.
        java.util.concurrent.Callable<Long> pagesOf2001 = () -> pagesAskedFor("2001");
        try {
            MainActivity main = launchAsReader();
            // 第1话 of 102 is chosen; while its first page downloads, 第2话 is chosen too
            for (int chapter = 0; chapter < 2; chapter++) {
                ChooseCartoonChapterDownActivity choose = openChooser(main, "102", "三只猫和一个懒散的侦探，专破街坊小案。", 3);
                // The first pass ticks row 0 (第1话), the second row 1 (第2话), each on a new chooser.
                row((AbsListView) choose.findViewById(R.id.gv_book_rack), chapter).findViewById(R.id.layout_main).performClick();
                choose.findViewById(R.id.tv_all_start).performClick();
                assertTrue(await(choose::isFinishing));
                deliverToService(service);
                // Waits until a request for a 2001 page is under way, so the second chapter is
                // queued while the first is running.
                assertTrue(await(() -> pagesOf2001.call() > 0));
            }
            // 第1话 is downloading and 第2话 waits behind it.
            assertTrue(await(() -> rows(2).size() == 1 && rows(1).size() == 1));
            // Gives a duplicate request for 2001 up to 1 s to appear before the count is checked.
            await(() -> pagesOf2001.call() > 1, 1_000);
            assertEquals("第1话's page is asked for once", 1L, (long) pagesOf2001.call());
        } finally {
            service.destroy();
            server.holdDownloads(false);
            server.setVip(server.userIdForPhone(PHONE), 0);
        }
    }

    /** The page requests of a chapter under way now. */
    static long pagesAskedFor(String chapter) throws Exception {
        // Reads OkhttpHelper's private client through reflection. Only calls still running are
        // counted, not finished or queued ones.
        java.lang.reflect.Field client = OkhttpHelper.class.getDeclaredField("client");
        client.setAccessible(true);
        // Matches calls whose request tag equals the chapter id string.
        return ((okhttp3.OkHttpClient) client.get(OkhttpHelper.getInstance())).dispatcher().runningCalls().stream()
                .filter(call -> chapter.equals(call.request().tag())).count();
    }

    @Test
    public void pausingResumingOrDeletingAWaitingChapterLeavesTheRunningOneFetchedOnce() throws Exception {
        server.setVip(server.userIdForPhone(PHONE), System.currentTimeMillis() / 1000 + 30 * 86400L);
        ServiceController<CartoonDownLoadService> service = Robolectric.buildService(CartoonDownLoadService.class).create();
        server.holdDownloads(true); // a slow network: the first page waits
        // Granted again here, although openChooser also grants it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            ShowDownCartoonChapterListActivity downloads = chooseAllOf102(launchAsReader(), service);
            AbsListView list = downloads.findViewById(R.id.lv_content);
            // Exactly one running request for 2001's page, and all three rows listed.
            assertTrue(await(() -> pagesAskedFor("2001") == 1 && count(list) == 3));
            // 第2话 waits: a tap pauses it, another resumes it, while 第1话 downloads
            for (int state : new int[]{3, 1}) {
                row(list, 1).findViewById(R.id.ll_cartoon_down_btn).performClick();
                deliverToService(service);
                assertTrue(await(() -> DownCartoonDbHelper.queryForChapterIdIdDownCartoonOneBean("2002").getDownloadState() == state));
                // Gives a second 2001 request up to 1 s to appear after each tap.
                await(() -> pagesAskedFor("2001") > 1, 1_000);
                assertEquals("第1话's page is asked for once", 1L, pagesAskedFor("2001"));
            }
            // deleting 第3话 starts no second chain beside 第1话's
            downloads.findViewById(R.id.action_all).performClick();
            // In edit mode, clicking the row item ticks 第3话.
            row(list, 2).findViewById(R.id.ll_cartoon_down_item).performClick();
            downloads.findViewById(R.id.tv_book_rack_del).performClick();
            deliverToService(service);
            assertTrue(await(() -> DownCartoonDbHelper.queryForChapterIdIdDownCartoonOneBean("2003") == null));
            // Gives a request for 2002 up to 1 s to appear. None may start, since 第1话 still holds
            // the queue.
            await(() -> pagesAskedFor("2002") > 0, 1_000);
            assertEquals("第2话 waits", 0L, pagesAskedFor("2002"));
        } finally {
            service.destroy();
            server.holdDownloads(false);
            server.setVip(server.userIdForPhone(PHONE), 0);
        }
    }

    @Test
    public void downloadsStayPausedAfterTheSystemReclaimsMemory() throws Exception {
        server.setVip(server.userIdForPhone(PHONE), System.currentTimeMillis() / 1000 + 30 * 86400L);
        ServiceController<CartoonDownLoadService> service = Robolectric.buildService(CartoonDownLoadService.class).create();
        server.holdDownloads(true); // a slow network: the first page waits
        try {
            chooseAllOf102(launchAsReader(), service);
            assertTrue(await(() -> rows(2).size() == 1 && rows(1).size() == 2));
            // Called directly on the service instance, as the system would do under memory
            // pressure.
            service.get().onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
            // Checked at once: the trim pauses all three rows before returning.
            assertEquals("[3, 3, 3]", states());
            server.holdDownloads(false);
            await(() -> false, 500);
            // Releasing the held page afterwards must not set any row going again.
            assertEquals("the waiting page does not restart the chapter", "[3, 3, 3]", states());
        } finally {
            service.destroy();
            server.holdDownloads(false);
            server.setVip(server.userIdForPhone(PHONE), 0);
        }
    }
}
