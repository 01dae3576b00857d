/*
 * Drives the app's discovery screens end to end under Robolectric, against one StandInServer
 * started for the whole class and published through the ellara.backend system property before any
 * activity is built. Each test reaches the main screen through the launcher with home, finds views
 * by their shown text, and clicks them as a user would. Activities the app starts are built with
 * follow, which takes the intent the app started and records the new controller in the static
 * opened list. The @Before gives each test a fresh event bus. The @After first lets pending
 * answers arrive, then destroys every recorded activity, newest first, so none is left to receive
 * events in the next test.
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
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.SearchDbUtil;
import com.ellara.app.mainpage.activity.main.MainActivity;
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

import java.util.ArrayList;
import java.util.List;

/** Discovering comics, from the program's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class JobDiscoverTest {
    /**
     * Shared by every test in the class; started once before them and stopped once after them.
     */
    static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // The port is not fixed here: it is read back with getPort on the next line.
        server.start(0);
        // Set before any test builds an activity, since every test expects the app to load its
        // comics, tags and news from this server.
        System.setProperty("ellara.backend", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The shown TextView with exactly this text, or null. */
    static TextView findText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text still matches. The
        // isShown check skips a hidden view that happens to carry the same text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The search is depth first in child order, so the first match found wins, e.g.
                // the first of two rows that both show a title.
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing shown matches; clickText and the tests turn this into an assertion
        // failure.
        return null;
    }

    /** Clicks the view showing the text as a user does: the nearest view with a click listener. */
    static void clickText(Activity activity, String text) {
        View v = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("shows " + text, v);
        // Climbs from the label to the nearest ancestor with a click listener. The climb stops at
        // the decor view, whose parent is not a View, so performClick there returns false and the
        // assertion below fails.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue(text + " can be clicked", v.performClick());
    }

    /** The row (a child of a list) holding the view. */
    static View rowOf(View v) {
        ViewParent p = v.getParent();
        // Stops just below the first AbsListView ancestor, so the result is the list's direct
        // child, the row. With no list above, the topmost View is returned instead.
        while (p instanceof View && !(p instanceof android.widget.AbsListView)) {
            v = (View) p;
            p = v.getParent();
        }
        return v;
    }

    /** The texts of the shown TextViews, for a failure message. */
    static String texts(View view) {
        if (view instanceof TextView) {
            // A hidden TextView adds nothing, so two shown labels A and B under one group give
            // "[A][B]".
            return view.isShown() ? "[" + ((TextView) view).getText() + "]" : "";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    static boolean shows(Activity activity, String text) {
        return showsText(activity.getWindow().getDecorView(), text);
    }

    /** The activities a test opened, closed after it so that none of them still takes results. */
    static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Leaves the activity as the back key does. */
    static void back(Activity activity) {
        // Walks a copy, because removing from opened while iterating it directly would throw a
        // ConcurrentModificationException. Controllers are matched by identity.
        for (ActivityController<? extends Activity> c : new ArrayList<>(opened)) {
            if (c.get() == activity) {
                c.pause().stop().destroy();
                opened.remove(c);
            }
        }
    }

    @Before
    public void newEventBus() throws Exception {
        // Each test gets its own event bus, so subscribers registered by one test's activities get
        // nothing posted in another test.
        StartTest.resetEventBus();
    }

    @After
    public void closeActivities() throws Exception {
        // answers still on their way are delivered first: a result event left queued on the main
        // looper when the test ends would hold up the event bus's main-thread delivery after it
        await(() -> false, 1500);
        // Walks backwards, so later activities are destroyed before the ones that started them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        opened.clear();
    }

    /** Builds the activity the given one just started, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Taking the intent removes it from the queue, so each started activity can be followed
        // only once, and a second follow sees the next start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity is started", next);
        // The component's class name is compared first, so a wrong screen fails here rather than
        // as a cast or missing view later.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    /** As StartTest.launch: the launcher, followed to the main screen. */
    static MainActivity mainScreen() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity's class is loaded by the name found in the launch intent; it is
        // recorded in opened like every other activity.
        open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // MainActivity is built from the intent that StartTest.started returns for it, not from a
        // fresh intent.
        return open(MainActivity.class, StartTest.started(MainActivity.class));
    }

    /** The main screen once the Recommend tab shows its sections. */
    static MainActivity home() throws Exception {
        final MainActivity main = mainScreen();
        // The 人气作品 section title is the sign that the Recommend tab has loaded its data.
        boolean ok = await(() -> StartTest.recommendShows(main, "人气作品"));
        assertTrue("the Recommend tab shows its sections: " + texts(main.getWindow().getDecorView()), ok);
        return main;
    }

    /** Scrolls the list holding the view until a row shows the text; that row. */
    static View scrollTo(Activity activity, View inList, String text) throws Exception {
        // The list is the parent of the row that holds inList, so any view already shown in the
        // list can serve as the starting point.
        final android.widget.AbsListView list = (android.widget.AbsListView) rowOf(inList).getParent();
        // Moves the selection one position at a time and stops as soon as the text is shown. Each
        // step waits 200 ms for layout, so a list of 10 rows can take up to 2 seconds.
        for (int i = 0; i < list.getCount() && findText(list, text) == null; i++) {
            list.setSelection(i);
            await(() -> false, 200);
        }
        TextView found = findText(list, text);
        assertNotNull("the list shows " + text, found);
        return rowOf(found);
    }

    // the Recommend page's sections, and "change a batch" of a section
    @Test
    public void homeShowsSectionsAndChangesABatch() throws Exception {
        final MainActivity main = home();
        // The 人气作品 label only serves to locate the Recommend list, which is then scrolled to the
        // 猜你喜欢 section.
        View row = scrollTo(main, findText(StartTest.recommendPage(main), "人气作品"), "猜你喜欢");
        final ViewGroup items = row.findViewById(R.id.layout_id_img_recent);
        // Keeps the first item view itself: the check below passes only when a different View
        // object stands at index 0.
        final View before = items.getChildAt(0);
        assertNotNull("the section shows comics", before);
        View refresh = row.findViewById(R.id.ll_btn_refresh);
        assertTrue("change a batch is offered", refresh.isShown());
        refresh.performClick();
        assertTrue("a new batch replaces the section's comics",
                await(() -> items.getChildCount() > 0 && items.getChildAt(0) != before));
    }

    // a channel tab of the Recommend page shows that tag's sections
    @Test
    public void channelTabShowsItsTagsSections() throws Exception {
        final MainActivity main = home();
        View tabBar = main.findViewById(R.id.ll_main_recomment_tab);
        View tab = findText(tabBar, "热血");
        assertNotNull("a channel tab per tag", tab);
        // The tab's label is not itself clickable, so the loop climbs to the ancestor that holds
        // the click listener.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // The channel's sections are titled with the tag and a dot, here 热血·人气.
        assertTrue("the channel's sections", await(() -> StartTest.recommendShows(main, "热血·人气")));
    }

    // a section's "more" opens the list of all its comics (2 columns for 人气作品)
    @Test
    public void sectionMoreListsAllItsComics() throws Exception {
        final MainActivity main = home();
        View row = rowOf(findText(StartTest.recommendPage(main), "人气作品"));
        View more = row.findViewById(R.id.ll_main_recommend_more);
        (more.isShown() ? more : row.findViewById(R.id.ll_btn_more)).performClick();
        final Activity list = follow(main, com.ellara.app.mainpage.activity.main.MainMoreTwoListActivity.class);
        // These two comics lie past the four that the section shows, so they can only come from
        // the full list.
        assertTrue("all six comics, past the section's four", await(() -> shows(list, "深渊回响") && shows(list, "校园日常")));
    }

    // the Update tab lists today's chapters
    @Test
    public void updateTabListsTodaysChapters() throws Exception {
        final MainActivity main = home();
        me.majiajie.pagerbottomtabstrip.PageNavigationView tabs = main.findViewById(R.id.main_tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        View page = main.findViewById(R.id.ll_update_search);
        // Climbs from the Update tab's search bar to the first ancestor that holds the pager, so
        // the text checks below stay within the Update page.
        while (page.findViewById(R.id.id_vp) == null) {
            page = (View) page.getParent();
        }
        final View updatePage = page;
        assertTrue("today's new chapter of 星海旅人", await(() -> showsText(updatePage, "星海旅人")));
        assertTrue("its author's nickname", showsText(updatePage, "林一"));
        // A comic with no chapter today must not appear, so the list is filtered and not just a
        // dump of every comic.
        assertFalse("no comic without a chapter today", showsText(updatePage, "校园日常"));
    }

    // rankings from the Recommend page's entry; the popularity list first
    @Test
    public void rankingsListComicsByPopularity() throws Exception {
        final MainActivity main = home();
        main.findViewById(R.id.ll_main_ranking).performClick();
        final Activity rank = follow(main, com.ellara.app.mainpage.activity.cartoon.MainRankingActivity.class);
        assertTrue("the hottest comic is listed", await(() -> shows(rank, "深渊回响") && shows(rank, "星海旅人")));
    }

    // categories; a theme tag narrows the list to the comics with that tag
    @Test
    public void classifyFiltersByTheSelectedTag() throws Exception {
        final MainActivity main = home();
        main.findViewById(R.id.ll_main_class).performClick();
        final Activity classify = follow(main, com.ellara.app.mainpage.activity.cartoon.ClassifyActivity.class);
        assertTrue("all comics at first", await(() -> shows(classify, "猫咪侦探社") && shows(classify, "星海旅人")));
        // Picks the tag by its shown label, then waits until the list is narrowed to that tag.
        clickText(classify, "科幻");
        assertTrue("科幻 keeps only its comics",
                await(() -> shows(classify, "星海旅人") && shows(classify, "深渊回响") && !shows(classify, "猫咪侦探社")));

        // back on the main screen, the "完结" entry opens the page with the finished comics only
        back(classify);
        main.findViewById(R.id.ll_main_end).performClick();
        final Activity finished = follow(main, com.ellara.app.mainpage.activity.cartoon.ClassifyActivity.class);
        assertTrue("the finished comic only",
                await(() -> shows(finished, "校园日常") && !shows(finished, "星海旅人") && !shows(finished, "猫咪侦探社")));
    }

    // hot words, a search by word, the history kept on opening a result, then cleared
    @Test
    public void searchFindsComicsAndKeepsTheHistory() throws Exception {
        final MainActivity main = home();
        main.findViewById(R.id.iv_recommend_search).performClick();
        final Activity search = follow(main, com.ellara.app.mainpage.activity.search.SearchActivity.class);
        boolean hot = await(() -> shows(search, "深渊回响") && shows(search, "剑与樱"));
        assertTrue("hot words " + texts(search.getWindow().getDecorView()), hot);
        EditText input = search.findViewById(R.id.edit_search_inputer);
        // No search button is pressed: changing the text alone is expected to show the results.
        input.setText("星海");
        final View results = search.findViewById(R.id.list_introductions);
        assertTrue("the comic found by the word", await(() -> showsText(results, "星海旅人")));
        assertFalse("only it", showsText(results, "深渊回响"));
        View hit = findText(results, "星海旅人");
        // Climbs to the clickable ancestor of the result title, as clickText does.
        while (!hit.hasOnClickListeners()) {
            hit = (View) hit.getParent();
        }
        hit.performClick();
        // Opening a result is what stores the search word; the first entry of the local search
        // table must hold it.
        assertEquals("the word is kept", "星海", SearchDbUtil.querySearchBean().get(0).getKeyword());

        back(search);
        // A new SearchActivity, built directly rather than followed, shows the history stored by
        // the previous one.
        final Activity again = open(com.ellara.app.mainpage.activity.search.SearchActivity.class,
                new Intent(main, com.ellara.app.mainpage.activity.search.SearchActivity.class));
        assertTrue("the history shows the word", await(() -> shows(again, "星海")));
        again.findViewById(R.id.txtbtn_clearhistory).performClick();
        // Either an empty list or no list at all counts as cleared.
        assertTrue("cleared", SearchDbUtil.querySearchBean() == null || SearchDbUtil.querySearchBean().isEmpty());
        assertTrue("the history list is emptied", await(() -> !shows(again, "星海")));
    }

    // error paths: a word nothing matches shows the word and the hot list; an empty word goes back
    @Test
    public void searchWithoutMatchOrWord() throws Exception {
        final MainActivity main = home();
        main.findViewById(R.id.iv_recommend_search).performClick();
        final Activity search = follow(main, com.ellara.app.mainpage.activity.search.SearchActivity.class);
        assertTrue(await(() -> shows(search, "深渊回响")));
        final EditText input = search.findViewById(R.id.edit_search_inputer);
        // The whole results container, not just its list, since the no-match message and the hot
        // comics sit inside it.
        final View results = search.findViewById(R.id.layout_introductions);
        input.setText("没有这部");
        assertTrue("the word and the hot comics instead", await(() -> results.isShown() && showsText(results, "没有这部")
                && showsText(results, "深渊回响")));
        input.setText("");
        // Checked without waiting, so clearing the word must hide the results at once.
        assertFalse("an empty word shows no results", results.isShown());
    }

    // an author's other works, from the author row of a comic's details
    @Test
    public void authorPageListsTheAuthorsComics() throws Exception {
        final MainActivity main = home();
        main.findViewById(R.id.ll_main_class).performClick();
        final Activity classify = follow(main, com.ellara.app.mainpage.activity.cartoon.ClassifyActivity.class);
        assertTrue(await(() -> shows(classify, "猫咪侦探社")));
        clickText(classify, "猫咪侦探社");
        final Activity details = follow(classify, com.ellara.app.mainpage.activity.cartoon.CartoonDetailsActivity.class);
        assertTrue("the details show the author", await(() -> shows(details, "苏小米")));
        clickText(details, "苏小米");
        final Activity author = follow(details, com.ellara.app.mainpage.activity.cartoon.AuthorProductionListActivity.class);
        boolean ok = await(() -> shows(author, "(共2部)"));
        assertTrue("the author and the count: " + texts(author.getWindow().getDecorView()), ok);
        // The recycler binds only what fits on screen; scrolling to the last item makes the later
        // works shown.
        final android.support.v7.widget.RecyclerView works = author.findViewById(R.id.author_recycler_view);
        works.scrollToPosition(works.getAdapter().getItemCount() - 1);
        ok = await(() -> shows(author, "猫咪侦探社") && shows(author, "校园日常"));
        assertTrue("the author's comics: " + texts(author.getWindow().getDecorView()), ok);
        // 料理少年 belongs to another author and must not be listed.
        assertFalse("not another author's comic", shows(author, "料理少年"));
    }

    // a special-topic item of the Recommend page opens its topic; a news link opens the article;
    // an unknown news id shows nothing
    @Test
    public void topicAndNewsPages() throws Exception {
        final MainActivity main = home();
        View item = scrollTo(main, findText(StartTest.recommendPage(main), "人气作品"), "治愈日常专题");
        View title = findText(item, "治愈日常专题");
        // the topic's picture above its title takes the tap
        ((View) title.getParent()).findViewById(R.id.id01).performClick();
        final Activity topic = follow(main, com.ellara.app.newyear.DissertationActivity.class);
        boolean ok = await(() -> shows(topic, "猫咪侦探社") && shows(topic, "料理少年"));
        assertTrue("the topic's comics: " + texts(topic.getWindow().getDecorView()), ok);
        assertFalse(shows(topic, "深渊回响"));

        // Opens the app's news deep link for id 1; the NewDetailsActivity intent this starts is
        // then built from StartTest.started.
        JobSettingTest.openLink("yizhikanlight://news?id=1");
        final Activity news = open(com.ellara.app.mainpage.activity.news.NewDetailsActivity.class,
                StartTest.started(com.ellara.app.mainpage.activity.news.NewDetailsActivity.class));
        assertTrue("the article's title", await(() -> shows(news, "《星海旅人》第5话上线")));
        android.webkit.WebView web = news.findViewById(R.id.webview);
        // The article body is handed to the WebView as data, so it is read back through the
        // shadow's last loadDataWithBaseURL call.
        assertTrue("its text in the page", shadowOf(web).getLastLoadDataWithBaseURL().data.contains("父亲的航图"));

        JobSettingTest.openLink("yizhikanlight://news?id=99");
        final Activity none = open(com.ellara.app.mainpage.activity.news.NewDetailsActivity.class,
                StartTest.started(com.ellara.app.mainpage.activity.news.NewDetailsActivity.class));
        // There is no answer to wait for, so the full 1500 ms pass before the empty title is
        // checked.
        await(() -> false, 1500);
        assertEquals("", ((TextView) none.findViewById(R.id.tv_new_web_name)).getText().toString());
    }
}
