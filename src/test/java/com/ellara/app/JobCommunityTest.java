/*
 * Drives the community screens end to end under Robolectric, against a local HTTP server started
 * once for the class, and checks both what the screens show and what the server records. Each test
 * logs in as the seeded reader or stays a guest. It opens a first screen through a CommonUtils
 * start helper or by building the activity with an intent, and next then builds each screen the
 * previous one asked to start. Helpers fetch rows by scrolling a list and forcing a layout pass,
 * find shown text by walking the view tree, and answer pickers and dialogs. The server's community
 * data is reset before every test, so each test starts from the same seeded posts, comments, likes
 * and follows, and a new post gets id 6.
 */
package com.ellara.app;

import static com.ellara.app.StartTest.await;
import static com.ellara.app.StartTest.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.UserDao;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.ShareBean;
import com.bytedance.bdtracker.UniverseCommentBean2;
import com.bytedance.bdtracker.UniverseParentComment;
import com.ellara.app.universepage.activity.AllUniverseMineBgActivity;
import com.ellara.app.universepage.activity.AllUniverseShowMineBgActivity;
import com.ellara.app.universepage.activity.MimeOrOtherHomePageActivity;
import com.ellara.app.universepage.activity.MineSmallBlackHouseListActivity;
import com.ellara.app.universepage.activity.MineniversePKTailorBgActivity;
import com.ellara.app.universepage.activity.MineniverseTailorBgActivity;
import com.ellara.app.universepage.activity.MineniverseUpdateBgActivity;
import com.ellara.app.universepage.activity.PostUniverseActivity;
import com.ellara.app.universepage.activity.PostVotingActivity;
import com.ellara.app.universepage.activity.ShareToUniverseActivity;
import com.ellara.app.universepage.activity.ShowUniverseListImgActivity;
import com.ellara.app.universepage.activity.SmallBlackHouseActivity;
import com.ellara.app.universepage.activity.SmallBlackHouseDetailsActivity;
import com.ellara.app.universepage.activity.UniverseSearchActivity;
import com.ellara.app.universepage.activity.UniverseSearchUserActivity;
import com.ellara.app.universepage.activity.UniverseUserFansActivity;
import com.ellara.app.universepage.activity.UniverseChoosePostActivity;
import com.ellara.app.universepage.activity.UniverseDetilesActivity;
import com.ellara.app.universepage.activity.UniverseItemDetilesActivity;
import com.ellara.app.mainpage.activity.main.MainActivity;
import com.ellara.app.universepage.fragment.MainUniverse;
import com.ellara.app.universepage.fragment.UniverseConcernFragment;
import com.ellara.app.universepage.fragment.UniverseRecommendFragment;
import com.ellara.app.universepage.views.simplecropview.CropImageView;
import com.ellara.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The community. Its screens are started by the host, as nothing routes to them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JobCommunityTest {
    /** The seeded reader: follows 星河画师 (901), is followed by 樱花社长 (902); wrote post 4. */
    static final String PHONE = "13800000000";
    /**
     * Shared by every test of the class: startServer starts it once, stopServer stops it once, and
     * only its community data is reset between tests.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // Port 0 lets the server take any free port; getPort then reports the port it bound, and
        // that port goes into the backend address below.
        server.start(0);
        System.setProperty("ellara.backend", "http://127.0.0.1:" + server.getPort());
    }

    @Before
    public void newEventBus() throws Exception {
        // Both resets run before every test, so no test sees the event bus or the community
        // changes of the test before it; assertions such as a new post getting id 6 depend on the
        // seed being whole again.
        StartTest.resetEventBus();
        server.resetCommunity();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Launches, logs in by SMS as the seeded reader through the app's login manager, and starts the app again. */
    static MainActivity launchAsReader() throws Exception {
        // The first launch gives an activity for the SMS login, and the second launch starts the
        // main screen again after that login, so the screen returned is built for the logged-in
        // reader.
        Activity activity = StartTest.launch();
        StartTest.logIn(activity, server, PHONE);
        return StartTest.launch();
    }

    /** Starts the activity that the last call on from asked for. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // StartTest.started(type) gives the intent that asked for type, so extras such as a post
        // id reach the new activity; setup runs create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, StartTest.started(type)).setup().get();
    }

    /** The community tab fragment, in a plain host activity. */
    static MainUniverse community() {
        // A bare AppCompatActivity is enough as a host, because the tab only needs a support
        // fragment manager and a content view to attach to.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainUniverse tab = new MainUniverse();
        // commitNow attaches the fragment at once, so its view and its child pager exist when this
        // method returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Marks the tab as seen by the user, as a pager host would do when its page is selected.
        tab.setUserVisibleHint(true);
        return tab;
    }

    /** The view of tab's page of that class, once the pager has made it. */
    static View page(MainUniverse tab, Class<?> type) throws Exception {
        // The pager makes its pages later, so this waits for a page of the class that has a view,
        // and fails the test if none appears.
        assertTrue(await(() -> pageOf(tab, type) != null));
        return pageOf(tab, type);
    }

    private static View pageOf(MainUniverse tab, Class<?> type) {
        // Looks only at the tab's child fragments and returns the first of the class whose view
        // exists; a page that is created but has no view yet counts as absent.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    static int count(RecyclerView list) {
        // A list with no adapter yet counts as zero rows, so an await can poll a list before its
        // first load without a null check.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at position, scrolled into view. */
    static View row(RecyclerView list, int position) throws Exception {
        // scrollToPosition only records the target; the rows near it are not bound until the next
        // layout.
        list.scrollToPosition(position);
        // a layout pass now, as the next frame would do
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        // The measure is exact at the list's current size and the layout uses its current bounds,
        // so the rows around the target get bound without the list moving or resizing.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Fails with the position in the message if no view holder is bound within 3000 ms.
        assertTrue("row " + position, await(() -> list.findViewHolderForAdapterPosition(position) != null, 3_000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The support library's list (the recommend tabs) at position. */
    static View supportRow(android.support.v7.widget.RecyclerView list, int position) throws Exception {
        // No layout pass is forced here and the result of the await is not asserted, so a row
        // still missing after 3000 ms makes the next line throw.
        await(() -> list.findViewHolderForAdapterPosition(position) != null, 3_000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // ---- feeds ----

    @Test
    public void feedsShowRecommendedByTabAndFollowedPosts() throws Exception {
        // One MainUniverse serves both feeds: the recommend page is the one shown first, and
        // tapping tv_one switches the pager to the following page.
        launchAsReader();
        MainUniverse tab = community();
        View recommend = page(tab, UniverseRecommendFragment.class);
        RecyclerView list = recommend.findViewById(R.id.lv_content);
        // pinned poll first, then newest; the post of the user in the black house is left out
        assertTrue("the recommend feed", await(() -> count(list) == 4));
        assertTrue(showsText(row(list, 0), "社区小管家") && showsText(row(list, 0), "本月最想看的连载"));
        assertTrue(showsText(row(list, 1), "星河画师"));
        assertTrue(showsText(row(list, 3), "今天补完了校园日常，真的很治愈。"));
        // the stand-in's tabs; 吐槽 holds one post
        android.support.v7.widget.RecyclerView tabs = recommend.findViewById(R.id.rv_top);
        // The tabs come from the server, so this waits for all three; position 2 is the last tab.
        assertTrue(await(() -> tabs.getAdapter().getItemCount() == 3));
        supportRow(tabs, 2).findViewById(R.id.tv_top).performClick();
        // Choosing a tab reloads the same lv_content list, so the row count drops from 4 to 1.
        assertTrue(await(() -> count(list) == 1 && showsText(row(list, 0), "樱花社长")));
        // following: the one user the reader follows
        StartTest.tap(tab.getView().findViewById(R.id.tv_one));
        RecyclerView followed = page(tab, UniverseConcernFragment.class).findViewById(R.id.lv_content);
        assertTrue(await(() -> count(followed) == 1 && showsText(row(followed, 0), "星河画师")));
    }


    @Test
    public void aGuestIsAskedToLogInForTheFollowingFeed() throws Exception {
        // No login happens, so the following page shows its login prompt instead of rows.
        StartTest.launch();
        MainUniverse tab = community();
        tab.getView().findViewById(R.id.tv_one).performClick();
        View followed = page(tab, UniverseConcernFragment.class);
        assertTrue(await(() -> showsText(followed, "关注需要登录哦～")));
        // The list holds no rows; count also reports 0 when no adapter was ever set.
        assertEquals(0, count(followed.findViewById(R.id.lv_content)));
    }

    @Test
    public void afterAnUnfollowAPullEmptiesTheFollowingFeed() throws Exception {
        // The main screen is kept so the homepage can open from it while the feed fragment stays
        // alive in its own host.
        MainActivity main = launchAsReader();
        MainUniverse tab = community();
        StartTest.tap(tab.getView().findViewById(R.id.tv_one));
        View page = page(tab, UniverseConcernFragment.class);
        RecyclerView followed = page.findViewById(R.id.lv_content);
        assertTrue(await(() -> count(followed) == 1 && showsText(row(followed, 0), "星河画师")));
        // the reader unfollows the one user followed, on that user's page
        MimeOrOtherHomePageActivity artist = homepage(main, "901", "星河画师");
        // 已关注 marks a followed user; after the confirmed unfollow the button reads 关注 again.
        assertTrue(await(() -> "已关注".equals(text(artist, R.id.tv_gz))));
        artist.findViewById(R.id.tv_gz).performClick();
        clickInDialog("确定");
        assertTrue(await(() -> "关注".equals(text(artist, R.id.tv_gz))));
        // back on the feed, a finger pulls it down
        View pull = page.findViewById(R.id.refreshLayout);
        // Every event of the gesture shares this down time, while each move and the up take the
        // current time as their event time.
        long down = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // Six moves, at y = 150, 300, 450, 600, 750 and 900, drag the finger 800 px below the down
        // point at y = 100 before it lifts.
        for (int y = 150; y <= 900; y += 150) {
            pull.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, 900, 0));
        // getChildCount counts row views that are laid out, not adapter items, so this checks that
        // the reloaded feed shows nothing.
        assertTrue("the post is gone", await(() -> followed.getChildCount() == 0));
    }

    // ---- a post and its comments; comment, reply, delete ----

    /** The detail of post id, started as the feed starts it. */
    static UniverseDetilesActivity openPost(Activity from, int id) throws Exception {
        // The helper asks from to start the detail, with the id as a string, and next builds the
        // activity from that request.
        CommonUtils.toUniverseDetilesActivity(from, String.valueOf(id));
        return next(from, UniverseDetilesActivity.class);
    }

    /** The list position of the comment (or reply) with this text, or -1. */
    static int positionOf(ListView list, String content) {
        // The adapter is read again on each step, and the loop stops at the first match, so
        // duplicate texts give the lower position; with no adapter the result is -1. Tests wait
        // for > 0 because the post and its header take the first rows.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Comments and replies are different bean types, so each is matched on its own
            // content.
            if (item instanceof UniverseParentComment && content.equals(((UniverseParentComment) item).getContent())
                    || item instanceof UniverseCommentBean2 && content.equals(((UniverseCommentBean2) item).getContent())) {
                return i;
            }
        }
        return -1;
    }

    /** The row of a list at position, scrolled into view. */
    static View row(AbsListView list, int position) throws Exception {
        // setSelection moves the list, but the new child views only exist after the layout pass
        // that relayout forces.
        list.setSelection(position);
        relayout(list);
        assertTrue("row " + position, await(() -> position >= list.getFirstVisiblePosition()
                && position <= list.getLastVisiblePosition(), 3_000));
        // Children are counted from the first visible position: position 7 with position 5 first
        // visible is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A layout pass now, as the next frame would do. */
    static void relayout(View v) {
        // Measuring exactly at the view's current width and height, then laying out at its current
        // bounds, keeps its size and only rebinds its children.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    @Test
    public void aPostShowsItsCommentsAndACommentItsReplies() throws Exception {
        // Post 1 is by user 901. Row 0 is the post and shows its author, and a comment row shows
        // its first reply as author：text.
        MainActivity main = launchAsReader();
        UniverseDetilesActivity detail = openPost(main, 1);
        ListView list = detail.findViewById(R.id.lv_content);
        assertTrue("the comments", await(() -> positionOf(list, "求高清大图") > 0));
        assertTrue(showsText(row(list, 0), "星河画师"));
        View comment = row(list, positionOf(list, "画得真好，配色很舒服"));
        assertTrue(showsText(comment, "樱花社长") && showsText(comment, "星河画师：谢谢喜欢！"));
        // someone else's comment has no menu; mine has
        assertEquals(View.GONE, comment.findViewById(R.id.tv_cartoon_detail_comment_praise).getVisibility());
        // The praise view serves as the comment menu: it is gone on another user's comment and
        // shown on the reader's own.
        assertTrue(row(list, positionOf(list, "求高清大图")).findViewById(R.id.tv_cartoon_detail_comment_praise).isShown());

        // Clicking a comment's text opens its thread screen, whose list also puts content before
        // the replies, hence the > 0 wait below.
        row(list, positionOf(list, "画得真好，配色很舒服")).findViewById(R.id.tv_cartoon_detail_chapter_content).performClick();
        UniverseItemDetilesActivity thread = next(detail, UniverseItemDetilesActivity.class);
        ListView replies = thread.findViewById(R.id.lv_content);
        assertTrue("the replies", await(() -> positionOf(replies, "谢谢喜欢！") > 0));
        assertTrue(showsText(row(replies, positionOf(replies, "谢谢喜欢！")), "星河画师"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start command's graphics, which decode through file descriptors
    public void longPressAPictureOfAPostToSaveIt() throws Exception {
        MainActivity main = launchAsReader();
        UniverseDetilesActivity detail = openPost(main, 1);
        ListView list = detail.findViewById(R.id.lv_content);
        assertTrue(await(() -> positionOf(list, "求高清大图") > 0));
        // The post's first picture is the first child of the first child of ll_add_img; clicking
        // it opens the full-screen viewer.
        ViewGroup pictures = row(list, 0).findViewById(R.id.ll_add_img);
        ((ViewGroup) pictures.getChildAt(0)).getChildAt(0).performClick();
        ShowUniverseListImgActivity viewer = next(detail, ShowUniverseListImgActivity.class);
        ViewGroup pager = viewer.findViewById(R.id.adv_pager);
        assertTrue("the picture", await(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null));
        // Write permission is granted before the press, so saving goes ahead without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a finger rests on the picture until the sheet shows
        View picture = pager.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent before the await, so the press is held while time passes and
        // the long press can fire; ACTION_UP comes once the sheet is up.
        picture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertTrue("the sheet", await(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存图片") != null, 3_000));
        picture.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
        clickInDialog("保存图片");
        assertTrue(await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        // The first insert recorded on the viewer's content resolver must target the external
        // images table, where the saved picture is written.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(viewer.getContentResolver()).getInsertStatements().get(0).getUri());
        assertTrue("the sheet closes", !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commentOnAPostReplyAndDeleteMyComment() throws Exception {
        MainActivity main = launchAsReader();
        // The server maps the seeded phone to the reader's user id, which begins each of the
        // reader's stored records.
        String me = server.userIdForPhone(PHONE);
        UniverseDetilesActivity detail = openPost(main, 2);
        ListView list = detail.findViewById(R.id.lv_content);
        assertTrue(await(() -> positionOf(list, "同感，这一话作画满分") > 0));
        EditText input = detail.findViewById(R.id.edit_comment_inputer);
        // an empty comment is not sent
        StartTest.tap(detail.findViewById(R.id.tv_post_comment));
        assertTrue(await(() -> "请输入内容！".equals(ShadowToast.getTextOfLatestToast())));
        // Post 2 has one seeded comment, so the count stays at 1 after the empty attempt.
        assertEquals(1, server.communityComments(2).size());
        input.setText("期待下一话");
        detail.findViewById(R.id.tv_post_comment).performClick();
        assertTrue("the stand-in holds the comment", await(() -> server.communityComments(2).size() == 2));
        // A record reads id:parent:text, where 0 as parent marks a comment on the post itself; the
        // reply below carries 4, the id of the comment it answers.
        assertEquals(me + ":0:期待下一话", server.communityComments(2).get(1));
        assertTrue(await(() -> positionOf(list, "期待下一话") > 0));

        // delete it through its menu
        row(list, positionOf(list, "期待下一话")).findViewById(R.id.tv_cartoon_detail_comment_praise).performClick();
        // The latest popup is the comment menu, and a click on its content view deletes the
        // comment.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        assertTrue("the stand-in drops it", await(() -> server.communityComments(2).size() == 1));
        assertTrue(await(() -> positionOf(list, "期待下一话") < 0));

        // a reply in the thread of my other comment
        CommonUtils.toUniverseItemDetilesActivity(main, "4");
        // The thread of comment 4 is started from the main screen, with the id as a string, and
        // next builds it from main's request.
        UniverseItemDetilesActivity thread = next(main, UniverseItemDetilesActivity.class);
        ListView replies = thread.findViewById(R.id.lv_content);
        // In a thread the parent comment sits at position 0, unlike on the post detail.
        assertTrue(await(() -> positionOf(replies, "同感，这一话作画满分") == 0));
        ((EditText) thread.findViewById(R.id.edit_comment_inputer)).setText("补充：分镜也很棒");
        thread.findViewById(R.id.tv_post_comment).performClick();
        // Replies are stored among the post's comments, so the reply shows up in post 2's records
        // with parent 4.
        assertTrue("the stand-in holds the reply", await(() -> server.communityComments(2).contains(me + ":4:补充：分镜也很棒")));
    }

    // ---- like a post, vote in a poll ----

    /** The shown view under root whose text is text, or null. */
    static View withText(View root, String text) {
        // The root is checked before its children, so this depth-first walk returns the outermost
        // match. contentEquals compares the whole text, styled or not, and views that are not
        // shown are skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Clicks the button of the dialog now showing. */
    static void clickInDialog(String button) {
        // Searches the whole window of the latest dialog; if no shown view has that text, withText
        // gives null and this line throws a NullPointerException.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    @Test
    public void likeAndUnlikeAPostAndVoteInAPoll() throws Exception {
        launchAsReader();
        String me = server.userIdForPhone(PHONE);
        RecyclerView list = page(community(), UniverseRecommendFragment.class).findViewById(R.id.lv_content);
        assertTrue(await(() -> count(list) == 4));
        // post 1, liked by 樱花社长
        TextView likes = row(list, 1).findViewById(R.id.tv_price_number);
        // Row 1 is post 1, which has one like before the tap.
        assertEquals("1", likes.getText().toString());
        StartTest.tap(row(list, 1).findViewById(R.id.ll_price));
        // The server prints the likers as a list and then the votes as user=option, so '[me, 902]
        // {}' means two likes and no votes.
        assertTrue(await(() -> server.communityLikesAndVotes(1).equals("[" + me + ", 902] {}")));
        assertTrue(await(() -> "2".contentEquals(((TextView) row(list, 1).findViewById(R.id.tv_price_number)).getText())));
        // A second click on the same like takes it back, which leaves only 902.
        row(list, 1).findViewById(R.id.ll_price).performClick();
        assertTrue(await(() -> server.communityLikesAndVotes(1).equals("[902] {}")));

        // the pinned poll: 深渊回响 has one vote; a vote asks first
        withText(row(list, 0), "深渊回响").performClick();
        // The vote is sent only after the confirm dialog; the reader's vote is recorded as option
        // 1, beside 902's seeded vote.
        clickInDialog("确定");
        assertTrue(await(() -> server.communityLikesAndVotes(3).equals("[] {" + me + "=1, 902=1}")));
        // The chosen option gains a check mark, and its count goes from one vote to 2票.
        assertTrue(await(() -> withText(row(list, 0), "深渊回响✓") != null && withText(row(list, 0), "2票") != null));
    }

    @Test
    public void aGuestTappingLikeIsAskedToLogIn() throws Exception {
        // No login happens before the community opens, so the reader is a guest.
        StartTest.launch();
        RecyclerView list = page(community(), UniverseRecommendFragment.class).findViewById(R.id.lv_content);
        assertTrue(await(() -> count(list) == 4));
        Activity host = (Activity) list.getContext();
        String before = server.communityLikesAndVotes(1);
        row(list, 1).findViewById(R.id.ll_price).performClick();
        // For a guest, the like becomes the start of a login screen, recognised by its class name
        // containing Login.
        assertTrue(await(() -> shadowOf(host).peekNextStartedActivity() != null));
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().contains("Login"));
        // This condition never holds, so the await only lets time pass for any like request to
        // reach the server before the record is compared.
        await(() -> false, 500);
        assertEquals(before, server.communityLikesAndVotes(1));
    }

    // ---- publish a post with pictures ----

    /** A picture the picker hands back: a PNG file of size x size, outside the app's private folder. */
    static Uri picture(String name, int size) throws Exception {
        // The external cache folder lies outside the app's private data folder, as a file from a
        // gallery would.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The new bitmap's pixels are all zero, so it is fully transparent, and it is written
            // as PNG; PNG ignores the quality value of 100.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Answers the picker the screen opened with these pictures. */
    static void pick(Activity screen, Uri... pictures) {
        // Takes the request the screen started for a result, so the answer is routed back with
        // that request's code.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        // The first Uri starts the clip and the rest are added as items; at least one picture is
        // needed, because pictures[0] is always read.
        ClipData clip = ClipData.newRawUri("", pictures[0]);
        for (int i = 1; i < pictures.length; i++) {
            clip.addItem(new ClipData.Item(pictures[i]));
        }
        picked.setClipData(clip);
        // Delivers RESULT_OK with the clip to the screen's onActivityResult, as a picker returning
        // would.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, picked);
    }

    /** Opens the chooser as the community tab's post button does, and picks 图文 or 投票. */
    static <T extends Activity> T choosePost(Activity from, String kind, Class<T> type) throws Exception {
        // The chooser starts from from; the kind text is then clicked in its window, which starts
        // the post or poll screen that next builds.
        CommonUtils.toUniverseChoosePostActivity(from);
        UniverseChoosePostActivity choose = next(from, UniverseChoosePostActivity.class);
        withText(choose.getWindow().getDecorView(), kind).performClick();
        return next(choose, type);
    }

    @Test
    public void publishAPostWithPictures() throws Exception {
        MainActivity main = launchAsReader();
        String me = server.userIdForPhone(PHONE);
        PostUniverseActivity post = choosePost(main, "图文", PostUniverseActivity.class);
        // Read permission is granted before the add slot is clicked, so the picker opens without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView grid = post.findViewById(R.id.rv_images);
        // Before any pick, the grid holds only the add slot, at position 0.
        row(grid, 0).findViewById(R.id.iv_add).performClick();
        pick(post, picture("one", 400), picture("two", 400));
        // Two picked pictures plus the add slot after them make three items.
        assertTrue("two pictures and the add slot", await(() -> count(grid) == 3));
        ((EditText) post.findViewById(R.id.et_post_content)).setText("两张新图");
        StartTest.tap(post.findViewById(R.id.layout_action));
        // Five posts are seeded, so the new post gets id 6.
        assertTrue("the stand-in holds the post", await(() -> server.lastCommunityPostId() == 6));
        // The fields are split by |: the author id, the text, a picture count of 2, three link
        // numbers that are all 0, and no poll options.
        assertEquals(me + "|两张新图|2|0,0,0|", server.communityPost(6));
        assertTrue(post.isFinishing());
    }

    @Test
    public void aShortTextOnlyPostIsNotSent() throws Exception {
        MainActivity main = launchAsReader();
        PostUniverseActivity post = choosePost(main, "图文", PostUniverseActivity.class);
        ((EditText) post.findViewById(R.id.et_post_content)).setText("九个字也不够长啊");
        // The text is shorter than the ten-character minimum the toast names and there are no
        // pictures, so the toast shows and nothing is posted.
        StartTest.tap(post.findViewById(R.id.layout_action));
        assertTrue(await(() -> "单独发布文字不能少于10个字".equals(ShadowToast.getTextOfLatestToast())));
        // The last post id stays at the seeded 5, and the screen stays open.
        assertEquals(5, server.lastCommunityPostId());
        assertTrue(!post.isFinishing());
    }

    @Test
    public void aLongPasteIsCutToTheLimit() throws Exception {
        MainActivity main = launchAsReader();
        PostUniverseActivity post = choosePost(main, "图文", PostUniverseActivity.class);
        EditText content = post.findViewById(R.id.et_post_content);
        // A ten-character prefix, with the cursor moved to its end so that the paste lands after
        // it.
        content.setText("今天补完了校园日常：");
        content.setSelection(content.length());
        StringBuilder review = new StringBuilder();
        // Each append adds six characters, so the loop stops at exactly 6000.
        while (review.length() < 6000) {
            review.append("真的很治愈。");
        }
        ((android.content.ClipboardManager) post.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("review", review));
        // Pastes as the text context menu does; 10 + 6000 characters end at the limit of 3000, and
        // the counter shows 3000/3000.
        content.onTextContextMenuItem(android.R.id.paste);
        assertEquals(3000, content.length());
        assertEquals("3000/3000", text(post, R.id.tv_show_number));
    }

    // ---- delete my post ----

    @Test
    public void deleteMyPostFromItsDetail() throws Exception {
        MainActivity main = launchAsReader();
        // someone else's post offers no delete
        UniverseDetilesActivity other = openPost(main, 2);
        ListView otherList = other.findViewById(R.id.lv_content);
        assertTrue(await(() -> positionOf(otherList, "同感，这一话作画满分") > 0));
        // Row 1 of a detail is the comment header: '全部评论 1' counts post 2's one comment, and no 删除
        // is offered on another user's post.
        assertTrue(withText(row(otherList, 1), "全部评论 1") != null && withText(row(otherList, 1), "删除") == null);

        UniverseDetilesActivity detail = openPost(main, 4);
        ListView list = detail.findViewById(R.id.lv_content);
        // Post 4 is the reader's own, so this waits for more than two rows and for 删除 in the
        // header row.
        assertTrue(await(() -> list.getAdapter().getCount() > 2 && withText(row(list, 1), "删除") != null));
        withText(row(list, 1), "删除").performClick();
        clickInDialog("确定");
        // communityPost gives null once the server has dropped the post.
        assertTrue("the stand-in drops it", await(() -> server.communityPost(4) == null));
        assertTrue("the detail closes", await(detail::isFinishing));
    }

    // ---- a user's homepage; follow, unfollow, fans and following ----

    /** A user's homepage, opened as a post's avatar opens it. */
    static MimeOrOtherHomePageActivity homepage(Activity from, String uid, String nickname) throws Exception {
        // The last argument is a source tag string handed to the homepage helper, together with
        // the uid and nickname.
        CommonUtils.toMimeOrOtherHomePageActivity(from, uid, nickname, "JobCommunityTest");
        return next(from, MimeOrOtherHomePageActivity.class);
    }

    static String text(Activity screen, int id) {
        // Casts to TextView, so an id that names a view of another type makes this throw
        // ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aUsersHomepageShowsTheirCountsPostsAndReading() throws Exception {
        MainActivity main = launchAsReader();
        MimeOrOtherHomePageActivity home = homepage(main, "901", "星河画师");
        // The bio arrives from the server, so it is awaited first, and the other header fields are
        // read once it shows.
        assertTrue(await(() -> "每天画一点".equals(text(home, R.id.tv_content))));
        assertEquals("星河画师", text(home, R.id.tv_name));
        // fans 我, 樱花社长, 社区小管家; follows nobody; one post
        assertEquals("3", text(home, R.id.tv_fans_number));
        assertEquals("0", text(home, R.id.tv_focus_number));
        assertEquals("1", text(home, R.id.tv_praise_number));
        assertEquals("已关注", text(home, R.id.tv_gz));
        // The posts list sits inside the homepage's view pager, so it is looked up from there.
        RecyclerView posts = home.findViewById(R.id.viewpager).findViewById(R.id.lv_content);
        assertTrue(await(() -> count(posts) == 1 && showsText(row(posts, 0), "新画了一张星海旅人的同人图，大家觉得怎么样？")));
        // scrolled up past the header, its like count beside a small icon
        ((com.google.android.material.appbar.AppBarLayout) home.findViewById(R.id.abl_appBarLayout)).setExpanded(false, false);
        StartTest.assertReachable(row(posts, 0).findViewById(R.id.tv_price_number));
        // rb_mine_new_task switches the pager to the reading page, whose list is gv_book_rack.
        home.findViewById(R.id.rb_mine_new_task).performClick();
        RecyclerView reading = home.findViewById(R.id.viewpager).findViewById(R.id.gv_book_rack);
        assertTrue(await(() -> count(reading) == 2 && showsText(row(reading, 0), "星海旅人")));
    }

    @Test
    public void followBackUnfollowAndSeeFansAndFollowing() throws Exception {
        MainActivity main = launchAsReader();
        String me = server.userIdForPhone(PHONE);
        // 樱花社长 follows me: following back makes it mutual
        MimeOrOtherHomePageActivity fan = homepage(main, "902", "樱花社长");
        // 902 follows the reader, but the reader does not follow back yet, so the button reads 关注.
        assertTrue(await(() -> "关注".equals(text(fan, R.id.tv_gz))));
        StartTest.tap(fan.findViewById(R.id.tv_gz));
        // The following list comes back in order, with 902 added after 901.
        assertTrue(await(() -> server.communityFollowing(me).equals(Arrays.asList("901", "902"))));
        assertTrue(await(() -> "互相关注".equals(text(fan, R.id.tv_gz))));
        // unfollowing asks first
        MimeOrOtherHomePageActivity artist = homepage(main, "901", "星河画师");
        assertTrue(await(() -> "已关注".equals(text(artist, R.id.tv_gz))));
        // Unlike a follow, an unfollow only goes out after confirming in a dialog.
        artist.findViewById(R.id.tv_gz).performClick();
        clickInDialog("确定");
        assertTrue(await(() -> server.communityFollowing(me).equals(Arrays.asList("902"))));
        assertTrue(await(() -> "关注".equals(text(artist, R.id.tv_gz))));

        // my own page: my fans and whom I follow
        MimeOrOtherHomePageActivity mine = homepage(main, me, "读者小林");
        // On the reader's own page, after the changes above, 902 is both the one fan and the one
        // followed user.
        assertTrue(await(() -> "1".equals(text(mine, R.id.tv_fans_number)) && "1".equals(text(mine, R.id.tv_focus_number))));
        mine.findViewById(R.id.tv_fans_number).performClick();
        // Fans and following both open UniverseUserFansActivity; each time, next builds it from
        // the request mine made last.
        UniverseUserFansActivity fans = next(mine, UniverseUserFansActivity.class);
        RecyclerView fanList = fans.findViewById(R.id.gv_book_rack);
        assertTrue(await(() -> count(fanList) == 1 && showsText(row(fanList, 0), "樱花社长")));
        mine.findViewById(R.id.tv_focus_number).performClick();
        UniverseUserFansActivity focus = next(mine, UniverseUserFansActivity.class);
        RecyclerView focusList = focus.findViewById(R.id.gv_book_rack);
        assertTrue(await(() -> count(focusList) == 1 && showsText(row(focusList, 0), "樱花社长")));
    }

    @Test
    public void aFollowOnAnotherScreenLeavesAnOpenHomepageAsItWas() throws Exception {
        MainActivity main = launchAsReader();
        String me = server.userIdForPhone(PHONE);
        MimeOrOtherHomePageActivity artist = homepage(main, "901", "星河画师");
        assertTrue(await(() -> "已关注".equals(text(artist, R.id.tv_gz))));
        // on the detail of 樱花社长's post, the reader follows its author
        UniverseDetilesActivity detail = openPost(main, 2);
        ListView list = detail.findViewById(R.id.lv_content);
        assertTrue(await(() -> positionOf(list, "同感，这一话作画满分") > 0));
        // tv_concern on row 0 follows the post's author, 902.
        StartTest.tap(row(list, 0).findViewById(R.id.tv_concern));
        assertTrue(await(() -> server.communityFollowing(me).equals(Arrays.asList("901", "902"))));
        // the reply reaches the screens; the homepage of 星河画师, still open, shows what it showed
        await(() -> false, 1_000);
        // The homepage of 901 still reads 已关注, just as it did before 902 was followed.
        assertEquals("已关注", text(artist, R.id.tv_gz));
    }

    // ---- search posts and users ----

    @Test
    public void searchFindsPostsAndUsers() throws Exception {
        MainActivity main = launchAsReader();
        // The search screen starts from main through the helper, and next builds it.
        CommonUtils.toUniverseSearchActivity(main);
        UniverseSearchActivity search = next(main, UniverseSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_search_inputer)).setText("樱");
        // Typing the keyword runs the search; no button is pressed.
        RecyclerView posts = search.findViewById(R.id.viewpager).findViewById(R.id.lv_content);
        assertTrue("the post about 剑与樱", await(() -> count(posts) == 1
                && showsText(row(posts, 0), "剑与樱最新一话太燃了，主角终于拔剑了！")));
        android.support.v7.widget.RecyclerView users = search.findViewById(R.id.recycler_user);
        assertTrue("the user 樱花社长", await(() -> users.getAdapter().getItemCount() == 1
                && showsText(supportRow(users, 0), "樱花社长")));
        // the full user list for the keyword
        CommonUtils.toUniverseSearchUserActivity(search, "樱");
        // The full user list for the keyword is built by next from the search screen's request.
        UniverseSearchUserActivity all = next(search, UniverseSearchUserActivity.class);
        RecyclerView found = all.findViewById(R.id.gv_book_rack);
        assertTrue(await(() -> count(found) == 1 && showsText(row(found, 0), "樱花社长")));

        // nothing matches
        ((EditText) search.findViewById(R.id.edit_search_inputer)).setText("没有这个词");
        // With no match, the posts list is empty and the users list is hidden rather than left
        // empty.
        assertTrue(await(() -> count(posts) == 0 && !users.isShown()));
    }

    // ---- the banned-user board ----

    @Test
    public void theBlackHouseShowsWhoIsBannedAndMyPastRecord() throws Exception {
        MainActivity main = launchAsReader();
        String me = server.userIdForPhone(PHONE);
        // The board is opened for the reader's own id, which is passed in the UID extra.
        Intent intent = new Intent(main, SmallBlackHouseActivity.class).putExtra(SmallBlackHouseActivity.UID, me);
        // Only create runs at first; the rest of the lifecycle follows after the await below.
        ActivityController<SmallBlackHouseActivity> opening = Robolectric.buildActivity(SmallBlackHouseActivity.class, intent).create();
        SmallBlackHouseActivity board = opening.get();
        // the board's first answer may come before its page is laid out
        await(() -> "暂无处罚".equals(text(board, R.id.tv_list_name)), 3_000);
        // The await above returns without asserting, and the same text is asserted again once the
        // page is laid out.
        opening.start().postCreate(null).resume().visible();
        RecyclerView list = board.findViewById(R.id.viewpager).findViewById(R.id.lv_content);
        // 福利小号 is in for a week; the reader's own ban has ended
        assertTrue(await(() -> count(list) == 1 && showsText(row(list, 0), "处罚结果：多次在社区发布引流广告")));
        assertTrue(await(() -> "暂无处罚".equals(text(board, R.id.tv_list_name))));

        // tv_to_xhw_history_list opens the reader's own list of records, which next builds from
        // the board's request.
        board.findViewById(R.id.tv_to_xhw_history_list).performClick();
        MineSmallBlackHouseListActivity mine = next(board, MineSmallBlackHouseListActivity.class);
        android.support.v7.widget.RecyclerView records = mine.findViewById(R.id.lv_content);
        assertTrue(await(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 1
                && showsText(supportRow(records, 0), "连续发布重复内容")));
        // Clicking a record's rl_all row opens its detail, which shows the post the record was
        // for.
        supportRow(records, 0).findViewById(R.id.rl_all).performClick();
        SmallBlackHouseDetailsActivity detail = next(mine, SmallBlackHouseDetailsActivity.class);
        RecyclerView post = detail.findViewById(R.id.lv_content);
        assertTrue("the post it was for", await(() -> count(post) > 0
                && showsText(detail.getWindow().getDecorView(), "今天补完了校园日常，真的很治愈。")));
    }

    // ---- publish a poll ----

    @Test
    public void publishAPollWithTwoOptionsButNotWithOne() throws Exception {
        MainActivity main = launchAsReader();
        String me = server.userIdForPhone(PHONE);
        PostVotingActivity poll = choosePost(main, "投票", PostVotingActivity.class);
        ((EditText) poll.findViewById(R.id.et_post_content)).setText("周末追哪部");
        // The options list starts with empty rows to fill; only the first one gets a name before
        // the first try.
        RecyclerView options = poll.findViewById(R.id.rv_choose);
        ((EditText) row(options, 0).findViewById(R.id.et_name)).setText("星海旅人");
        // one option is not a poll
        StartTest.tap(poll.findViewById(R.id.action_all));
        assertTrue(await(() -> "选项投票不能少于两个选项".equals(ShadowToast.getTextOfLatestToast())));
        // Nothing is posted, so the last id stays at the seeded 5.
        assertEquals(5, server.lastCommunityPostId());

        ((EditText) row(options, 1).findViewById(R.id.et_name)).setText("猫咪侦探社");
        StartTest.tap(poll.findViewById(R.id.action_all));
        assertTrue("the stand-in holds the poll", await(() -> server.lastCommunityPostId() == 6));
        // The record ends with the option names joined by commas, and a text poll has a picture
        // count of 0.
        assertEquals(me + "||0|0,0,0|星海旅人,猫咪侦探社", server.communityPost(6));
    }

    @Test
    public void publishAPkPollWithTwoCroppedPictures() throws Exception {
        MainActivity main = launchAsReader();
        String me = server.userIdForPhone(PHONE);
        PostVotingActivity poll = choosePost(main, "投票", PostVotingActivity.class);
        ((EditText) poll.findViewById(R.id.et_post_content)).setText("哪张封面好看");
        // tv_pk switches the options to picture options, each with an image slot.
        poll.findViewById(R.id.tv_pk).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // the crops are saved on the device's storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecyclerView options = poll.findViewById(R.id.rv_choose);
        String[] names = {"星海旅人", "猫咪侦探社"};
        // For each option: open the picker from its image, answer with a 500 px picture, confirm
        // the crop, wait for the crop screen to finish, then name the option.
        for (int i = 0; i < names.length; i++) {
            row(options, i).findViewById(R.id.iv_show).performClick();
            pick(poll, picture("pk" + i, 500));
            MineniversePKTailorBgActivity crop = next(poll, MineniversePKTailorBgActivity.class);
            CropImageView cropView = crop.findViewById(R.id.iv_img);
            // getActualCropRect stays null until the picture is loaded into the crop view.
            assertTrue("the picture to crop", await(() -> cropView.getActualCropRect() != null));
            crop.findViewById(R.id.ll_choose).performClick();
            assertTrue("the crop closes", await(crop::isFinishing));
            ((EditText) row(options, i).findViewById(R.id.et_content)).setText(names[i]);
        }
        StartTest.tap(poll.findViewById(R.id.action_all));
        assertTrue("the stand-in holds the poll", await(() -> server.lastCommunityPostId() == 6));
        // The format matches the text poll, but the picture count is 2, one cropped picture per
        // option.
        assertEquals(me + "||2|0,0,0|星海旅人,猫咪侦探社", server.communityPost(6));
    }

    @Test
    public void aPickerAnsweringWithTheAppsOwnDatabaseGivesNoPictureToCrop() throws Exception {
        MainActivity main = launchAsReader();
        PostVotingActivity poll = choosePost(main, "投票", PostVotingActivity.class);
        poll.findViewById(R.id.tv_pk).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        row((RecyclerView) poll.findViewById(R.id.rv_choose), 0).findViewById(R.id.iv_show).performClick();
        // another app's picker hands back the file of the app's own database, which holds the login
        File database = poll.getDatabasePath(com.ellara.app.publicdb.MyOpenHelper.DBNAME);
        // The database file is not empty after the login, so the picker hands back a real file.
        assertTrue(database.length() > 0);
        pick(poll, Uri.fromFile(database));
        // Drains every start recorded on the application. An intent with no component passes, and
        // any start of the PK crop screen fails the test.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertTrue("nothing to crop", next.getComponent() == null
                    || !MineniversePKTailorBgActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    // ---- share a chapter into the community ----

    @Test
    public void shareAChapterIntoTheCommunity() throws Exception {
        MainActivity main = launchAsReader();
        String me = server.userIdForPhone(PHONE);
        // what a share of 剑与樱's third chapter carries (ShareBean is read from JSON as the app reads beans)
        ShareBean chapter = JsonUtils.convert(new JSONObject("{\"name\":\"剑与樱\",\"content\":\"第3话\","
                + "\"other_content\":\"出自章节#第3话#\",\"img\":\"\",\"comic_id\":103,\"chapter_id\":3003}"), ShareBean.class);
        // The bean travels in the SHARE_BEAN extra, so the share screen is built directly from
        // this intent.
        Intent intent = new Intent(main, ShareToUniverseActivity.class).putExtra(ShareToUniverseActivity.SHARE_BEAN, chapter);
        ShareToUniverseActivity share = Robolectric.buildActivity(ShareToUniverseActivity.class, intent).setup().get();
        // tv_book_name shows the bean's name field.
        assertEquals("剑与樱", text(share, R.id.tv_book_name));
        // a share needs a word of its own
        StartTest.tap(share.findViewById(R.id.layout_action));
        assertTrue(await(() -> "文字描述不能少于1个字".equals(ShadowToast.getTextOfLatestToast())));
        // A share with no text of its own is refused, and no post is made.
        assertEquals(5, server.lastCommunityPostId());
        ((EditText) share.findViewById(R.id.et_post_content)).setText("这一话必看");
        StartTest.tap(share.findViewById(R.id.layout_action));
        assertTrue("the stand-in holds the shared post", await(() -> server.lastCommunityPostId() == 6));
        // The picture count is 0, and the link numbers carry comic_id 103 and chapter_id 3003 from
        // the bean, followed by 0.
        assertEquals(me + "|这一话必看|0|103,3003,0|", server.communityPost(6));
        assertTrue("the screen closes", await(share::isFinishing));
    }

    // ---- my homepage background ----

    @Test
    public void pickAHomepageBackgroundFromTheGallery() throws Exception {
        MainActivity main = launchAsReader();
        String me = server.userIdForPhone(PHONE);
        CommonUtils.toAllUniverseMineBgActivity(main);
        AllUniverseMineBgActivity gallery = next(main, AllUniverseMineBgActivity.class);
        android.widget.GridView grid = gallery.findViewById(R.id.gv_all_bg);
        // The server's two backgrounds fill the gallery grid.
        assertTrue("the stand-in's two backgrounds", await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        // The GridView goes through the AbsListView row helper; position 1 is the second
        // background, saved as /img/social/bg/2.png.
        row(grid, 1).performClick();
        AllUniverseShowMineBgActivity show = next(gallery, AllUniverseShowMineBgActivity.class);
        show.findViewById(R.id.tv_post).performClick();
        assertTrue("the stand-in holds it", await(() -> "/img/social/bg/2.png".equals(server.communityBackground(me))));
        // Confirming closes both the preview and the gallery behind it.
        assertTrue("both screens close", await(() -> show.isFinishing() && gallery.isFinishing()));
    }

    @Test
    public void cropAPhotoOfMyOwnAsHomepageBackground() throws Exception {
        MainActivity main = launchAsReader();
        String me = server.userIdForPhone(PHONE);
        Intent intent = new Intent(main, MineniverseUpdateBgActivity.class);
        MineniverseUpdateBgActivity update = Robolectric.buildActivity(MineniverseUpdateBgActivity.class, intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ll_one starts the picker for a result.
        update.findViewById(R.id.ll_one).performClick();
        Intent asked = shadowOf(update).getNextStartedActivityForResult().intent;
        // This picker answers with a single Uri as the intent's data, not as a clip.
        shadowOf(update).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picture("mine", 600)));
        MineniverseTailorBgActivity crop = next(update, MineniverseTailorBgActivity.class);
        CropImageView cropView = crop.findViewById(R.id.iv_img);
        assertTrue("the picture to crop", await(() -> cropView.getActualCropRect() != null));
        crop.findViewById(R.id.ll_choose).performClick();
        // String.valueOf turns a missing background into 'null', and the split drops any query
        // after '?', so only the path /v1/social/bg/ plus the id is compared.
        assertTrue("the stand-in holds it", await(() -> ("/v1/social/bg/" + me).equals(
                String.valueOf(server.communityBackground(me)).split("\\?")[0])));
        assertTrue("both screens close", await(() -> crop.isFinishing() && update.isFinishing()));
    }

    @Test
    public void hideWhatIReadFromOthers() throws Exception {
        MainActivity main = launchAsReader();
        String me = server.userIdForPhone(PHONE);
        MimeOrOtherHomePageActivity mine = homepage(main, me, "读者小林");
        // The fan count is awaited as the sign that the page has loaded before its action is used.
        assertTrue(await(() -> "1".equals(text(mine, R.id.tv_fans_number))));
        // layout_action opens a dialog, and its 隐藏 choice asks the server to hide the reader's
        // recent reading.
        mine.findViewById(R.id.layout_action).performClick();
        clickInDialog("隐藏");
        assertTrue("the stand-in hides it", await(() -> server.communityHidesRecent(me)));
    }
}
