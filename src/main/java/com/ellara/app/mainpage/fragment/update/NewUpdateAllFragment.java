/*
 * Runs the all tab of the update page: a ListView of update entries fetched page by page, with
 * feed ads spliced into the same list. List requests go through MainPageManager tagged with TAG,
 * or with a separate cache tag. Their replies arrive as MainUpdateResult events on the main
 * thread, where they replace or extend dataList, which is then pushed into RecommendAdapter. After
 * each non-empty network reply, loadFeedAds asks AdLoader for ads, and its callbacks insert ads
 * into dataList every six rows, starting at STATUS. Praise taps send add or delete requests whose
 * CartoonDetailChapterResult replies redraw one row. lastRefreshTime and the 300-second interval
 * drive refreshIfStale and the ad cleanup done in onPause and onInvisible.
 */
package com.ellara.app.mainpage.fragment.update;

import com.bytedance.bdtracker.PraiseUtils;
import com.bytedance.bdtracker.DateTimeUtils;

import com.bytedance.bdtracker.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.RecommendAdapter;
import com.bytedance.bdtracker.ChapterInfo;
import com.ellara.app.mainpage.bean.NormalItem;
import com.ellara.app.mainpage.bean.MedalBean;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.ReadHistory;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.bytedance.bdtracker.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.ReadHistoryDbUtil;

import com.bytedance.bdtracker.CartoonDetailChapterResult;
import com.bytedance.bdtracker.MainUpdateResult;
import com.bytedance.bdtracker.RefreshCountResult;
import com.bytedance.bdtracker.RefreshFlagResult;

/**
 * 首页-更新-tab全部
 */
public class NewUpdateAllFragment extends StepOnInvisibleFragment {

    /**
     * TAG also names list requests; MainUpdateResult replies are matched on it, so replies for
     * other screens are ignored.
     */
    public final static String TAG = "NewUpdateAllFragment";
    RefreshLayout refreshLayout;
    ListView listView;
    View rootView;
    private RecommendAdapter adapter;
    /**
     * Created in initData from the application's ad manager and passed to AdLoader.loadAd on each
     * ad request.
     */
    private TTAdNative adNative;
    /**
     * Holds the NativeExpressADView ads received so far, so clearAdViews can remove them from
     * dataList and destroy them. It is created on the first batch.
     */
    private List<NativeExpressADView> adViews;
    /**
     * Page index sent with the next list request. It is 0 after a refresh, goes to 1 on the first
     * load-more, and rises by one on each successful load-more reply.
     */
    private int page = 0;
    /**
     * 保存所有数据
     **/
    private List<Object> dataList = new ArrayList<>();


    /**
     * 当前点击的item position
     */
    private int praisePosition = 0;


