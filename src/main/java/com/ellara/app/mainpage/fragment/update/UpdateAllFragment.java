/*
 * Shows one day's list of comic updates, taking its name, time and id from the arguments that
 * MainCartoonUpdateFragment sets. Requests go out through MainPageManager: a cached copy first,
 * then network pages. Replies come back as MainUpdateResult events on the main thread, and each
 * fragment keeps only the ones whose string key matches its own. dataList is shared by all
 * handlers and is what the adapter shows. Network replies replace or extend it, and loadAd then
 * inserts native ad views at adInsertPosition and every sixth index after it. Likes are sent
 * through MainPageManager and answered by CartoonDetailChapterResult events, which update the row
 * at praisePosition.
 */
package com.ellara.app.mainpage.fragment.update;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.bdtracker.MainUpdateBaseBean;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.ReadHistory;
import com.bytedance.bdtracker.ReadHistoryDbUtil;
import com.bytedance.bdtracker.CartoonDetailChapterResult;
import com.bytedance.bdtracker.MainUpdateResult;
import com.bytedance.bdtracker.RefreshCountResult;
import com.bytedance.bdtracker.RefreshFlagResult;
import com.bytedance.bdtracker.PraiseUtils;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NumberFormatUtils;
import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.AdSdkHelper;
import com.bytedance.bdtracker.RecommendAdapter;
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateAllFragment extends StepOnInvisibleFragment {
    /**
     * Instances are created by MainCartoonUpdateFragment.showPages with their arguments set.
     * Android also needs this public no-argument constructor to recreate the fragment.
     */
    public UpdateAllFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in free; until then, every MainUpdateResult on the bus
        // reaches this fragment, and it filters them by key.
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_update_cartoon, null);
        }
        return rootView;
    }

    /**
     * A non-empty list turns load-more back on; a null or empty list marks that there are no more
     * pages.
     */
    private void updateNoMoreState(List<MainUpdateBaseBean> list) {

        if (list != null && list.size() > 0) {

            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }


    }

    /**
     * Inflated once in createView and reused; onDestroyView detaches it from its parent.
     */
    View rootView;
    ListView listView;
    RefreshLayout refreshLayout;
    private RecommendAdapter adapter;

    @Override
    protected void bindViews() {

        listView = (ListView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
    }

    /**
     * Holds 0 after a refresh. The first load-more moves it to 1 before sending, and each
     * successful load-more reply adds one. Example: refresh gives 0, load-more asks for page 1,
     * its reply sets 2, and the next load-more asks for page 2.
     */
    private int page = 0;//页数

    /**
     * name and time are joined into the key "name+time" for network requests; time alone, after
     * "cacheUpdate", keys the cache request.
     */
    private String name;//key
    private String time;//key
    private int tagId;
    private TTAdNative adNative;
    private List<NativeExpressADView> gdtAds;

    /**
     * Holds comic items and ad objects (TTNativeExpressAd and NativeExpressADView) in display
     * order, which is why it is typed to Object.
     */
    private List<Object> dataList = new ArrayList<>();

    @Override
    protected void initData() {
        // The first ad goes at index STATUS (5); refresh resets the index to the same value.
        adInsertPosition = STATUS;
        adNative = AdSdkHelper.get().createAdNative(getActivity());
         // Stamped at creation, so autoRefreshIfStale cannot fire during the first five minutes.
         lastRefreshSecond = DateTimeUtils.getNowSecondNumber();
        name = getArguments().getString("nameStr");
        time = getArguments().getString("time");
        // A missing "ids" argument falls back to 0; name and time have no fallback and stay null
        // if their keys are absent.
        tagId = getArguments().getInt("ids", 0);

        adapter = new RecommendAdapter(getActivity(), getActivity());
        // The listener has to be in place before the adapter is shown, because row taps and like
        // taps go through it.
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        // lazyLoad checks loaded together with visible, so this flag must be set before the call
        // below.
        loaded = true;


        // The cache request carries the key "cacheUpdate"+time; network requests carry name+time.
        // The MainUpdateResult handler uses these keys to tell the replies apart.
        if (dataList == null || dataList.size() == 0) {
            MainPageManager.getInstance().doGetCacheMainUpdate(NumberFormatUtils.doReplaceTime(time), 0, "cacheUpdate" + time);
        }

        lazyLoad();

    }


    /**
     * setEmpty is handed the item count, and ad objects count too; any exception it throws is
     * logged and swallowed.
     */
    private void refreshEmptyState() {
        try {
            setEmpty(rootView, dataList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initListeners() {
        // A pull-to-refresh resets the ad slot, the stale timer, the no-more flag and page. It
        // then asks for page 0 with load-more set to false, so the reply replaces dataList.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                adInsertPosition = STATUS;
                 lastRefreshSecond = DateTimeUtils.getNowSecondNumber();
                noHasMore(refreshLayout, false);
                page = 0;
                MainPageManager.getInstance().doGetMainUpdate(getActivity(), false, NumberFormatUtils.doReplaceTime(time), page, name + time);

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Turns page 0 into 1 so the first load-more never asks for page 0 again; after
                // that the reply handler moves page forward.
                if (page == 0) {
                    page = 1;
                }
                // The true flag comes back as isLoadmore on the reply, which decides whether the
                // reply appends to dataList or replaces it.
                MainPageManager.getInstance().doGetMainUpdate(getActivity(), true, NumberFormatUtils.doReplaceTime(time), page, name + time);
            }
        });

    }


    private RecommendAdapter.ItemListener itemListener = new RecommendAdapter.ItemListener() {
        @Override
        public void onClick(MainUpdateBaseBean data) {

            if (data == null) {
                return;
            }

            // The detail screen takes the comic id as a string; a row without a comic does
            // nothing.
            ComicBean cartoonBaseBean = data.getComic();

            if (cartoonBaseBean == null) {
                return;
            }
            CommonUtils.toCartoonDetailActivity(getContext(), cartoonBaseBean.getId() + "", false);

        }

        @Override
        public void toReadActivity(MainUpdateBaseBean data) {
            if (data == null) {
                return;
            }
            ChapterInfo recommendBean = data.getChapter();

            if (recommendBean == null) {
                return;
            }
            // Reading resumes at the chapter saved in the read history for this comic; with no
            // history it starts at the row's first chapter.
            ReadHistory mReadHistory = ReadHistoryDbUtil.queryReadHistoryOneBean(recommendBean.getComicid() + "");

            String chapter_id = "";
            if (mReadHistory != null) {
                chapter_id = mReadHistory.getChapter_id() + "";
            } else {
                chapter_id = data.getFirst_chapterid() + "";
            }
            CommonUtils.toReadingActivity(getActivity(), chapter_id, recommendBean.getComicid() + "", true, true);

            CommonUtils.toTJ(getActivity(), chapter_id + "", 1);
        }

        @Override
        public void onPraise(MainUpdateBaseBean data, int position) {
            if (data == null) {
                return;
            }
            // Only the latest tapped position is kept; the CartoonDetailChapterResult reply updates that row.
            praisePosition = position;

            ChapterInfo chapterInfo = data.getChapter();
            if (chapterInfo == null) {
                return;
            }

            // PraiseUtils decides the direction: an already praised chapter sends a delete
            // request, any other sends an add. The tag passed with each request returns as the
            // result's nameStr.
            if (PraiseUtils.isPraise(chapterInfo.getId() + "", false)) {

                MainPageManager.getInstance().doPostMainChapterLikeDel(getActivity(), chapterInfo, UPDATEALLFRAGMENTLIKEDEL);
            } else {

                MainPageManager.getInstance().doPostMainChapterLikeAdd(getActivity(), chapterInfo, UPDATEALLFRAGMENTLIKEADD);
            }
        }
    };

    /**
     * These two tags let the CartoonDetailChapterResult handler tell add replies from delete
     * replies, and ignore replies meant for other screens.
     */
    public static final String UPDATEALLFRAGMENTLIKEADD = "UpdateAllFragmentLikeAdd";
    public static final String UPDATEALLFRAGMENTLIKEDEL = "UpdateAllFragmentLikeDel";

    private int praisePosition = 0;

    @Override
    public void free() {
        EventBusHelper.unregister(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {

            if (rootView != null) {
                ((ViewGroup) (rootView.getParent())).removeView(rootView);
            }

            // Ad views held by the adapter are destroyed from both of its lists; then the position
            // map is cleared, this fragment's own ad views are destroyed, and the adapter is
            // dropped.
            if (adapter != null) {//解除广告页面引用
                if (adapter.getmData() != null && adapter.getmData().size() > 0) {
                    for (TTNativeExpressAd view : adapter.getmData()) {
                        if (view != null) {
                            view.destroy();
                        }
                    }
                }
            }

            if (adapter != null) {
                if (adapter != null && adapter.getDaList() != null) {//解除广告页面引用
                    for (int i = 0; i < adapter.getDaList().size(); i++) {
                        if (adapter.getDaList().get(i) instanceof TTNativeExpressAd) {
                            TTNativeExpressAd view = (TTNativeExpressAd) adapter.getDaList().get(i);
                            if (view != null) {
                                view.destroy();
                            }
                        }
                    }
                }

                if (adapter.getmAdViewPositionMap() != null) {
                    adapter.getmAdViewPositionMap().clear();
                }

                if (gdtAds != null) {//解除广告页面引用
                    for (NativeExpressADView view : gdtAds) {

                        view.destroy();
                    }
                    gdtAds.clear();
                }

                // Once the adapter is null, the ad callbacks that check for null do nothing if an
                // ad arrives after the view is gone.
                adapter = null;
            }

            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onInvisible() {
        // Cleared while hidden so RefreshCountResult events do not scroll or refresh a tab that is off screen.
        visible2 = false;

    }

    /**
     * Set by lazyLoad when the tab is shown and cleared by onInvisible; only the
     * RefreshCountResult handler reads it.
     */
    boolean visible2 = false;

    @Override
    public void lazyLoad() {


        // Runs only after initData (loaded) and while the tab is visible.
        if (loaded && visible) {
            visible2 = true;

            // A stale refresh replaces the normal request; otherwise the first page is fetched,
            // with page reset to 0 while the list is empty.
            boolean refreshed = autoRefreshIfStale();
            if (!refreshed) {



                if (dataList == null || dataList.size() == 0) {
                    page = 0;
                }
                // Always asks for page 0 with load-more false, so the reply replaces dataList and
                // resets page to 0.
                MainPageManager.getInstance().doGetMainUpdate(getActivity(), false, NumberFormatUtils.doReplaceTime(time), 0, name + time);
            }

            // Turns on autoRefreshIfStale; before the first visible load, that check always
            // returns false.
            hasLoaded = true;
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainUpdateResult result) {
        if (result == null) {
            return;
        }
        try {

            boolean show = (name + time).equals(result.getNameStr());
            boolean cacheShow = ("cacheUpdate" + time).equals(result.getNameStr());

            // A cache reply replaces the list with reLoad and returns without finishing the
            // refresh header, changing page or loading ads.
            if (!show && cacheShow) {
                dataList.clear();
                if (result.getMainUpdateBaseBeans() != null && result.getMainUpdateBaseBeans().size() > 0) {
                    dataList.addAll(result.getMainUpdateBaseBeans());
                } else {
                    dataList.addAll(result.getMainUpdateBaseBeans());
                }
                adapter.reLoad(dataList);
                adapter.notifyDataSetChanged();
                refreshEmptyState();

                return;
            }

            if (!show) {
                return;
            }
            // Closes whichever gesture this reply answers, load-more footer or refresh header,
            // before any early return below.
            if (result.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh(false);
            }

            // An empty reply leaves dataList untouched, marks that there are no more pages and
            // refreshes the empty view.
            if (result.getMainUpdateBaseBeans() == null || result.getMainUpdateBaseBeans().size() == 0) {
                updateNoMoreState(result.getMainUpdateBaseBeans());

                refreshEmptyState();
                return;
            }

            if (result.isSuccess()) {

                if (!result.isLoadmore()) {
                    dataList.clear();

                }
                // Applies only to a reply that leaves page at 0. Under 50 items turns load-more
                // off, so a first page of 30 shows no footer, while 50 or more keeps it on.
                if (page == 0) {
                    if (result.getMainUpdateBaseBeans().size() < 50) {
                        noHasMore(refreshLayout, true);
                    } else {
                        noHasMore(refreshLayout, false);
                    }
                }

                if (result.isLoadmore()) {
                    page++;
                } else {
                    page = 0;
                }
            }

            // Reached only with a non-empty list; if isSuccess is false, nothing is cleared and
            // the items are appended to the current list.
            if (result.getMainUpdateBaseBeans() != null && result.getMainUpdateBaseBeans().size() > 0) {
                dataList.addAll(result.getMainUpdateBaseBeans());
            } else {
                dataList.addAll(result.getMainUpdateBaseBeans());
            }
            adapter.reLoads(dataList);
            adapter.notifyDataSetChanged();

            refreshEmptyState();
            // Runs after every non-empty network reply, so ads are inserted again into the rebuilt
            // list starting from the current adInsertPosition.
            loadAd();//加载广告
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // A stale list is refreshed first, and the adapter check below is skipped in that
            // case.
            boolean refreshed = autoRefreshIfStale();
            if (refreshed) {
                return;
            }

            // If the adapter has lost its rows while dataList still holds items, it is filled
            // again from dataList without a request.
            if (!(adapter == null || dataList == null || dataList.size() == 0)) {

                List<Object> datas = adapter.getDaList();
                if (datas == null || datas.size() == 0) {
                    adapter.reLoad(dataList);
                    adapter.notifyDataSetChanged();
                }


            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        try {

            // The callback may arrive after the view is destroyed, which is why each handler
            // checks adapter for null.
            AdLoader.loadAd("chapter_update", null, getActivity(), new AdLoader.AdCallback() {
                @Override
                public void onmTTAdNative(TTNativeExpressAd mTTNativeExpressAd) {


                }

                @Override
                public void success(View adView, String resultDesc, List<NativeExpressADView> list) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void closed(NativeExpressADView adView) {

                    try {
                        if (adapter != null) {
                            // The index comes from the map filled in onPrestrainGDTFeed; a view
                            // missing from the map fails to unbox, and the catch only logs it.
                            int position = (Integer) adapter.getmAdViewPositionMap().get(adView);
                            adapter.removeADView(position, adView);
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }

                }

                @Override
                public void onPrestrainCSJFeed(List<TTNativeExpressAd> cacheAds) {

                    try {

                        if (adapter == null ||
                                cacheAds == null ||
                                cacheAds.size() <= 0) {
                            return;
                        }

                        boolean loadMore = false;
                        for (int index = 0; index < cacheAds.size(); index++) {
                            TTNativeExpressAd data = cacheAds.get(index);
                            if (data == null) {
                                continue;
                            }
                            if (adapter == null) {
                                continue;
                            }
                            // An ad is placed only where the index fits the adapter's current
                            // list. Example: with 20 rows and adInsertPosition 5, the ad goes to
                            // index 5 and the next slot becomes 11; since the local count 20 - 6 =
                            // 14 is above 11, loadMore is set.
                            int adListSize = adapter.getDaList().size();

                            if (adInsertPosition > adListSize - 1) {
                                continue;
                            }
                            dataList.add(adInsertPosition, data);
                            adapter.reLoads(dataList);
                            adInsertPosition += 6;
                            adListSize -= 6;
                            if (adListSize > adInsertPosition) {
                                loadMore = true;

                            }

                        }
                        adapter.notifyDataSetChanged();
                        if (loadMore) {
                            // After 200 ms on the app thread pool, loadAd runs again to fill later
                            // slots; that call starts from the pool thread, not the main thread.
                            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    loadAd();
                                }
                            });
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);

                    }
                }

                @Override
                public void onPrestrainGDTFeed(List<NativeExpressADView> data) {

                    try {

                        // Kept so onDestroyView can destroy these views; each callback adds
                        // its batch.
                        if (gdtAds == null) {
                            gdtAds = new ArrayList<>();
                        }
                        gdtAds.addAll(data);


                        boolean loadMore = false;
                        for (int index = 0; index < data.size(); index++) {

                            NativeExpressADView nativeExpressADView = data.get(index);
                            if (adapter == null || nativeExpressADView == null) {
                                continue;
                            }
                            int adListSize = adapter.getDaList().size();
                            if (adInsertPosition > adListSize - 1) {
                                continue;
                            }
                            dataList.add(adInsertPosition, nativeExpressADView);
                            adapter.reLoads(dataList);
                            // Records the index where the view was inserted, so closed can remove
                            // that row later.
                            adapter.getmAdViewPositionMap().put(nativeExpressADView, adInsertPosition);
                            adInsertPosition = adInsertPosition + 6;
                            adListSize -= 6;
                            if (adListSize > adInsertPosition) {
                                loadMore = true;
                            }

                        }
                        adapter.notifyDataSetChanged();
                        if (loadMore) {
                            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    loadAd();
                                }
                            });
                        }

                    } catch (Exception e) {
                        CommonUtils.getException(e);

                    }

                }

                @Override
                public void failed() {
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onError() {
                }

                @Override
                public void onTimeout() {
                }

                @Override
                public void onPrestrainBDFeed(List<NativeResponse> data) {
                }
            }, null, null, true, adNative, 0, null, 3);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailChapterResult detailResult) {
        // The operation dialog is dismissed for every reply, including failures and replies with
        // no chapter.
        cancelOprationDialogFragment();

        if (detailResult == null) {
            return;
        }

        if (detailResult.isSuccess()) {
            ChapterInfo cartoonDetailChapterBean = detailResult.getCartoonDetailChapterBean();

            if (cartoonDetailChapterBean == null) {
                return;
            }
            if (UPDATEALLFRAGMENTLIKEADD.equals(detailResult.getNameStr())) {

                // The like cache is updated before the row, so the row redraws with the new state;
                // the row at praisePosition is the one last tapped.
                PraiseUtils.commentAddPriaseCacheAction(cartoonDetailChapterBean.getId() + "", false);

                adapter.updataView(praisePosition, listView, cartoonDetailChapterBean, true);

            } else if (UPDATEALLFRAGMENTLIKEDEL.equals(detailResult.getNameStr())) {

                PraiseUtils.commentDelPriaseCacheAction(cartoonDetailChapterBean.getId() + "", false);

                adapter.updataView(praisePosition, listView, cartoonDetailChapterBean, false);

            }

        } else if (!detailResult.isSuccess() && detailResult.getCode() == 401) {

            return;
        }

    }

    /**
     * Next index in dataList for an ad. It moves forward 6 after each insert and is reset to
     * STATUS on initData and on refresh.
     */
    int adInsertPosition = 0;

    private List<MainUpdateBaseBean> copyItems(List<MainUpdateBaseBean> mainUpdateBaseBeans) {

        List<MainUpdateBaseBean> dels = new LinkedList<>();

        return mainUpdateBaseBeans;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCountResult countResult) {
        if (countResult == null) {
            return;
        }

        // Reacts only while this tab is visible, on page 0 or 1, and when the count equals
        // RefreshCountResult.ZERO.
        if (visible2 && countResult.isSuccess() && countResult.getNumber() == RefreshCountResult.ZERO) {
            if (page == 0 || page == 1) {
                listView.setSelection(0);
                refreshLayout.autoRefresh(0, 200, 1.0F);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFlagResult flagResult) {
        if (flagResult == null || !flagResult.isSuccess()) {
            return;
        }
        // RefreshFlagResult is posted by MainCartoonUpdateFragment.lazyLoad after its tabs exist;
        // every registered day tab then runs its own stale check.
        autoRefreshIfStale();
    }

    boolean hasLoaded = false;
    /**
     * In the seconds of DateTimeUtils.getNowSecondNumber; written at creation, on pull-to-refresh
     * and by autoRefreshIfStale.
     */
    long lastRefreshSecond = 0;
    public static int STATUS = 5;

    /**
     * 5 minutes, compared with DateTimeUtils.getNowSecondNumber().
     */
    final int refreshIntervalSeconds = 5 * 60;

    /**
     * Example: with lastRefreshSecond 1,000, a check at 1,299 is only 299 seconds on and returns
     * false; at 1,300 it scrolls to the top, starts autoRefresh (whose listener sends the page-0
     * request), stores 1,300 and returns true so callers skip their own request.
     */
    private boolean autoRefreshIfStale() {
        try {
            long nowSecond = DateTimeUtils.getNowSecondNumber();
            if (hasLoaded && (nowSecond - lastRefreshSecond) >= refreshIntervalSeconds) {
                listView.setSelection(0);
                refreshLayout.autoRefresh(0, 200, 1.0F);
                lastRefreshSecond = nowSecond;
                return true;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return false;
    }
}
