/*
 * Robolectric tests that drive the comic comment screens end to end against a local StandInServer,
 * checking both what the lists show and what the server stored. Each helper builds the next
 * activity from the intent the previous one started, and asserts that its screen has loaded before
 * returning, so details, allComments and openThread chain in that order. One server is shared by
 * the whole class and reached through the ellara.backend property. The event bus is reset before
 * every test. List reads idle the main looper first, because comments arrive asynchronously.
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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.CommentCount;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.TopicHeadInfo;
import com.bytedance.bdtracker.UserDao;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.activity.cartoon.CartoonDetailsActivity;
import com.ellara.app.mainpage.activity.cartoon.CartoonReadActivity;
import com.ellara.app.mainpage.activity.comment.AllTopicActivity;
import com.ellara.app.mainpage.activity.comment.ChapterCommentActivity;
import com.ellara.app.mainpage.activity.comment.PostCommentActivity;
import com.ellara.app.mainpage.activity.comment.TopicDetailActivity;
import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.server.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments. Comic 101 holds the seeded comments 1 "画风太美了…" (12 likes, one
 * reply), 2 on chapter 1001 (3 likes) and 3 "希望早点找到父亲" (the reader's own, newest, no likes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JobCommentTest {
    /**
     * Seeded reader's number, used both for the SMS login and to look up that reader's user id on
     * the server.
     */
    static final String PHONE = "13800000000";
    static final String HOT = "画风太美了，追到第五话了！";
    static final String NEWEST = "希望早点找到父亲";
    static final String ON_CHAPTER = "第一话的开场很燃";
    static final String REPLY = "同感，星空画得超好看";
    /**
     * Shared by all tests and never restarted between them, so comments and likes written by one
     * test remain for the next; the empty-input test therefore compares counts taken before it
     * acts.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // Port 0 lets a free port be chosen; the real one is read back with getPort just below.
        server.start(0);
        // Set before any activity launches so code reading ellara.backend reaches this server.
        System.setProperty("ellara.backend", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void newEventBus() throws Exception {
        // A fresh bus per test keeps activities left from an earlier test from receiving this
        // test's events.
        StartTest.resetEventBus();
    }

    /** Launches, logs in by SMS as the seeded reader through the app's login manager; returns the main screen. */
    static MainActivity launchAsReader() throws Exception {
        MainActivity main = StartTest.launch();
        StartTest.logIn(main, server, PHONE);
        return main;
    }

    /** Follows the intent the activity started, as the system would. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> to) throws Exception {
        // StartTest.started supplies the intent that was started for the target class; setup
        // drives create, start and resume so the views exist to query.
        return Robolectric.buildActivity(to, StartTest.started(to)).setup();
    }

    /** The details of a comic as a comic tile opens them, once they show the comment hot. */
    static CartoonDetailsActivity details(MainActivity main, String comicId, String hot) throws Exception {
        CommonUtils.toCartoonDetailActivity(main, comicId, false);
        CartoonDetailsActivity details = follow(main, CartoonDetailsActivity.class).get();
        // Waiting for the hot comment's text proves the comment rows have arrived, not just the
        // activity.
        assertTrue("the hot comments show", await(() -> showsText(details.findViewById(R.id.lv_content), hot)));
        return details;
    }

    static CartoonDetailsActivity details(MainActivity main) throws Exception {
        return details(main, "101", HOT);
    }

    /** The row of the details list that shows an item of type, scrolled to the top as a user scrolls. */
    static View detailsRow(CartoonDetailsActivity details, Class<?> type) {
        ListView list = details.findViewById(R.id.lv_content);
        int at = 0;
        // Rows of different kinds share one adapter, so the wanted row is found by its item's
        // class, e.g. TopicHeadInfo for the comments heading or CommentCount for the count row.
        while (!type.isInstance(list.getAdapter().getItem(at))) {
            at++;
        }
        list.setSelection(at);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt indexes only the laid-out visible rows, so the adapter position is shifted by
        // the first visible one; with at 7 scrolled to the top, first visible is 7 and child 0 is
        // returned.
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    /** From the details, "all comments" as a user taps it. */
    static ActivityController<AllTopicActivity> allComments(CartoonDetailsActivity details) throws Exception {
        // Tapping the heading row's title is what opens the all-comments screen.
        StartTest.tap(detailsRow(details, TopicHeadInfo.class).findViewById(R.id.tv_cartoon_detail_chapter_content_title));
        ActivityController<AllTopicActivity> all = follow(details, AllTopicActivity.class);
        ListView rows = all.get().findViewById(R.id.lv_content);
        // More than one child means at least one comment sits below the latest/hot switch in row
        // 0.
        assertTrue("the comments load", await(() -> rows.getChildCount() > 1));
        return all;
    }

    /** The text of row position of a comment list (row 0 is the latest/hot switch). */
    static String content(ListView rows, int position) throws Exception {
        // Idling first lets pending adapter changes lay out; position counts visible children, not
        // adapter items.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) rows.getChildAt(position).findViewById(R.id.tv_cartoon_detail_chapter_content)).getText().toString();
    }

    // ---- all comments of a comic, latest and hot ----

    @Test
    public void theDetailsShowTheHotCommentsAndTheListSwitchesBetweenLatestAndHot() throws Exception {
        CartoonDetailsActivity details = details(StartTest.launch());
        ListView detailRows = details.findViewById(R.id.lv_content);
        // No login here; the count row reflects the three seeded comments of comic 101.
        assertTrue("the count of the comic's comments", showsText(detailRows, "全部评论（3）"));
        AllTopicActivity all = allComments(details).get();
        ListView rows = all.findViewById(R.id.lv_content);
        // Latest order puts comment 3 (newest) in row 1, the chapter comment in row 2 and comment
        // 1 in row 3.
        assertEquals("newest first", NEWEST, content(rows, 1));
        assertEquals(HOT, content(rows, 3));
        assertTrue("a chapter's comment names its chapter", showsText(rows, "出自章节：#第1话#"));
        // Switching to hot reloads asynchronously, hence the await; by likes the order becomes 12,
        // 3, then 0.
        rows.getChildAt(0).findViewById(R.id.tv_topic_list_head).performClick();
        assertTrue("the hot list: most liked first", await(() -> HOT.equals(content(rows, 1))));
        assertEquals(ON_CHAPTER, content(rows, 2));
        assertEquals(NEWEST, content(rows, 3));
    }

    // ---- a chapter's comments ----

    @Test
    public void theReaderOpensTheCommentsOfItsChapterOnly() throws Exception {
        MainActivity main = StartTest.launch();
        // A user record must be in the local store before the reader is opened.
        assertTrue(await(() -> UserDao.queryUserOne() != null));
        CommonUtils.toReadingActivity(main, "1001", "101", false, false);
        CartoonReadActivity read = follow(main, CartoonReadActivity.class).get();
        // A non-null cartoonReadBean means chapter 1001's data has loaded, so the panel tap acts
        // on it.
        assertTrue(await(() -> read.cartoonReadBean != null));
        read.rlLeftPanel.performClick();
        // The reader may first show its one-time guidance screen; the comments follow.
        final List<Intent> started = new ArrayList<>();
        // getNextStartedActivity hands out started intents one at a time; polling skips any other
        // screen, such as the guidance screen, until the chapter-comment intent appears, and keeps
        // it in a list because the lambda cannot assign a local.
        assertTrue("the chapter's comments open", await(() -> {
            Intent next = shadowOf(read).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(ChapterCommentActivity.class.getName())) {
                started.add(next);
            }
            return !started.isEmpty();
        }));
        ChapterCommentActivity chapter = Robolectric.buildActivity(ChapterCommentActivity.class, started.get(0)).setup().get();
        ListView rows = chapter.findViewById(R.id.lv_content);
        // Two children: the switch row plus the single comment on chapter 1001.
        assertTrue("the one comment on chapter 1001", await(() -> rows.getChildCount() == 2));
        assertEquals(ON_CHAPTER, content(rows, 1));
        // its write button writes on this chapter
        StartTest.tap(chapter.findViewById(R.id.iv_post_topic_button));
        PostCommentActivity post = follow(chapter, PostCommentActivity.class).get();
        // The default 0 would show that no chapter was passed, so 1001 proves the post is tied to
        // this chapter.
        assertEquals(1001, post.getIntent().getIntExtra(PostCommentActivity.CHAPTER_ID, 0));
    }

    // ---- post a comment ----

    @Test
    public void aPostedCommentIsStoredAndListed() throws Exception {
        // The reader's id is needed to recognise its entry among the server's stored comments.
        String uid = launchAsReaderId();
        ActivityController<AllTopicActivity> all = allComments(details(StartTest.launch(), "103", "剑戟场面很有气势"));
        StartTest.tap(all.get().findViewById(R.id.iv_post_topic_button));
        PostCommentActivity post = follow(all.get(), PostCommentActivity.class).get();
        ((EditText) post.findViewById(R.id.et_push_comment)).setText("  终于等到更新了  ");
        StartTest.tap(post.findViewById(R.id.action_all));
        // The stored entry holds the text without its surrounding spaces, so the post trims what
        // was typed.
        assertTrue("the stand-in holds it", await(() -> server.comments(103).contains("0:" + uid + ":终于等到更新了")));
        assertTrue("the post screen closes", await(post::isFinishing));
        // Pausing and resuming is what makes the list reload, putting the new comment at row 1 as
        // the newest.
        all.pause().resume();
        ListView rows = all.get().findViewById(R.id.lv_content);
        assertTrue("the list shows it first", await(() -> "终于等到更新了".equals(content(rows, 1))));
    }

    @Test
    public void anEmptyCommentOrReplyIsRefusedAndNothingSent() throws Exception {
        launchAsReaderId();
        // Counts taken before acting, since earlier tests may have added to comic 101 and reply 1.
        int comments = server.comments(101).size();
        int replies = server.replies(1).size();
        // the details' own 写评论 above their comments
        CartoonDetailsActivity details = details(StartTest.launch());
        // The post button on the CommentCount row is the details' own entry to the post screen.
        StartTest.tap(detailsRow(details, CommentCount.class).findViewById(R.id.tv_cartoon_detail_post_comment_button));
        PostCommentActivity post = follow(details, PostCommentActivity.class).get();
        ((EditText) post.findViewById(R.id.et_push_comment)).setText("   ");
        StartTest.tap(post.findViewById(R.id.action_all));
        assertTrue(await(() -> "请输入话题内容！".equals(ShadowToast.getTextOfLatestToast())));
        // Whitespace-only text is refused with a toast, and the screen stays open for correction.
        assertFalse(post.isFinishing());
        // Cleared so the next await cannot match the toast already shown.
        ShadowToast.reset();

        TopicDetailActivity thread = openThread(allComments(details).get());
        // The reply box is still empty, so this send must be refused too.
        thread.findViewById(R.id.tv_post_comment).performClick();
        assertTrue(await(() -> "请输入话题内容！".equals(ShadowToast.getTextOfLatestToast())));
        // A condition that never holds makes this a one-second wait, giving any stray request time
        // to reach the server before the counts are compared.
        await(() -> false, 1_000);
        assertEquals(comments, server.comments(101).size());
        assertEquals(replies, server.replies(1).size());
    }

    // ---- a comment thread and a reply ----

    /** Taps the hot comment (row 3 of the latest list) and opens its thread. */
    static TopicDetailActivity openThread(AllTopicActivity all) throws Exception {
        ListView rows = all.findViewById(R.id.lv_content);
        assertEquals(HOT, content(rows, 3));
        // Row 3 of the latest list is the hot comment, as asserted just above.
        rows.getChildAt(3).findViewById(R.id.ll_item_topic_list).performClick();
        TopicDetailActivity thread = follow(all, TopicDetailActivity.class).get();
        ListView replies = thread.findViewById(R.id.lv_content);
        assertTrue("the comment and its replies", await(() -> replies.getChildCount() >= 2));
        // The thread lists the comment itself at row 0 and its one seeded reply at row 1.
        assertEquals(HOT, content(replies, 0));
        assertEquals(REPLY, content(replies, 1));
        return thread;
    }

    @Test
    public void aThreadShowsItsRepliesAndTakesAReplyToAReply() throws Exception {
        String uid = launchAsReaderId();
        TopicDetailActivity thread = openThread(allComments(details(StartTest.launch())).get());
        ListView rows = thread.findViewById(R.id.lv_content);
        EditText input = thread.findViewById(R.id.edit_comment_inputer);
        // Tapping a reply makes it the reply target, which the input's hint names.
        rows.getChildAt(1).findViewById(R.id.ll_item_topic_list).performClick();
        assertEquals("回复：夜读猫", input.getHint().toString());
        input.setText("是呀");
        thread.findViewById(R.id.tv_post_comment).performClick();
        // The server keys the reader's reply under reply 1, which the answered reply belongs to.
        assertTrue("the stand-in holds the reply to reply 1", await(() -> server.replies(1).contains("1:" + uid + ":是呀")));
        assertTrue("the thread reloads with it", await(() -> showsText(rows, "回复夜读猫: 是呀")));
    }

    // ---- like a comment or reply ----

    @Test
    public void aCommentIsLikedAndUnlikedAndAReplyLiked() throws Exception {
        String uid = launchAsReaderId();
        AllTopicActivity all = allComments(details(StartTest.launch())).get();
        ListView rows = all.findViewById(R.id.lv_content);
        // Row 3 is the hot comment, seeded with 12 likes.
        TextView praise = rows.getChildAt(3).findViewById(R.id.tv_cartoon_detail_comment_praise);
        assertEquals("12", praise.getText().toString());
        praise.performClick();
        assertTrue("liked on the stand-in", await(() -> server.commentLikers(0, 1).contains(uid)));
        // The shown count follows the server's change, 12 becoming 13.
        assertTrue(await(() -> "13".equals(praise.getText().toString())));
        praise.performClick();
        // Tapping again takes the reader back out of the likers set.
        assertTrue("unliked again", await(() -> server.commentLikers(0, 1).isEmpty()));

        TopicDetailActivity thread = openThread(all);
        ListView replies = thread.findViewById(R.id.lv_content);
        replies.getChildAt(1).findViewById(R.id.tv_cartoon_detail_comment_praise).performClick();
        // The reply is checked in a separate likers set from the comment's, selected by the first
        // argument.
        assertTrue("the reply is liked", await(() -> server.commentLikers(1, 1).contains(uid)));
    }

    /**
     * Logs in as the seeded reader, then asks the server which user id that phone maps to.
     */
    static String launchAsReaderId() throws Exception {
        launchAsReader();
        return server.userIdForPhone(PHONE);
    }
}