    /**
     * Ads are placed every 6 rows from this index, so with 5 they land at dataList indices 5, 11,
     * 17 and so on. adInsertPosition is reset to this value on refresh, on ad cleanup and before
     * first loads.
     */
    public static int STATUS = 5;  //广告开始出现的位置
    /***
     * 当前需要插入的位置
     */
    int adInsertPosition = 0;
    /**
     * 赞的类型为add
     */
    public static final String UPDATEALLFRAGMENTLIKEADD = "UpdateAllFragmentLikeAdd";
    /**
     * 赞的类型为delete
     */
    public static final String UPDATEALLFRAGMENTLIKEDEL = "UpdateAllFragmentLikeDel";
    /**
     * 最后刷新时间
     */
    long lastRefreshTime = 0;
    /**
     * 刷新间隔（秒）
     */
    final int refreshInterval = 300;

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * item监听
     */
    private RecommendAdapter.OnUpdateItemListener itemListener = new RecommendAdapter.OnUpdateItemListener() {
        /**
         * item 点击回调
         */
        @Override
        public void onClick(MedalBean bean) {
            // Taps on rows without a bean or comic do nothing.
            if (bean == null) {
                return;
            }
            ComicBean cartoon = bean.getComic();
            if (cartoon == null) {
                return;
            }
            CommonUtils.toCartoonDetailActivity(getContext(), cartoon.getId() + "", false);

        }

        /**
         * 去阅读页回调
         */
        @Override
        public void toReadActivity(MedalBean bean) {

            if (bean == null) {
                return;
            }
            ChapterInfo chapterBean = bean.getChapter();
            if (chapterBean != null) {
                // 先查询记录，有记录返回上次记录ID 没有 则返回firstID
                ReadHistory readHistoryBean = ReadHistoryDbUtil.queryReadHistoryOneBean(chapterBean.getComicid() + "");
                // The history lookup is keyed by comic id. For example, if the saved row for a
                // comic holds chapter 40, reading resumes at 40. With no saved row, it starts at
                // the bean's first chapter id.
                String id;
                if (readHistoryBean != null) {
                    id = readHistoryBean.getChapter_id() + "";
                } else {
                    id = bean.getFirst_chapterid() + "";
                }
                CommonUtils.toReadingActivity(getActivity(), id, chapterBean.getComicid() + "", true, true);
                CommonUtils.toTJ(getActivity(), id + "", 1);
            }
        }

        @Override
        public void onPraise(MedalBean bean, int position) {

            // praisePosition is stored only for non-null beans, and it is stored before the
            // chapter check.
            if (bean == null) {
                return;
            }
            // The row position is stored here and read back when the CartoonDetailChapterResult reply
            // arrives, to redraw that row.
            praisePosition = position;
            ChapterInfo chapterBean = bean.getChapter();
            if (chapterBean == null) {
                return;
            }
            // 取消点赞
            if (PraiseUtils.isPraise(chapterBean.getId() + "", false)) {
                MainPageManager.getInstance().doPostMainChapterLikeDel(getActivity(),
                        chapterBean, UPDATEALLFRAGMENTLIKEDEL);
            } else {
                MainPageManager.getInstance().doPostMainChapterLikeAdd(getActivity(), chapterBean,
                        UPDATEALLFRAGMENTLIKEADD);
            }
        }

    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the four subscriber methods below to receive events; free() unregisters.
        EventBusHelper.register(this);
    }

