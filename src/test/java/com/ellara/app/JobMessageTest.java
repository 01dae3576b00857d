/*
 * Drives the app's messaging and push screens through Robolectric against one StandInServer
 * started for the whole class, whose address reaches the app through the ellara.backend system
 * property. Each test logs in by SMS through reader(), opens a screen by clicking or through
 * CommonUtils, then builds the screen that click started with follow(). It then checks both what
 * the screen shows and what the server recorded. The server and its seeded store live across all
 * tests in name order, so a test either expects what earlier tests changed or undoes its own
 * change in a finally block. Push tests send a payload through GeTuiService, the job scheduler
 * shadow below and GetPushIntentService, then inspect the notification that was posted.
 */
package com.ellara.app;

import static com.ellara.app.StartTest.await;
import static com.ellara.app.StartTest.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserDao;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.activity.cartoon.CartoonDetailsActivity;
import com.ellara.app.mainpage.activity.comment.TopicDetailActivity;
import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.app.mainpage.activity.mine.MineGetAllMessageListActivity;
import com.ellara.app.mainpage.activity.mine.MinePraiseMessageListActivity;
import com.ellara.app.mainpage.activity.mine.MineSystemMessageListActivity;
import com.ellara.app.mainpage.activity.mine.MineToMeMessageListActivity;
import com.ellara.app.mainpage.activity.mine.MineUniverserCommentMessageListActivity;
import com.ellara.app.mainpage.activity.mine.SoftwareMessageSettingActivity;
import com.ellara.app.mainpage.activity.mine.message.MessageListSettingActivity;
import com.ellara.app.mainpage.activity.mine.message.MessageReplyActvity;
import com.ellara.app.mainpage.activity.mine.message.MessageTSActivity;
import com.ellara.app.mainpage.fragment.mine.MineMessageListFragment;
import com.ellara.app.getui.GeTuiService;
import com.ellara.app.umeng.GetPushIntentService;
import com.ellara.app.umeng.MessageDetailActivity;
import com.ellara.app.universepage.activity.SetRemarksActivity;
import com.ellara.app.universepage.activity.ShowRemarksActivity;
import com.ellara.app.universepage.activity.UniverseDetilesActivity;
import com.ellara.app.universepage.activity.UniverseItemDetilesActivity;
import com.ellara.server.StandInServer;
import com.umeng.message.UmengMessageService;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages and push. The stand-in's message store is seeded with two other
 * users (911 画师阿青, 912 追更的猫) who wrote to the seeded reader, replied to and liked the
 * reader's comments and commented on the reader's posts. Tests run in name order, which the numbers
 * leading their names keep: j63MineBadgeAndMessageCountsComeFromTheStore reads the replies that
 * j65RepliesAndLikesToMeOpenTheComment then finds read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = JobMessageTest.WorkKeepingJobScheduler.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobMessageTest {
    /**
     * The seeded reader's phone; reader() logs in with it and then checks that the local user row
     * carries it.
     */
    static final String PHONE = "13800000000";
    /**
     * Server-side user ids of the two seeded correspondents, passed to the server's query and mute
     * methods and to user() when opening a chat.
     */
    static final String ARTIST = "911";
    static final String CAT = "912";
    /**
     * One instance for every test in the class, so its store carries changes from one test to the
     * next.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // Started on port 0 and read back through getPort(), so the bound port is taken from the
        // server rather than fixed here.
        server.start(0);
        // Must be set before the first launch in any test, since every screen below talks to the
        // address published here.
        System.setProperty("ellara.backend", "http://127.0.0.1:" + server.getPort());
    }

    @Before
    public void newEventBus() throws Exception {
        // Runs before every test, so each test starts from a freshly reset event bus rather than
        // the state earlier tests' activities left on it.
        StartTest.resetEventBus();
    }

    @AfterClass
    public static void stopServer() {
        // Stops the shared server after the last test; nothing restarts it.
        server.stop();
    }

    /** Logs in by SMS as the seeded reader (user 1) through the app's login manager, then starts the app again. */
    static MainActivity reader() throws Exception {
        // The first launch only hosts the login; the app is launched again so the returned
        // MainActivity starts already logged in.
        MainActivity first = StartTest.launch();
        StartTest.logIn(first, server, PHONE);
        MainActivity main = StartTest.launch();
        // The condition never holds, so this only lets about 500 ms of background work pass before
        // the local user record is checked.
        await(() -> false, 500);
        // Confirms the login reached the local database, because later screens act for whatever
        // user UserDao holds.
        assertEquals(PHONE, UserDao.queryUserOne().getPhone());
        return main;
    }

    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) throws Exception {
        // The intent is looked up by target type through StartTest.started. setup() takes the new
        // screen through create, start and resume, so its views and first requests exist before
        // the test reads them. The controller is returned so a caller can pause, resume or destroy
        // it later.
        return Robolectric.buildActivity(type, StartTest.started(type)).setup();
    }

    static <T extends Activity> T start(Class<T> type) {
        // Used for screens the tests open without clicking through; the bare explicit intent has
        // no extras, so the screen has to load from the logged-in user alone.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static boolean shows(Activity a, String text) throws Exception {
        // Polls the whole window rather than checking once, because screens fill from network
        // replies that arrive after setup().
        return await(() -> showsText(a.getWindow().getDecorView(), text));
    }

    static boolean countShows(Activity a, int id, String text) throws Exception {
        // Holds only when the badge is both shown and reads exactly the text, so a hidden badge
        // with leftover text does not pass.
        return await(() -> a.findViewById(id).isShown() && text.contentEquals(((TextView) a.findViewById(id)).getText()));
    }

    /** The count a row of the message hub shows, 0 when hidden, once the counts have come (the system message is unread). */
    static int count(Activity hub, int id) throws Exception {
        // The system row reading "1" is taken as the sign that the hub's counts have arrived, so a
        // hidden row read next means zero rather than not yet fetched.
        assertTrue(countShows(hub, R.id.tv_message_system_count, "1"));
        TextView v = hub.findViewById(id);
        // A hidden badge counts as 0; a shown one is parsed as a whole number, so text that is not
        // a number would throw NumberFormatException.
        return v.isShown() ? Integer.parseInt(v.getText().toString()) : 0;
    }

    static boolean isOn(ImageView v) {
        // A null drawable means the switch has not been set yet and counts as off; otherwise the
        // shadow reports which resource built the drawable, and only switch_on counts as on.
        return v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.switch_on;
    }

    static LoginUserBean user(String id, String nickname) {
        // Only the id and nickname are filled, which is all the chat and report openers below are
        // given.
        LoginUserBean u = new LoginUserBean();
        u.setId(id);
        u.setNickname(nickname);
        return u;
    }

    // ---- unread badges, system messages ----

    @Test
    public void j63MineBadgeAndMessageCountsComeFromTheStore() throws Exception {
        MainActivity main = reader();
        // JobLibraryTest.tab picks the bottom tab at index 4, whose screen holds the badge and the
        // message row clicked next.
        JobLibraryTest.tab(main, 4).performClick();
        assertTrue("the Mine tab's message badge", await(() -> main.findViewById(R.id.tv_mine_un_message).isShown()));
        main.findViewById(R.id.ll_mine_my_message).performClick();
        // The hub's counts fill after its requests answer, so every check below polls through
        // countShows.
        ActivityController<MineGetAllMessageListActivity> hub = follow(main, MineGetAllMessageListActivity.class);
        // one reply and one like unread, one system message
        assertTrue(countShows(hub.get(), R.id.tv_message_to_me_count, "1"));
        assertTrue(countShows(hub.get(), R.id.tv_message_praise_count, "1"));
        assertTrue(countShows(hub.get(), R.id.tv_message_system_count, "1"));

        hub.get().findViewById(R.id.layout_message_to_me).performClick();
        ActivityController<MineToMeMessageListActivity> toMe = follow(hub.get(), MineToMeMessageListActivity.class);
        // Waiting for the seeded reply to be listed makes sure the list was fetched before the
        // screen is closed.
        assertTrue(shows(toMe.get(), "下一话更精彩哦"));
        toMe.pause().stop().destroy();
        // Pausing and resuming the hub runs its resume path again, so the badges show the counts
        // as they stand after the to-me list was opened.
        hub.pause().resume();
        assertTrue("the listed reply counts as read", await(() -> !hub.get().findViewById(R.id.tv_message_to_me_count).isShown()));
        // Only the to-me list was opened, so the like stays unread at 1.
        assertTrue(countShows(hub.get(), R.id.tv_message_praise_count, "1"));
    }

    @Test
    public void j64SystemMessageOpensItsPage() throws Exception {
        MainActivity main = reader();
        // Opens the hub through CommonUtils instead of the Mine tab used in j63.
        CommonUtils.toMineGetAllMessageListActivity(main);
        ActivityController<MineGetAllMessageListActivity> hub = follow(main, MineGetAllMessageListActivity.class);
        assertTrue(countShows(hub.get(), R.id.tv_message_system_count, "1"));
        hub.get().findViewById(R.id.layout_message_system).performClick();
        MineSystemMessageListActivity list = follow(hub.get(), MineSystemMessageListActivity.class).get();
        ListView lv = list.findViewById(R.id.lv_content);
        assertTrue(shows(list, "欢迎来到 Ellara"));
        // The first row of the list; clicking it starts the message's page.
        View row = JobLibraryTest.row(lv, 0);
        row.performClick();
        // Robolectric records the started activity without running it; the recorded intent carries
        // the title and address the page would load.
        Intent page = shadowOf(list).getNextStartedActivity();
        assertNotNull(page);
        assertEquals("欢迎来到 Ellara", page.getStringExtra("intent_extra_title"));
        // Only the end of the address is checked, so the check holds whatever base address
        // precedes it.
        assertTrue(page.getStringExtra("intent_extra_url").endsWith("sysmessage/1"));
        // Resumed again so the hub reads the counts after the system list was opened.
        hub.pause().resume();
        assertTrue("opening the list marks it read", await(() -> !hub.get().findViewById(R.id.tv_message_system_count).isShown()));
    }

    // ---- replies and likes to me ----

    @Test
    public void j65RepliesAndLikesToMeOpenTheComment() throws Exception {
        MainActivity main = reader();
        CommonUtils.toMineToMeMessageListActivity(main);
        MineToMeMessageListActivity toMe = follow(main, MineToMeMessageListActivity.class).get();
        ListView lv = toMe.findViewById(R.id.lv_content);
        // The first poll waits for the list to load; the plain showsText calls after it find the
        // seeded reply and the comment it answers in the same list.
        assertTrue(shows(toMe, "画师阿青"));
        assertTrue(showsText(lv, "下一话更精彩哦") && showsText(lv, "希望早点找到父亲"));
        // Clicks ll_main inside the row, the part that opens the thread, rather than the row
        // itself.
        JobLibraryTest.row(lv, 0).findViewById(R.id.ll_main).performClick();
        TopicDetailActivity thread = follow(toMe, TopicDetailActivity.class).get();
        assertTrue("the thread of my comment, with the reply", shows(thread, "希望早点找到父亲") && shows(thread, "下一话更精彩哦"));

        // Started from main, not from the to-me screen, and follow then picks up the likes list by
        // type.
        CommonUtils.toMinePraiseMessageListActivity(main);
        MinePraiseMessageListActivity likes = follow(main, MinePraiseMessageListActivity.class).get();
        assertTrue(shows(likes, "追更的猫"));
        assertTrue(shows(likes, "赞了你的评论"));
        // Like a reply row, a like row opens the thread of the liked comment.
        JobLibraryTest.row(likes.findViewById(R.id.lv_content), 0).findViewById(R.id.ll_main).performClick();
        assertTrue(shows(follow(likes, TopicDetailActivity.class).get(), "希望早点找到父亲"));
    }

    // ---- community comment notices ----

    @Test
    public void j66CommunityCommentsOpenThePostOrTheTopic() throws Exception {
        // Only the login matters here; the notice list is started directly.
        reader();
        MineUniverserCommentMessageListActivity list = start(MineUniverserCommentMessageListActivity.class);
        ListView lv = list.findViewById(R.id.lv_content);
        // The first poll waits for the notices; each row also shows the reader's post and the
        // comic it concerns.
        assertTrue(shows(list, "校园日常我也在追，好治愈"));
        assertTrue(showsText(lv, "原帖：今天补完了校园日常，真的很治愈。") && showsText(lv, "漫画：星海旅人"));
        View post = JobLibraryTest.row(lv, 0);
        // Two views in one row lead to different screens: tv_cartoon_detail_descend opens the
        // post, tv_cartoon_detail_chapter_content opens the comment's thread.
        post.findViewById(R.id.tv_cartoon_detail_descend).performClick();
        assertTrue("my post", shows(follow(list, UniverseDetilesActivity.class).get(), "今天补完了校园日常，真的很治愈。"));
        post.findViewById(R.id.tv_cartoon_detail_chapter_content).performClick();
        assertTrue("the comment's thread", shows(follow(list, UniverseItemDetilesActivity.class).get(), "校园日常我也在追，好治愈"));
        // The second row is a comment under a comic rather than a post, so the same view opens
        // TopicDetailActivity instead.
        JobLibraryTest.row(lv, 1).findViewById(R.id.tv_cartoon_detail_chapter_content).performClick();
        TopicDetailActivity thread = follow(list, TopicDetailActivity.class).get();
        assertTrue("my comic comment's thread, with the comment", shows(thread, "希望早点找到父亲") && shows(thread, "同意，主角太帅了"));
    }

    /** A second user replies to my comment, likes it and comments on my post: my counts and lists show each. */
    @Test
    public void j66OthersRepliesLikesAndCommentsReachMe() throws Exception {
        MainActivity first = reader();
        CommonUtils.toMineGetAllMessageListActivity(first);
        MineGetAllMessageListActivity before = follow(first, MineGetAllMessageListActivity.class).get();
        // Counts are read first because earlier tests in name order may already have read the
        // seeded reply and like; the later checks compare with these plus one. For example, if
        // both badges are hidden here, replies and likes are 0 and the hub must later show "1" for
        // each.
        int replies = count(before, R.id.tv_message_to_me_count);
        int likes = count(before, R.id.tv_message_praise_count);
        // A second account logs in on a new launch; its server id is looked up by phone for the
        // checks below.
        MainActivity other = StartTest.launch();
        StartTest.logIn(other, server, "13900000031");
        String uid = server.userIdForPhone("13900000031");
        // Opens the thread directly with the comment and parent extras TopicDetailActivity reads.
        other.startActivity(new Intent(other, TopicDetailActivity.class).putExtra("to_comment_id", 101).putExtra("to_parent_id", 3));
        TopicDetailActivity thread = follow(other, TopicDetailActivity.class).get();
        assertTrue(shows(thread, "希望早点找到父亲"));
        ((EditText) thread.findViewById(R.id.edit_comment_inputer)).setText("一定能找到的");
        thread.findViewById(R.id.tv_post_comment).performClick();
        // Posting is asynchronous, so the server's reply record for comment 3 is polled until it
        // holds this user's reply.
        assertTrue(await(() -> server.replies(3).contains("0:" + uid + ":一定能找到的")));
        ((ListView) thread.findViewById(R.id.lv_content)).getChildAt(0).findViewById(R.id.tv_cartoon_detail_comment_praise).performClick();
        // Liking the first listed comment must add this user to the server's likers for it.
        assertTrue(await(() -> server.commentLikers(0, 3).contains(uid)));
        // Then the reader's post 4, where a community comment is posted the same way.
        CommonUtils.toUniverseDetilesActivity(other, "4");
        UniverseDetilesActivity post = follow(other, UniverseDetilesActivity.class).get();
        assertTrue(shows(post, "今天补完了校园日常，真的很治愈。"));
        ((EditText) post.findViewById(R.id.edit_comment_inputer)).setText("我也补完了");
        post.findViewById(R.id.tv_post_comment).performClick();
        assertTrue(await(() -> server.communityComments(4).contains(uid + ":0:我也补完了")));

        // Logging back in as the seeded reader, whose counts and lists must now show the other
        // user's reply, like and comment.
        MainActivity main = reader();
        CommonUtils.toMineGetAllMessageListActivity(main);
        ActivityController<MineGetAllMessageListActivity> hub = follow(main, MineGetAllMessageListActivity.class);
        // Each badge must read exactly one more than before.
        assertTrue(countShows(hub.get(), R.id.tv_message_to_me_count, String.valueOf(replies + 1)));
        assertTrue(countShows(hub.get(), R.id.tv_message_praise_count, String.valueOf(likes + 1)));
        hub.get().findViewById(R.id.layout_message_to_me).performClick();
        MineToMeMessageListActivity toMe = follow(hub.get(), MineToMeMessageListActivity.class).get();
        assertTrue(shows(toMe, "一定能找到的"));
        // Newest first, so row 0 is the new reply and opens its thread.
        JobLibraryTest.row(toMe.findViewById(R.id.lv_content), 0).findViewById(R.id.ll_main).performClick();
        assertTrue(shows(follow(toMe, TopicDetailActivity.class).get(), "一定能找到的"));
        MineUniverserCommentMessageListActivity comments = start(MineUniverserCommentMessageListActivity.class);
        assertTrue(shows(comments, "我也补完了"));
        // Row 0 of the notices is the new comment, whose content view opens its thread.
        JobLibraryTest.row(comments.findViewById(R.id.lv_content), 0).findViewById(R.id.tv_cartoon_detail_chapter_content).performClick();
        assertTrue(shows(follow(comments, UniverseItemDetilesActivity.class).get(), "我也补完了"));
    }

    // ---- conversations, chat ----

    @Test
    public void j67ConversationListShowsUnreadAndDeletes() throws Exception {
        MainActivity main = reader();
        // The fragment is tested on its own, added over main's content.
        MineMessageListFragment fragment = new MineMessageListFragment();
        // commitNow attaches the fragment at once, so getView() on the next line is not null.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView rv = fragment.getView().findViewById(R.id.lv_content);
        // Waits for both the adapter's two conversations and two laid-out rows, since getChildAt
        // only sees views that have been laid out.
        assertTrue(await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2 && rv.getChildCount() == 2));
        // newest first: 追更的猫's message, unread
        View first = rv.getChildAt(0);
        assertTrue(showsText(first, "追更的猫") && showsText(first, "一起追星海旅人吗？"));
        // The unread count of that conversation shows as "1" in its row.
        assertTrue(showsText(first, "1"));
        assertTrue(showsText(rv.getChildAt(1), "画师阿青"));
        // A long click opens a popup; clicking its content view removes the conversation.
        first.findViewById(R.id.ll_all).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        // The list drops to one, while the server keeps the conversation marked hidden=true.
        assertTrue(await(() -> rv.getAdapter().getItemCount() == 1));
        assertTrue(server.conversation("1", CAT).contains("hidden=true"));
    }

    @Test
    public void j68ChatShowsHistorySendsAndReceives() throws Exception {
        MainActivity main = reader();
        // Opens the chat with ARTIST; its history comes from the server.
        CommonUtils.toMessageReplyActvity(main, user(ARTIST, "画师阿青"));
        MessageReplyActvity chat = follow(main, MessageReplyActvity.class).get();
        assertTrue(shows(chat, "谢谢你追我的漫画！"));
        assertTrue(shows(chat, "期待下一话"));

        ((EditText) chat.findViewById(R.id.edit_comment_inputer)).setText("周五见");
        chat.findViewById(R.id.tv_post_comment).performClick();
        // The server must hold the message before the screen is checked for it.
        assertTrue("the stand-in holds the message",
                await(() -> server.chatMessages("1", ARTIST).contains("1:周五见")));
        assertTrue(shows(chat, "周五见"));

        // the artist answers; the screen polls every 10 s
        server.sendMessage(ARTIST, "1", "好的，周五见");
        // A 30 000 ms limit spans several poll intervals, so the answer has time to be fetched.
        assertTrue(await(() -> showsText(chat.getWindow().getDecorView(), "好的，周五见"), 30_000));
    }

    @Test
    public void j68EmptyMessageIsNotSent() throws Exception {
        MainActivity main = reader();
        CommonUtils.toMessageReplyActvity(main, user(CAT, "追更的猫"));
        MessageReplyActvity chat = follow(main, MessageReplyActvity.class).get();
        // Taken before the send so the comparison below shows nothing was added.
        java.util.List<String> before = server.chatMessages("1", CAT);
        ((EditText) chat.findViewById(R.id.edit_comment_inputer)).setText("   ");
        chat.findViewById(R.id.tv_post_comment).performClick();
        // Spaces alone count as empty: the screen shows a warning instead of sending.
        assertTrue(await(() -> ShadowToast.showedToast("请输入内容！"), 5_000));
        // A further second lets a send that went out anyway reach the server before the
        // comparison.
        await(() -> false, 1_000);
        assertEquals(before, server.chatMessages("1", CAT));
    }

    @Test
    public void j68MessageToSomeoneWhoMutedMeIsRefused() throws Exception {
        // Set before login so the chat opens already muted on the server's side; the finally block
        // undoes it because the server outlives this test.
        server.mute(ARTIST, "1", true);
        try {
            MainActivity main = reader();
            CommonUtils.toMessageReplyActvity(main, user(ARTIST, "画师阿青"));
            MessageReplyActvity chat = follow(main, MessageReplyActvity.class).get();
            // The seeded history still loads for a muted correspondent.
            assertTrue(shows(chat, "期待下一话"));
            java.util.List<String> before = server.chatMessages("1", ARTIST);
            ((EditText) chat.findViewById(R.id.edit_comment_inputer)).setText("在吗");
            chat.findViewById(R.id.tv_post_comment).performClick();
            // The server refuses the send, and the app shows this toast for the refusal, awaited
            // for up to 10 s.
            assertTrue(await(() -> ShadowToast.showedToast("对方已屏蔽你的消息"), 10_000));
            assertEquals(before, server.chatMessages("1", ARTIST));
            // The refused text must not be added to the chat list either.
            assertFalse(showsText(chat.findViewById(R.id.lv_content), "在吗"));
        } finally {
            server.mute(ARTIST, "1", false);
        }
    }

    // ---- conversation settings, reporting a user ----

    @Test
    public void j69SettingsPinMuteRemarkAndClear() throws Exception {
        // A fresh message from CAT gives the conversation history that the clear step below hides.
        server.sendMessage(CAT, "1", "收到了吗？");
        MainActivity main = reader();
        CommonUtils.toMessageReplyActvity(main, user(CAT, "追更的猫"));
        MessageReplyActvity chat = follow(main, MessageReplyActvity.class).get();
        // action_all on the chat screen opens the conversation settings.
        chat.findViewById(R.id.action_all).performClick();
        MessageListSettingActivity settings = follow(chat, MessageListSettingActivity.class).get();
        assertTrue(shows(settings, "追更的猫"));

        // Pinning, then blocking, each polled against the server's conversation record.
        settings.findViewById(R.id.iv_setting_get_message_top).performClick();
        assertTrue(await(() -> server.conversation("1", CAT).contains("top=true")));
        settings.findViewById(R.id.iv_settings_no_get).performClick();
        assertTrue(await(() -> server.conversation("1", CAT).contains("block=true")));
        // muted: the chat screen hides its input, and the stand-in refuses a message
        assertTrue(await(() -> !chat.findViewById(R.id.ll_post_comment).isShown()));

        // This row leads to the remark display, and its name row leads to the remark editor.
        settings.findViewById(R.id.ll_item_topic_list).performClick();
        ShowRemarksActivity show = follow(settings, ShowRemarksActivity.class).get();
        assertTrue(shows(show, "追更的猫"));
        show.findViewById(R.id.rl_name).performClick();
        SetRemarksActivity set = follow(show, SetRemarksActivity.class).get();
        ((EditText) set.findViewById(R.id.et_name)).setText("猫猫");
        StartTest.tap(set.findViewById(R.id.action_all));
        // The saved remark must reach the server, and the editor then closes itself.
        assertTrue(await(() -> server.conversation("1", CAT).contains("remark=猫猫")));
        assertTrue(await(() -> set.isFinishing()));

        // Checked before clearing, so the last assertion proves the clear changed the record.
        assertFalse(server.conversation("1", CAT).endsWith("visible=0"));
        settings.findViewById(R.id.tv_clear).performClick();
        // Clearing asks for confirmation; the dialog's confirm button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(await(() -> ShadowToast.showedToast("清空聊天记录成功")));
        assertTrue(server.conversation("1", CAT).endsWith("visible=0"));
    }

    @Test
    public void j70ReportAUser() throws Exception {
        MainActivity main = reader();
        // Opens the report form for ARTIST.
        CommonUtils.toMessageTSActivity(main, ARTIST);
        MessageTSActivity report = follow(main, MessageTSActivity.class).get();
        assertTrue(shows(report, "画师阿青"));
        assertTrue(shows(report, "辱骂攻击"));
        RecyclerView rv = report.findViewById(R.id.rv_list);
        // The five reasons are RecyclerView rows; waiting until all are laid out makes
        // getChildAt(2) valid.
        assertTrue(await(() -> rv.getChildCount() == 5));
        // The row at index 2 is picked; afterwards the server lists ARTIST + ":3" as the reader's
        // only report.
        rv.getChildAt(2).findViewById(R.id.tv_title).performClick();
        report.findViewById(R.id.tv_post).performClick();
        assertTrue(await(() -> server.reports("1").equals(Collections.singletonList(ARTIST + ":3"))));
        // The form closes after the report is accepted.
        assertTrue(await(() -> report.isFinishing()));
    }

    // ---- push ----

    /**
     * The host's job scheduler, keeping the jobs given work and their work, so that a test runs it as the system
     * would (Umeng's JobIntentService keeps the scheduler of the first test's app, so the lists are shared).
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so every instance of the shadow adds to the same pair of lists, which push()
         * clears before each push. Copy-on-write lets the test's polling iterate while another
         * thread enqueues, without ConcurrentModificationException.
         */
        static final List<JobInfo> jobs = new CopyOnWriteArrayList<>();
        static final List<JobWorkItem> work = new CopyOnWriteArrayList<>();

        /**
         * Records the job and its work item in the same call, so index i of one list matches index
         * i of the other, then leaves the call to the parent shadow.
         */
        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            jobs.add(job);
            work.add(item);
            return super.enqueue(job, item);
        }
    }

    /** A push as the Getui channel delivers it: its service queues it for GetPushIntentService, and the job runs. */
    static void push(String body) throws Exception {
        // Emptied first so that get(0) below is this push's job and work.
        WorkKeepingJobScheduler.jobs.clear();
        WorkKeepingJobScheduler.work.clear();
        // The payload is given as UTF-8 bytes under "payload"; startCommand runs the service's
        // onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(GeTuiService.class, new Intent().putExtra("payload", body.getBytes(StandardCharsets.UTF_8)))
                .create().startCommand(0, 1);
        // The service queues its work asynchronously, so this waits for the shadow to record it.
        assertTrue(await(() -> !WorkKeepingJobScheduler.work.isEmpty()));
        // The queued job must name GetPushIntentService as the service to run.
        assertEquals(GetPushIntentService.class.getName(), WorkKeepingJobScheduler.jobs.get(0).getService().getClassName());
        // the job hands each work item to the service's work handler ("a" in Umeng's build), which calls onMessage
        ReflectionHelpers.callInstanceMethod(UmengMessageService.class, Robolectric.buildService(GetPushIntentService.class).create().get(),
                "a", ReflectionHelpers.ClassParameter.from(Intent.class, WorkKeepingJobScheduler.work.get(0).getIntent()));
    }

    @Test
    public void j71PushOpensItsComic() throws Exception {
        // Logs in first so the push reaches a logged-in app.
        reader();
        Context app = RuntimeEnvironment.getApplication();
        // Carries a title, a text and an extra with comicid 101 that the detail screen later
        // passes on.
        push("{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"星海旅人更新了\","
                + "\"text\":\"第4话上线\",\"after_open\":\"go_app\"},\"extra\":{\"comicid\":\"101\"}}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the push.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The notification's PendingIntent can hold several intents; the last saved one is the
        // screen that opens on top, here MessageDetailActivity.
        Intent tapped = shadowOf(n.contentIntent).getSavedIntents()[shadowOf(n.contentIntent).getSavedIntents().length - 1];
        assertEquals(MessageDetailActivity.class.getName(), tapped.getComponent().getClassName());
        // Builds the detail screen from that intent, as a tap on the notification would.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, tapped).setup().get();
        assertTrue(shows(detail, "星海旅人更新了"));
        assertTrue(shows(detail, "第4话上线"));
        detail.findViewById(R.id.tv_message_open).performClick();
        // The open button starts the comic screen with the push's comicid as to_cartoon_id.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CartoonDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("to_cartoon_id"));
    }

    @Test
    public void j71PushWithoutTargetOnlyShowsItsText() throws Exception {
        reader();
        Context app = RuntimeEnvironment.getApplication();
        // The same kind of push with no extra block.
        push("{\"msg_id\":\"m2\",\"display_type\":\"notification\",\"body\":{\"title\":\"周末活动\","
                + "\"text\":\"签到领金币\",\"after_open\":\"go_app\"}}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent[] saved = shadowOf(n.contentIntent).getSavedIntents();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, saved[saved.length - 1]).setup().get();
        assertTrue(shows(detail, "签到领金币"));
        // With no target, the open button is hidden.
        assertFalse(detail.findViewById(R.id.tv_message_open).isShown());

        // a body that is no push message posts nothing
        nm.cancelAll();
        // cancelAll first, so the size check counts only what this push posts. push() still
        // requires the body to be queued for GetPushIntentService, so even a body that is not JSON
        // reaches it, and it must post nothing.
        push("not json");
        assertEquals(0, shadowOf(nm).size());
    }

    // ---- notification preferences ----

    @Test
    public void j72NotificationSwitchesFollowTheStandIn() throws Exception {
        reader();
        // Started directly; its switches are set from the server's stored preferences.
        SoftwareMessageSettingActivity s = start(SoftwareMessageSettingActivity.class);
        ImageView update = s.findViewById(R.id.iv_settings_message_two);
        ImageView quiet = s.findViewById(R.id.iv_settings_message_seven);
        // Waits until the preferences load: update on, and quiet holding a drawable that is off,
        // since a null drawable would also read as off.
        assertTrue(await(() -> isOn(update) && quiet.getDrawable() != null && !isOn(quiet)));
        update.performClick();
        // Turning the update switch off must store 0 for comic_update on the server before the
        // icon changes.
        assertTrue(await(() -> server.notificationPrefs("1").get("comic_update") == 0));
        assertTrue(await(() -> !isOn(update)));
    }

    @Test
    public void j72WithNotificationsOffATapOpensTheSystemSettings() throws Exception {
        reader();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // System notifications for the app are turned off before the screen starts.
        shadowOf(nm).setNotificationsEnabled(false);
        SoftwareMessageSettingActivity s = start(SoftwareMessageSettingActivity.class);
        ImageView total = s.findViewById(R.id.iv_settings_message_one);
        // Waits until the server holds the reader's preferences, then copies them for the
        // comparison at the end.
        assertTrue(await(() -> server.notificationPrefs("1") != null));
        java.util.Map<String, Integer> before = server.notificationPrefs("1");
        // The master switch shows off while system notifications are off.
        assertTrue(await(() -> total.getDrawable() != null && !isOn(total)));
        total.performClick();
        // The tap sends the user to the system's per-app notification settings instead of changing
        // a preference.
        Intent settings = shadowOf(s).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // A second's pause lets any preference request that was sent anyway arrive before the
        // comparison.
        await(() -> false, 1_000);
        assertEquals(before, server.notificationPrefs("1"));
    }
}
