/*
 * Shows the user's own book lists: a header carousel of recommended lists above a list holding two
 * groups, "created" and "subscribed". Data arrives asynchronously. Requests go through
 * BookListManager tagged with TAG_MAIN, and the answer comes back as a sticky
 * RecommendsCacheResult event on the main thread, which rebuilds both groups, refills the list
 * adapter and, when needed, the carousel. Pull-to-refresh calls refreshData2(false) to start the
 * refresh animation and re-request after 300 ms, and a matching result calls refreshData2(true) to
 * stop it. The event-bus registration made in onCreate is undone in free(), which also stops the
 * animation and the carousel timer.
 */
package com.ellara.app.mainpage.activity.booklist;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.RecommendsCacheResult;
import com.bytedance.bdtracker.AddFlagStatusResult;
import com.bytedance.bdtracker.StatusMessageResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.HalfSecondClickListener;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.AlbumResult;
import com.bytedance.bdtracker.AlbumDetailResult;
import com.bytedance.bdtracker.BookListAdapter2;
import com.bytedance.bdtracker.BookListBean;
import com.bytedance.bdtracker.BookBanner;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAllOtherAdapter;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.adapter.MainBookListHeaderAdapter;
import com.ellara.app.mainpage.fragment.recomment.SpeedRecyclerView;
import com.ellara.app.mainpage.manager.BookListManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBookListActivity extends StepActivity implements BaseRecyclerViewAllOtherAdapter.OnItemClickListener {

    public static String TAG = "MainRecommendFragment";
    /**
     * Sent as the request name to BookListManager and compared with
     * RecommendsCacheResult.getNameStr(), so only results requested under this name are applied
     * here.
     */
    public static final String TAG_MAIN = "MyBookListActivity";
    RefreshLayout refreshLayout;
    ListView listView;
    BookListAdapter2 bookListAdapter;
    /**
     * Backing list handed to bookListAdapter; on a refresh result it is cleared and refilled with
     * the two BookListBean groups.
     */
    private List<Object> bookLists = new ArrayList<>();

    ImageView refreshImage, titleImage;
    RelativeLayout refreshContainer;
    View imageCycleView;
    private View headerView;//列表头部
    SpeedRecyclerView recyclerView;//自动左右滚动
    LinearLayoutManager layoutManager;//轮播图的layoutManager
    MainBookListHeaderAdapter headerAdapter;
    AnimationDrawable refreshAnimation;//刷新动画
    TextView createButton;// 创建书单按钮

    boolean firstLoad = true;
    int screenWidth = 0;
    /**
     * Set on the worker thread just before the delayed request and cleared by each incoming
     * result; the result handler uses it to force a carousel reload, and refreshData2(true) stops
     * the animation only while it is false.
     */
    boolean refreshPending = false;
    /**
     * Lets the refresh icon be made visible once, on the first result that carries data.
     */
    boolean headerShown = false;
    /**
     * Single-thread timer that advances the carousel; replaced in setHeaderData and shut down in
     * free().
     */
    private ScheduledExecutorService bannerScheduler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setEnableSliding(false);
        // Paired with EventBusHelper.unregister in free(); registered before super.onCreate sends the request.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        this.setContentView(R.layout.activity_my_book_list);
    }

    @Override
    protected void initView() {
        try {
            createButton = (TextView) generateFindViewById(R.id.btn_create_book_list);
            TextView title = (TextView) generateFindViewById(R.id.title);
            title.setText("我的书单");
            CommonUtils.setTextViewSize(title);
            // Inflated without a parent because resetHeaderView later attaches it to the ListView
            // as its header.
            headerView = View.inflate(getActivity(), R.layout.main_book_list_header, null);
            titleImage = (ImageView) headerView.findViewById(R.id.iv_main_recommend_title);
            refreshContainer = (RelativeLayout) headerView.findViewById(R.id.rl_main_refresh);
            refreshImage = (ImageView) headerView.findViewById(R.id.iv_main_refresh);
            listView = (ListView) generateFindViewById(R.id.lv_content);
            refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
            imageCycleView = generateFindViewById(R.id.ll_main_image_cycle_view);
            recyclerView = (SpeedRecyclerView) generateFindViewById(R.id.main_recycler_view);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // A LinearSnapHelper settles the horizontal carousel on the item nearest the centre
            // after each fling.
            LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
            linearSnapHelper.attachToRecyclerView(recyclerView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initData() {

        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        setupAdapter();//设置适配器
        // The data does not come back from this call; it arrives later as a RecommendsCacheResult
        // event handled below.
        BookListManager.getInstance().doMyBookList(getActivity(), false, TAG_MAIN);
    }


    @Override
    protected void initListener() {
        createButton.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                CommonUtils.toCreateBookListActivity(getActivity(), false);
            }
        });
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData2(false);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Height and top of a list row, as measured when that row was the first visible one.
            class ChildInfo {
                int height = 0;
                int top = 0;
            }

            // Keyed by ListView position, so the header view counts as position 0.
            private SparseArray childInfos = new SparseArray(0);
            private int currentFirstVisible = 0;

            // Estimates the list's scroll distance in pixels. It adds the recorded height of every
            // position above the first visible one, uses AppConfig.HTWO for positions never
            // measured, then subtracts the first visible row's top. Example: rows 0 and 1 recorded
            // as 400 and 300, first visible row 2 with top -50, giving 400 + 300 - (-50) = 750.
            private int computeOffset() {
                try {
                    int offset = 0;
                    for (int i = 0; i < currentFirstVisible; i++) {
                        ChildInfo oldChildInfo = (ChildInfo) childInfos.get(i);
                        if (oldChildInfo != null) {
                            offset += oldChildInfo.height;
                        }else{
                            // When no height has been recorded yet (HTWO is 0), an unmeasured row
                            // adds nothing.
                            if(AppConfig.HTWO!=0){
                                offset += AppConfig.HTWO;
                            }
                        }
                    }
                    ChildInfo firstVisibleChildInfo = (ChildInfo) childInfos.get(currentFirstVisible);
                    if (firstVisibleChildInfo == null) {
                        firstVisibleChildInfo = new ChildInfo();
                    }
                    // A partly scrolled-off row has a negative top, so subtracting it adds the
                    // hidden part.
                    offset = offset - firstVisibleChildInfo.top;
                    return offset;
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                // Reached only after an exception; a zero offset puts imageCycleView back to its
                // unscrolled position.
                return 0;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    currentFirstVisible = firstVisibleItem;
                    View firstVisibleChild = view.getChildAt(0);
                    if (firstVisibleChild != null) {
                        ChildInfo firstVisibleChildInfo = (ChildInfo) childInfos.get(firstVisibleItem);
                        if (firstVisibleChildInfo == null) {
                            firstVisibleChildInfo = new ChildInfo();
                        }
                        firstVisibleChildInfo.height = firstVisibleChild.getHeight();
                        firstVisibleChildInfo.top = firstVisibleChild.getTop();
                        // The latest first-row height becomes the fallback computeOffset uses for
                        // rows it has not measured.
                        AppConfig.HTWO=firstVisibleChildInfo.height;
                        // SparseArray.append overwrites an existing key, so each position keeps
                        // only its latest measurement.
                        childInfos.append(firstVisibleItem, firstVisibleChildInfo);
                        int offset = computeOffset();
                        if (imageCycleView != null) {
                            // Shifts imageCycleView's content by the list's scroll offset so it
                            // moves along with the list.
                            imageCycleView.scrollTo(0, offset);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        if (refreshAnimation != null && refreshAnimation.isRunning()) {
            refreshAnimation.stop();
        }
        if (bannerScheduler != null) {
            // shutdownNow cancels the repeating carousel task; clearing the field keeps
            // setHeaderData from shutting it down a second time.
            bannerScheduler.shutdownNow();
            bannerScheduler = null;
        }
    }

    /**
     * false: 开始刷新动画并重新加载; true: 延时停止刷新动画
     *
     * @param type
     */
    private void refreshData2(final boolean type) {
        try {
            if (!type) {
                // Swapping in the animation-list drawable and reading it back gives the
                // AnimationDrawable to start and later stop.
                refreshImage.setImageResource(R.drawable.anim_pull_refresh_recommend_two);
                refreshAnimation = (AnimationDrawable) refreshImage.getDrawable();
                refreshAnimation.start();

                // The reload runs on a background thread so the 300 ms sleep does not block the
                // UI. refreshPending is set before the request so that the result handler reloads
                // the carousel.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            refreshPending = true;
                            Thread.sleep(300);
                            BookListManager.getInstance().doMyBookList(getActivity(), false, TAG_MAIN);

                        } catch (InterruptedException e) {
                            CommonUtils.getException(e);
                        }
                    }
                }.start();
            } else {
                // The stop is posted to the UI thread with a 300 ms argument, which the method doc
                // describes as a delay.
                BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        // If another refresh began in the meantime (refreshPending true again),
                        // the animation keeps running.
                        if (!refreshPending) {
                            if (refreshAnimation != null
                                    && refreshAnimation.isRunning()) {
                                refreshAnimation.stop();
                            }
                        }
                        if (!refreshPending) {
                            // Puts back the static refresh icon in place of the animation
                            // drawable.
                            refreshImage.setImageResource(R.drawable.icon_main_refresh_recommend_one);
                            refreshPending = false;
                        }
                    }
                }, 300);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void setupAdapter() {
        try {
            // Only pull-down refresh is enabled; loading more and over-scroll drag are turned off,
            // and the header triggers at 0.4 of its height.
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setHeaderTriggerRate(0.4f);

            // 去除ListView的阴影  滚动条
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setVerticalScrollBarEnabled(false);
            listView.setFastScrollEnabled(false);
            // Starts the screen with the static refresh icon.
            refreshData2(true);
            // The header is attached while the ListView has no adapter, and the adapter is set
            // afterwards so the ListView includes the header.
            resetHeaderView();
            bookListAdapter = new BookListAdapter2(getActivity(), bookLists, getActivity(), 1);
            bookListAdapter.setItemListner(itemListener);
            listView.setAdapter(bookListAdapter);
            firstLoad = true;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 移除适配器后添加头部
     */
    private void resetHeaderView() {
        try {
            listView.setAdapter(null);
            addHeaderOrFooter(listView, "headview", headerView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * @param listView
     * @param flag
     * @param view
     * @description: 动态添加头部或尾部
     */
    private void addHeaderOrFooter(ListView listView, String flag, View view) {
        // Adds a view only when the list has none of that kind yet, so repeated calls never stack
        // headers or footers; unknown flags do nothing.
        switch (flag) {
            case "headview":
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(view);
                }
                break;
            case "footview":
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * toMore opens the full list for a group. Group id 1 is the "created" group built in the
     * result handler; any other id is treated as "subscribed".
     */
    private BookListAdapter2.BookListListener itemListener = new BookListAdapter2.BookListListener() {
        @Override
        public void toRefresh(BookListBean bookListGroup) {

        }

        @Override
        public void toMore(BookListBean bookListGroup, int position) {
            if (bookListGroup != null) {
                if (bookListGroup.getId() == 1) {
                    CommonUtils.toBookListMoreListActivity(getActivity(), bookListGroup.getId(), "我创建的书单", 3);

                } else {
                    CommonUtils.toBookListMoreListActivity(getActivity(), bookListGroup.getId(), "我收藏的书单", 3);

                }
            }
        }
    };

    /**
     * A successful album event makes the screen re-request its lists so it shows the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumResult msg) {
        if (msg != null && msg.isSuccess()) {
            BookListManager.getInstance().doMyBookList(getActivity(), false, TAG_MAIN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        firstLoad = false;
    }

    /**
     * 当前页面数据结果
     *
     * @param result
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecommendsCacheResult result) {
        try {
            // The pending flag is read and cleared before the early returns, so any result, even
            // one for another name, ends the pending state.
            boolean pendingImageLoad = refreshPending;
            refreshPending = false;
            if (result == null) {
                return;
            }
            if (!TAG_MAIN.equals(result.getNameStr())) {
                return;
            }
            if (result.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh();
            }
            // With no payload the current list is kept and only the refresh animation is stopped.
            if (result.getMainRecommendsBaseBeans() == null) {
                refreshData2(true);
                return;
            }
            if (!headerShown) {
                headerShown = true;
                refreshImage.setVisibility(View.VISIBLE);
            }
            // Builds two fixed groups with three columns each: id 1 holds the created lists and no
            // extra items; id 2 holds the subscribed lists plus subscription recommendations as
            // extra items.
            List<BookListBean> intimes = new ArrayList();
            BookListBean bookListGroup = new BookListBean();
            bookListGroup.setCol_count(3);
            bookListGroup.setId(1);
            bookListGroup.setTitle("我创建的");
            bookListGroup.setItems(result.getMainRecommendsBaseBeans().getCreated());
            bookListGroup.setOtherItems(null);
            intimes.add(bookListGroup);

            BookListBean bookListGroup2 = new BookListBean();
            bookListGroup2.setCol_count(3);
            bookListGroup2.setId(2);
            bookListGroup2.setTitle("我收藏的");
            bookListGroup2.setItems(result.getMainRecommendsBaseBeans().getSubscribed());
            bookListGroup2.setOtherItems(result.getMainRecommendsBaseBeans().getSubscribe_recommend());
            intimes.add(bookListGroup2);
            // The carousel is rebuilt after a pull refresh or when it is still empty. Otherwise it
            // is left alone, so its timer and position are not reset on every update.
            if (pendingImageLoad || headerAdapter == null || headerAdapter.getDatas() == null || headerAdapter.getDatas().size() <= 0) {
                setHeaderData(result.getMainRecommendsBaseBeans().getRecommend());
            }
            if (result.isLoadmore()) {
                if (intimes != null && intimes.size() > 0) {
                    // Load-more results add the new groups to bookLists and pass the whole list to
                    // the adapter's append.
                    bookLists.addAll(intimes);
                }
                refreshLayout.finishLoadmore();
                bookListAdapter.append(bookLists);
                bookListAdapter.notifyDataSetChanged();
            } else {
                // A refresh replaces the groups. The adapter reload is guarded by a non-empty
                // check, which always passes here because two groups were just added.
                bookLists.clear();
                refreshLayout.finishRefresh();
                if (intimes != null && intimes.size() > 0) {
                    bookLists.addAll(intimes);
                }
                if (bookLists != null && bookLists.size() > 0) {
                    bookListAdapter.reLoads(bookLists);
                    bookListAdapter.notifyDataSetChanged();
                }
            }
            // Stops the refresh animation once the data is shown, unless a newer refresh has
            // started.
            refreshData2(true);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Carousel timer state, read and written only inside the runnable posted to the UI thread:
     * time of the last automatic scroll and the first visible position at that tick.
     */
    long lastScrollTime = 0;
    int lastFirstVisible = 0;

    private void setHeaderData(List<BookBanner> banners) {
        try {
            if (banners == null && banners.size() <= 0) {
                return;
            }
            headerAdapter = new MainBookListHeaderAdapter(getActivity(), banners, R.layout.item_main_book_list_head);
            headerAdapter.setOnItemClickListner(this);
            recyclerView.setAdapter(headerAdapter);
            // Starting position is three times the banner count minus one; for example, 4 banners
            // give position 11, placed 18 dp from the start edge.
            int position = (banners != null && banners.size() > 0) ? banners.size() * 3 - 1 : 0;
            layoutManager.scrollToPositionWithOffset(position, DensityUtils.dip2px(getActivity(), 18.0F));
            layoutManager.setStackFromEnd(true);
            // Every 6000 ms a background timer posts to the UI thread to advance the carousel by two items. A tick is
            // skipped if it comes less than 6 DateTimeUtils.getNowSecondNumber() units after the last
            // scroll.
            if (bannerScheduler != null) {
                // Any earlier timer is stopped first so that only one carousel task is ever
                // running.
                bannerScheduler.shutdownNow();
            }
            bannerScheduler = Executors.newScheduledThreadPool(1);
            bannerScheduler.
                    scheduleAtFixedRate(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The tick is posted to the RecyclerView because its layout
                                    // manager and scrolling must be used on the UI thread.
                                    recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    long tsl = DateTimeUtils.getNowSecondNumber();
                                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                                    if(lastScrollTime==0||tsl-lastScrollTime>=6){
                                        lastScrollTime=tsl;
                                        // The carousel advances only if the first visible item
                                        // moved by 0 or 1 since the last tick. Example: last 11,
                                        // now 12, so it scrolls to 14. If the user swiped from 11
                                        // to 15, the difference is 4, so this tick only records
                                        // 15.
                                        if(firstPosition-lastFirstVisible==0||firstPosition-lastFirstVisible==1){
                                            recyclerView.smoothScrollToPosition(firstPosition + 2);
                                        }
                                        lastFirstVisible=firstPosition;
                                    }
                                    }
                                    });
                                }
                            },
                            6000,
                            6000,
                            TimeUnit.MILLISECONDS);

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * Opens the details of the tapped carousel banner; a missing adapter or a null banner does
     * nothing.
     */
    @Override
    public void onItemClickListner(View view, int postion) {
        try {
            if (headerAdapter != null) {
                BookBanner home = headerAdapter.getItems(postion);
                if (home == null) {
                    return;
                }
                CommonUtils.toBookListDetailsActivity(getActivity(), home.getId(), "");
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * A successful status message re-requests the lists; a null message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusMessageResult msg) {
        if (msg == null) {
            return;
        }
        if (msg.isSuccess()) {
            BookListManager.getInstance().doMyBookList(getActivity(), false, TAG_MAIN);
        }
    }

    /**
     * A successful album-detail event re-requests the lists so the groups reflect the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumDetailResult msg) {
        if (msg != null && msg.isSuccess()) {
            BookListManager.getInstance().doMyBookList(getActivity(), false, TAG_MAIN);
        }
    }

    /**
     * A successful flag-status event re-requests the lists; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFlagStatusResult msg) {
        if (msg == null) {
            return;
        }
        if (msg.isSuccess()) {
            BookListManager.getInstance().doMyBookList(getActivity(), false, TAG_MAIN);
        }
    }
}