    /**
     * 布局resource
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and reused across view recreation; onDestroyView detaches it
        // so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_new_update_cartoon, null);
        }
        return rootView;
    }

    private void updateNoMoreState(List<MedalBean> mainRankBeans) {
        // In the list reply this is called only for null or empty results, which take the no-more
        // branch.
        if (mainRankBeans != null && mainRankBeans.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }


    /**
     * 控件id
     */
    @Override
    protected void initViews() {
        listView = (ListView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
    }

    @Override
    protected void initData() {
        // 下拉广告出现位置
        adInsertPosition = STATUS;
        // The ad native object is built once per initData and reused by every loadFeedAds call.
        adNative = BaseYZKApplication.getInstance().getTtAdManager().createAdNative(getActivity());
        // Starting the clock here means the 300-second staleness counts from setup. It also means
        // the lastRefreshTime != 0 guards in onPause and onInvisible pass from now on.
        lastRefreshTime = DateTimeUtils.getNowSecondNumber();
        adapter = new RecommendAdapter(getActivity(), getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        // isPrepared must be true before lazyLoad, or lazyLoad issues no request.
        isPrepared = true;
        // The cached list is requested only when nothing is held yet. Its reply is handled by the
        // cache branch of onEventMainThread(MainUpdateResult).
        if (dataList == null || dataList.size() == 0) {
            MainPageManager.getInstance().doGetCacheMainNewUpdate(TAG, page,
                    "cacheUpdateNewUpdateAllFragment");
        }
        lazyLoad();
    }


    /**
     * 更新暂无数据
     */
    private void updateEmptyState() {
        try {
            setEmpty(rootView, dataList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * 下拉刷新与加载更多监听
     */
    @Override
    protected void initListener() {
        // A pull-down refresh first destroys the current ads and resets the ad slot to STATUS. It
        // then restarts the staleness clock, re-enables load-more and requests page 0.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                clearAdViews();
                adInsertPosition = STATUS;
                lastRefreshTime = DateTimeUtils.getNowSecondNumber();
                noHasMore(refreshLayout, false);
                page = 0;
                // 下拉刷新
                MainPageManager.getInstance().doGetMainNewUpdate(getActivity(), false, page, TAG);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after a refresh page is 0, so the first load-more asks for page 1. A
                // successful reply sets page to 2, and the next load-more asks for page 2.
                if (page == 0) {
                    page = 1;
                }
                MainPageManager.getInstance().doGetMainNewUpdate(getActivity(), true, page, TAG);
            }
        });
    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (rootView != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            // Ads are destroyed along with the view, so they are released when the fragment's view
            // goes away.
            clearAdViews();
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Removes ad objects from dataList and destroys them, taking them from three sources:
     * adapter.getmData(), the TTNativeExpressAd entries of adapter.getDaList(), and adViews. It
     * then empties the ad position map, refreshes the adapter and resets adInsertPosition, so the
     * next batch starts again at STATUS. Nothing happens while adapter is null, and any exception
     * is swallowed.
     */
    private void clearAdViews() {
        /** start 清除广告资源 **/
        try {
            if (adapter != null && adapter.getmData() != null && adapter.getmData().size() > 0) {
                for (TTNativeExpressAd ad : adapter.getmData()) {
                    if (ad != null) {
                        dataList.remove(ad);
                        ad.destroy();
                    }
                }
            }
            if (adapter != null) {
                if (adapter != null) {
                    if(adapter.getDaList()!=null){
                        for (int i = 0; i < adapter.getDaList().size(); i++) {
                            // The instanceof check picks the ad entries out of the mixed list of
                            // beans and ads.
                            if (adapter.getDaList().get(i) instanceof TTNativeExpressAd) {
                                TTNativeExpressAd ad=(TTNativeExpressAd) adapter.getDaList().get(i);
                                if (ad != null) {
                                    dataList.remove(ad);
                                    ad.destroy();
                                }
                            }
                        }
                    }
                    if(adapter.getmAdViewPositionMap()!=null){
                        adapter.getmAdViewPositionMap().clear();
                    }
                }
                if (adViews != null) {
                    for (NativeExpressADView view : adViews) {
                        dataList.remove(view);
                        view.destroy();
                    }
                    adViews.clear();
                    adapter.getmAdViewPositionMap().clear();
                }
                adapter.notifyDataSetChanged();
                // Resetting the slot matters because the positions already used refer to rows that
                // are now gone.
                adInsertPosition = STATUS;
            }

        } catch (Exception e) {
        }
        /** end 清除广告资源 **/
    }

    /**
     * 标记fragment是否当前正显示
     */
    boolean isShowing = false;
    /**
     * 标记当前fragment是否执行过lazyLoad()初始加载
     */
    boolean hasLazyLoaded = false;

    @Override
    public void onInvisible() {
        isShowing = false;
        long now = DateTimeUtils.getNowSecondNumber();
        long interval = now - lastRefreshTime;
        // Example: with the last refresh at second 1000, leaving the tab at 1299 keeps the ads,
        // and leaving at 1300 or later clears them. A lastRefreshTime of 0 means initData has not
        // run yet.
        if (lastRefreshTime != 0 && interval >= refreshInterval) {
            clearAdViews();
        }
    }

    @Override
    public void lazyLoad() {
        if (isPrepared && isVisibleToUser) { // 填充各控件的数据
            isShowing = true;
            // If the data is stale, refreshIfStale has already started an auto refresh, so the
            // plain page-0 request is skipped. Otherwise page 0 is requested only when dataList is
            // empty.
            if (!refreshIfStale()) {
                if (dataList == null || dataList.size() == 0) {
                    // 下拉广告出现位置
                    adInsertPosition = STATUS;
                    page = 0;
                    MainPageManager.getInstance().doGetMainNewUpdate(getActivity(), false, page, TAG);
                }
            }
            // refreshIfStale does nothing until this is set. That keeps onResume and
            // RefreshFlagResult from refreshing a tab that has never been shown; on the first pass
            // above, it still returns false.
            hasLazyLoaded = true;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainUpdateResult event) {
        if (event == null)
            return;
        try {
            // 请求列表接口回调
            if (TAG.equals(event.getNameStr())) {
                if (event.isLoadmore()) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefresh(false);
                }
                // An empty or null reply disables load-more, updates the empty view and returns
                // before dataList is touched. An empty refresh reply therefore leaves the previous
                // rows in place.
                if (event.getMainUpdateBaseBeans() == null || event.getMainUpdateBaseBeans().size() == 0) {
                    updateNoMoreState(event.getMainUpdateBaseBeans());
                    updateEmptyState();
                    return;
                }
                // On success, a refresh reply replaces the rows and sets page to 0, while a
                // load-more reply keeps the rows and advances page by one. When isSuccess is
                // false, dataList is kept and page is unchanged, but the returned beans are still
                // appended below.
                if (event.isSuccess()) { // 加载成功
                    if (!event.isLoadmore()) { // 清除
                        dataList.clear();
                    }
                    page = event.isLoadmore() ? page + 1 : 0;
                }
                if (event.getMainUpdateBaseBeans() != null && event.getMainUpdateBaseBeans().size() > 0) {
                    dataList.addAll(event.getMainUpdateBaseBeans());
                } else {
                    dataList.addAll(event.getMainUpdateBaseBeans());
                }
                adapter.reLoads(dataList);
                adapter.notifyDataSetChanged();
                // A reply shorter than 30 items is taken as the last page. For example, 18 items
                // disable load-more, while exactly 30 keep it enabled.
                if (event.getMainUpdateBaseBeans() != null && event.getMainUpdateBaseBeans().size() < 30) {
                    noHasMore(refreshLayout, true);
                } else {
                    noHasMore(refreshLayout, false);
                }
                updateEmptyState();
                // Ads are requested after each network reply that carried items, and they are
                // placed into the rows just loaded.
                loadFeedAds();
            } else if ("cacheUpdateNewUpdateAllFragment".equals(event.getNameStr())) {
                // 请求缓存返回
                dataList.clear();
                // The cache reply replaces dataList outright, but it leaves page, the no-more
                // state and the ads untouched.
                if (event.getMainUpdateBaseBeans() != null && event.getMainUpdateBaseBeans().size() > 0) {
                    dataList.addAll(event.getMainUpdateBaseBeans());
                } else {
                    dataList.addAll(event.getMainUpdateBaseBeans());
                }
                adapter.reLoad(dataList);
                adapter.notifyDataSetChanged();
                updateEmptyState();
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // When no stale refresh was started and dataList holds rows but the adapter's own list
            // is empty, the adapter is refilled from dataList so the rows show again.
            if (!refreshIfStale()) {
                if (adapter != null && dataList != null && dataList.size() > 0) {
                    List list = adapter.getDaList();
                    if (list == null || list.size() == 0) {
                        adapter.reLoad(dataList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 赞/取消赞 回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailChapterResult event) {
        // The operation dialog is dismissed before any check, so it closes on null and failed
        // replies too.
        cancelOprationDialogFragment();
        if (event == null)
            return;
        if (event.isSuccess()) {

            ChapterInfo chapterBean = event.getCartoonDetailChapterBean();
            if (chapterBean == null) {
                return;
            }
            // 添加赞
            if (UPDATEALLFRAGMENTLIKEADD.equals(event.getNameStr())) {
                // The local praise cache is updated first. Then the row at praisePosition, the
                // position stored by the last onPraise, is redrawn with the returned chapter and
                // the new praised flag.
                PraiseUtils.commentAddPriaseCacheAction(chapterBean.getId() + "", false);
                adapter.updataView(praisePosition, listView, chapterBean, true);
            }
            //  删除赞
            else if (UPDATEALLFRAGMENTLIKEDEL.equals(event.getNameStr())) {
                PraiseUtils.commentDelPriaseCacheAction(chapterBean.getId() + "", false);
                adapter.updataView(praisePosition, listView, chapterBean, false);
            }
        } else if (!event.isSuccess() && event.getCode() == 401) {

        }

    }

    /*
     * 当前tab处于显示状态时，滑动到顶部，同时自动刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCountResult event) {
        // The event is ignored while this tab is not visible.
        if (event == null || !isVisibleToUser) {
            return;
        }
        if (event.isSuccess() && event.getNumber() == RefreshCountResult.ONE) {
            // page is 0 or 1 only when no load-more reply has succeeded since the last refresh,
            // because a success takes page to 2 or more. The jump-and-refresh applies only in that
            // case.
            if (page == 0 || page == 1) {
                listView.setSelection(0);
                // 延时执行接口
                BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.autoRefresh(0, 0, 1);
                    }
                }, 200);
            }
        }
    }

    /**
     * 收到事件后检查是否过期并刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFlagResult event) {
        if (event == null || !event.isSuccess()) {
            return;
        }
        // Whether a refresh was started is not used here; the call only acts when the data is
        // stale.
        refreshIfStale();
    }

    /**
     * 检查是否过期，过期则自动刷新
     * @return 是否执行了刷新
     */
    private boolean refreshIfStale() {
        try {
            long now = DateTimeUtils.getNowSecondNumber();
            long interval = now - lastRefreshTime;
            // Example: with lastRefreshTime at 1000, a check at 1300 refreshes and moves
            // lastRefreshTime to 1300, so checks before 1600 return false. Before the first
            // lazyLoad, this always returns false.
            if (hasLazyLoaded && interval >= refreshInterval) {
                // 下拉广告出现位置
                adInsertPosition = STATUS;
                listView.setSelection(0);
                // 延时执行接口
                refreshLayout.autoRefresh(0, 200, 1);
                lastRefreshTime = now;
                return true;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return false;
    }

    private List<MedalBean> prepareList(List<MedalBean> list) {
        new LinkedList<>();
        return list;
    }

    /**
     * 加载信息流广告
     */
    private void loadFeedAds() {
        try {
            // Each call asks AdLoader for one batch. Only the two prestrain callbacks and closed
            // act on the result; the other callbacks ignore it.
            AdLoader.loadAd("chapter_update", null, getActivity(), new AdLoader.AdLoadListener() {

                @Override
                public void onmTTAdNative(TTNativeExpressAd mExpressAd) {

                }

                @Override
                public void closed(NativeExpressADView view) {
                    try {
                        if (adapter != null) {
                            // The position comes from the map filled when the view was inserted. A
                            // view missing from the map unboxes null and throws, and the catch
                            // below absorbs it.
                            int position = adapter.getmAdViewPositionMap().get(view);
                            adapter.removeADView(position, view);
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }

                @Override
                public void success(View targetView, String TAG, List<NativeExpressADView> expressADView) {
                }

                @Override
                public void failed() {
                }

                @Override
                public void onError() {
                }

                @Override
                public void onFailed() {
                }

                /**
                 * 广点通
                 */
                @Override
                public void onPrestrainGDTFeed(List<NativeExpressADView> list) {
                    try {
                        // The work is posted to the UI thread because it changes dataList and the
                        // adapter.
                        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                            @Override
                            public void run() {
                                // Placeholder rows are removed before any ad is inserted, so the
                                // insertion indices are computed on the cleaned list.
                                removePlaceholders();
                                if (adViews == null) {
                                    adViews = new ArrayList<>();
                                }
                                // Every received view is kept in adViews, including views whose
                                // slot lies past the end, so clearAdViews can still destroy them.
                                adViews.addAll(list);
                                boolean delay = false;
                                for (int i = 0; i < list.size(); i++) {
                                    NativeExpressADView view = list.get(i);
                                    if (adapter != null && view != null) {

                                        // adCount is the adapter's list size read before this
                                        // insertion.
                                        int adCount = adapter.getDaList().size();
                                        // Example: with 30 rows and adInsertPosition 5, the ad
                                        // goes to index 5 and the slot moves to 11. A slot at or
                                        // beyond adCount is skipped.
                                        if (adInsertPosition <= adCount - 1) {
                                            dataList.add(adInsertPosition, view);
                                            adapter.reLoads(dataList);
                                            // The inserted index is recorded so closed() can find
                                            // and remove this view.
                                            adapter.getmAdViewPositionMap().put(view, adInsertPosition);
                                            adInsertPosition = adInsertPosition + 6;
                                        } else {
                                            continue;
                                        }
                                        // Another batch is wanted only when more than 6 rows lie
                                        // past the next slot. For example, 30 - 6 = 24 > 11 sets
                                        // delay.
                                        if (adCount - 6 > adInsertPosition) {
                                            delay = true;
                                        }
                                    } else {
                                        continue;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                if (delay) {
                                    // After a 200 ms sleep on a pool thread, loadFeedAds runs
                                    // again to fill later slots. This repeats until the slot nears
                                    // the end of the list.
                                    BaseYZKApplication.getThreadPool().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(200);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            loadFeedAds();
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }

                /**
                 * 百度
                 */
                @Override
                public void onPrestrainBDFeed(List<NativeResponse> list) {
                }

                /**
                 * 穿山甲
                 */
                @Override
                public void onPrestrainCSJFeed(List<TTNativeExpressAd> ads) {
                    try {
                        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                            @Override
                            public void run() {
                                // This follows the same insertion rules as the other feed type.
                                // These ads are not added to adViews or to the position map;
                                // clearAdViews finds them through the adapter's lists instead.
                                removePlaceholders();
                                if (adapter != null && ads != null && ads.size() > 0) {
                                    boolean delay = false;
                                    for (int i = 0; i < ads.size(); i++) {
                                        TTNativeExpressAd mTTFeedAd = ads.get(i);
                                        if (mTTFeedAd != null && adapter != null) {
                                            int adCount = adapter.getDaList().size();
                                            if (adInsertPosition <= adCount - 1) {
                                                dataList.add(adInsertPosition, mTTFeedAd);
                                                adapter.reLoads(dataList);
                                                adInsertPosition = adInsertPosition + 6;
                                            } else {
                                                continue;
                                            }
                                            if (adCount - 6 > adInsertPosition) {
                                                delay = true;
                                            }
                                        } else {
                                            continue;
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    if (delay) {
                                        BaseYZKApplication.getThreadPool().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(200);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                loadFeedAds();
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onTimeout() {

                }
            }, null, null,true, adNative, 0,null,2);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        long now = DateTimeUtils.getNowSecondNumber();
        long interval = now - lastRefreshTime;
        // Same 300-second check as onInvisible: ads are destroyed on pause only once the data is
        // stale.
        if (lastRefreshTime != 0 && interval >= refreshInterval) {
            clearAdViews();
        }
    }

    /**
     * 移除占位
     */
    private void removePlaceholders() {
        // The cleanup runs only while the next ad slot is 2. It drops entries that are not
        // NormalItem from dataList, and any exception is swallowed.
        try {
            // 广告插入位置为 2 时，移除非列表数据项
            if (adInsertPosition == 2 && dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (!(dataList.get(i) instanceof NormalItem)) {
                        dataList.remove(i);
                    }
                }
            }

        } catch (Exception e) {

        }

    }

}
