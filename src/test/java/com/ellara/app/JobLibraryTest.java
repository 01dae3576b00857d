package com.ellara.app;

import static com.ellara.app.StartTest.await;
import static com.ellara.app.StartTest.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ReadHistory;
import com.bytedance.bdtracker.ReadHistoryDbUtil;
import com.bytedance.bdtracker.StorageUtils;
import com.bytedance.bdtracker.UserDao;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.activity.booklist.BookListDetailsActivity;
import com.ellara.app.mainpage.activity.booklist.CreateBookListActivity;
import com.ellara.app.mainpage.activity.cartoon.DiscoverActivity;
import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.util.Arrays;

/** Issue 17: the library — bookshelf (J44), reading history (J45), book lists (J47). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JobLibraryTest {
    /** The seeded reader: shelf 101, 103, 104; history 101, 104. */
    static final String PHONE = "13800000000";
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start(0);
        System.setProperty("ellara.backend", "http://127.0.0.1:" + server.getPort());
    }

    /**
     * EventBus's default instance is static and outlives a test: its main-thread poster would keep
     * the last test's looper state, so each test starts with a new one, as a new process would.
     */
    @Before
    public void newEventBus() throws Exception {
        java.lang.reflect.Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Logs in by SMS through the app's login manager; returns the stand-in's user id. */
    static String login(Activity activity, String phone) throws Exception {
        LoginPageManager.getInstance().doCaptcha(activity, phone, 1);
        assertTrue(await(() -> server.lastSmsCode(phone) != null));
        LoginPageManager.getInstance().doLoginPost(activity, phone, server.lastSmsCode(phone));
        assertTrue("logged in", await(() -> UserDao.queryUserOne() != null && phone.equals(UserDao.queryUserOne().getPhone())));
        return server.userIdForPhone(phone);
    }

    /** Launches, logs in as the seeded reader, and starts the app again as that user. */
    static MainActivity launchAsReader() throws Exception {
        login(StartTest.launch(), PHONE);
        return StartTest.launch();
    }

    static View tab(MainActivity main, int index) {
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(0)).getChildAt(index);
    }

    /** The row of a list or grid at position, once the screen has laid it out. */
    static View row(AbsListView list, int position) throws Exception {
        await(() -> list.getChildCount() > position - list.getFirstVisiblePosition(), 2_000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static int count(AbsListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    // ---- J44 bookshelf ----

    @Test
    public void bookshelfShowsUpdatesAndDeletesCheckedComics() throws Exception {
        final MainActivity main = launchAsReader();
        String uid = server.userIdForPhone(PHONE);
        // 101 and 103 have chapters newer than the reader's last visit: the shelf tab shows the dot
        View dot = ((ViewGroup) tab(main, 3)).getChildAt(1);
        assertTrue("the bookshelf badge", await(() -> dot.getVisibility() == View.VISIBLE));
        tab(main, 3).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        final AbsListView grid = main.findViewById(R.id.gv_book_rack);
        assertTrue("the shelf lists the three subscriptions", await(() -> count(grid) == 3));
        // newest subscription first: 103 剑与樱 (updated), 101 星海旅人 (updated), 104 校园日常 (read since)
        assertTrue(showsText(row(grid, 0), "剑与樱"));
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.iv_main_book_rack_is_show_update).getVisibility());
        assertEquals(View.GONE, row(grid, 2).findViewById(R.id.iv_main_book_rack_is_show_update).getVisibility());

        main.findViewById(R.id.ll_discover_or_book_rack_edit).performClick();
        assertTrue(await(() -> main.findViewById(R.id.ll_main_book_rack_operate).isShown()));
        row(grid, 0).findViewById(R.id.layout_main).performClick();
        main.findViewById(R.id.tv_book_rack_del).performClick();
        assertTrue("the stand-in drops 103", await(() -> server.subscriptions(uid).equals(Arrays.asList(101, 104))));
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
        main.findViewById(R.id.tv_book_rack_del).performClick();
        await(() -> false, 1_000);
        assertEquals(3, server.subscriptions(uid).size());
        assertEquals(3, count(grid));
    }

    // ---- J45 reading history ----

    @Test
    public void historyOfALoggedInReaderIsListedAndDeleted() throws Exception {
        MainActivity main = launchAsReader();
        String uid = server.userIdForPhone(PHONE);
        CommonUtils.toDiscoverActivity(main);
        final DiscoverActivity history = Robolectric.buildActivity(DiscoverActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final AbsListView list = history.findViewById(R.id.lv_discover_content);
        assertTrue("the stand-in's two rows", await(() -> count(list) == 2));
        // last read first: 104 校园日常 (a day ago), 101 星海旅人
        assertTrue(showsText(row(list, 0), "校园日常"));
        history.findViewById(R.id.ll_discover_or_discover_edit).performClick();
        row(list, 1).findViewById(R.id.layout_main).performClick();
        history.findViewById(R.id.tv_book_rack_del).performClick();
        assertTrue("the stand-in drops 101", await(() -> server.historyComics(uid).equals(Arrays.asList(104))));
        assertTrue(await(() -> count(list) == 1));
    }

    @Test
    public void historyWithoutAnAccountComesFromTheLocalTable() throws Exception {
        // no account on the device: the rows the reader wrote locally, the comics from the stand-in
        ReadHistory local = new ReadHistory();
        local.setBookid(102);
        local.setChapter_id(2002);
        local.setChapter_name("第2话");
        local.setRead_ime(String.valueOf(System.currentTimeMillis() / 1000));
        local.setOnline(0);
        ReadHistoryDbUtil.insertReadHistoryBean(local);
        final DiscoverActivity history = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        final AbsListView list = history.findViewById(R.id.lv_discover_content);
        assertTrue(await(() -> count(list) == 1));
        assertTrue(showsText(row(list, 0), "猫咪侦探社"));
        // deleting is local only
        history.findViewById(R.id.ll_discover_or_discover_edit).performClick();
        row(list, 0).findViewById(R.id.layout_main).performClick();
        history.findViewById(R.id.tv_book_rack_del).performClick();
        assertTrue(await(() -> count(list) == 0 && ReadHistoryDbUtil.queryReadHistoryOneBean(0).isEmpty()));
    }

    // ---- J47 book lists ----

    /** Opens the create screen as the app does, with the name typed and, if cover, a cropped cover. */
    static CreateBookListActivity openCreate(MainActivity main, String name, boolean cover) throws Exception {
        CommonUtils.toCreateBookListActivity(main, false);
        CreateBookListActivity create = Robolectric.buildActivity(CreateBookListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.et_create_book_list_two)).setText(name);
        if (cover) {
            // what the crop app leaves in tmp1.jpg before it returns
            try (FileOutputStream out = new FileOutputStream(StorageUtils.getPicDir() + "tmp1.jpg")) {
                Bitmap.createBitmap(138, 190, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            create.onActivityResult(CreateBookListActivity.CROP_RETURN, Activity.RESULT_OK, null);
        }
        return create;
    }

    @Test
    public void createdBookListIsStoredWithItsCoverAndItsPageOpens() throws Exception {
        MainActivity main = launchAsReader();
        String uid = server.userIdForPhone(PHONE);
        CreateBookListActivity create = openCreate(main, "周末必看", true);
        create.findViewById(R.id.btn_create_book_list_five).performClick();
        assertTrue("the stand-in holds the list",
                await(() -> server.albums(uid).stream().anyMatch(a -> a.contains(":周末必看:[]"))));
        int id = Integer.parseInt(server.albums(uid).get(server.albums(uid).size() - 1).split(":")[0]);
        // the new list's page is opened on the id the stand-in gave
        final Intent[] details = new Intent[1];
        assertTrue(await(() -> {
            Intent next;
            while ((next = shadowOf(create).getNextStartedActivity()) != null) {
                if (BookListDetailsActivity.class.getName().equals(next.getComponent().getClassName())) {
                    details[0] = next;
                }
            }
            return details[0] != null;
        }));
        assertEquals(id, details[0].getIntExtra(BookListDetailsActivity.ID, -1));
    }

    @Test
    public void createWithoutANameOrACoverSendsNothing() throws Exception {
        MainActivity main = launchAsReader();
        String uid = server.userIdForPhone(PHONE);
        int before = server.albums(uid).size();
        openCreate(main, "", true).findViewById(R.id.btn_create_book_list_five).performClick();
        openCreate(main, "无封面", false).findViewById(R.id.btn_create_book_list_five).performClick();
        await(() -> false, 1_000);
        assertEquals(before, server.albums(uid).size());
    }
}
