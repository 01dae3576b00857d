/*
 * Shows a recommendation feed: a ListView whose header holds a promo banner, five shortcut tiles
 * and a horizontal read-history strip, with an image carousel above it that scrolls along with the
 * list and a pull-to-refresh area. initData reads the arguments and calls lazyLoad, which builds
 * the views and adapters once through initAdapters and then asks MainPageManager for
 * recommendations, ad status and history. The answers arrive as EventBus events handled by the
 * onEventMainThread overloads, each filtered by the key sourceName + categoryId or by TAG. After
 * each recommendation load, loadFeedAds inserts native express ads into the shared items list
 * every third slot, starting at adPosition. lastHistoryTime throttles history fetches, and
 * loginUser decides whether history comes from the server or from local rows.
 */
package com.ellara.app.mainpage.fragment.recomment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.ItemsListBean;
import com.bytedance.bdtracker.RecommendItem;
import com.bytedance.bdtracker.ListItemBean;
import com.bytedance.bdtracker.MineLuckyTypeBean;
import com.bytedance.bdtracker.ReadHistory;
import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.ReadHistoryDbUtil;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.RecommendsLoadResult;
import com.bytedance.bdtracker.IntListResult;
import com.bytedance.bdtracker.HistoryLoadmoreResult;
import com.bytedance.bdtracker.HistoryPageResult;
import com.bytedance.bdtracker.PayMonthResult;
import com.bytedance.bdtracker.MineLuckyTypeResult;
import com.bytedance.bdtracker.ItemListResult;
import com.bytedance.bdtracker.BasicResult;
import com.bytedance.bdtracker.ItemsBackgroundResult;
import com.bytedance.bdtracker.RefreshCountResult;
import com.bytedance.bdtracker.NumberResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.LayoutScaleUtils;
import com.bytedance.bdtracker.HalfSecondClickListener;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.AdSdkHelper;
import com.bytedance.bdtracker.MainRecommendAdapter;
import com.bytedance.bdtracker.HeadItem;
import com.bytedance.bdtracker.ReadHistoryEntry;
import com.bytedance.bdtracker.Chapter;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.activity.cartoon.MainRankingActivity;
import com.ellara.app.mainpage.activity.search.SearchActivity;
import com.ellara.app.mainpage.adapter.MainRecommendHeaderAdapter;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.publicviews.ImageCycleView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements BaseRecyclerViewAdapter.ItemClickListener so that headerAdapter can report taps on
 * the history strip back to onItemClickListner. Registers with EventBus in onCreate and
 * unregisters in free, so every handler below stays live between those two calls.
 */
public class MainRecommendFragment extends StepOnInvisibleFragment implements BaseRecyclerViewAdapter.ItemClickListener {


    /**
     * Comes from the "nameStr" argument. Joined with categoryId, it forms the request key that
     * RecommendsLoadResult.getNameStr must match. For example, "hot" and 3 give "hot3".
     */
    private String sourceName;
    /**
     * Comes from the "ids" argument and defaults to 0. It is sent with each recommendation request
     * and is also the second half of the result key.
     */
    private int categoryId;
    /**
     * Name passed with the history and ad-status requests. History events whose getNameStr differs
     * are ignored, which keeps other screens' history answers out of this strip.
     */
    public static String TAG = "MainRecommendFragment";
    /**
     * Starting items index for the first feed ad. adPosition is reset to this value before every
     * recommendation load, so with 2 the first ad lands after the first two rows.
     */
    public static int STATUS = 2;
    /**
     * These five tiles are filled by setFragmentIcons in a fixed but non-sequential order of the
     * server list.
     */
    ImageView showOneImage;
    ImageView showTwoImage;
    ImageView showThreeImage;
    ImageView showFourImage;
    ImageView showFiveImage;
    ImageView payOneIcon;
    ImageView adBannerImage;
    /**
     * Kept across view recreation: createView inflates only while this is null, and onDestroyView
     * removes it from its parent so that the same view can be returned again.
     */
    View rootView;
    /**
     * Frame animation taken from refreshIcon when a pull refresh starts. It is stopped by
     * setRefreshing(true) once refreshing is false, and again in onDestroyView.
     */
    AnimationDrawable refreshAnim;

    /**
     * Reads the tapped history entry from headerAdapter and returns quietly if the entry or its
     * comic or chapter is missing. The reader is opened with the chapter id and book id of the
     * local history row for that comic, not with the entry's own chapter, so a comic with no local
     * row opens nothing.
     */
    @Override
    public void onItemClickListner(View v, int position) {

        try {

            if (headerAdapter != null) {
                ReadHistoryEntry entry = headerAdapter.getItems(position);
                if (entry == null) {
                    return;
                }
                if (entry.getComic() == null || entry.getChapter() == null) {
                    return;
                }
                // Local history rows are looked up by the comic id converted to a string.
                ReadHistory historyBean = ReadHistoryDbUtil.queryReadHistoryOneBean("" + entry.getComic().getId());
                if (historyBean != null) {
                    CommonUtils.toReadingActivity(getActivity(), "" + historyBean.getChapter_id(),
                            "" + historyBean.getBookid(), true);
                }

            }


        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Backs the horizontal history RecyclerView. Its list is replaced through updateWithClear by
     * the HistoryPageResult and HistoryLoadmoreResult handlers.
     */
    MainRecommendHeaderAdapter headerAdapter;
    private View headerView;

    /**
     * Registration happens here and is paired with unregister in free, so events are received even
     * while the view is being rebuilt.
     */
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this );

    }

    /**
     * Returns the cached rootView when it exists. If inflation throws, the exception is logged and
     * null is returned.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_main_recommend, container, false);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        return rootView;
    }

    /**
     * Header widgets come from headerView, which is inflated on its own and later attached as the
     * ListView header by addListHeader. The rest come from rootView. initAdapters and
     * bindListeners dereference these fields, so this must run before them.
     */
    @Override
    protected void initViews() {
        // Inflated with no parent because ListView.addHeaderView supplies the layout parameters
        // when the header is attached.
        headerView = View.inflate(getActivity(), R.layout.main_recommend_header_two, null);
        adBannerImage = (ImageView) headerView.findViewById(R.id.iv_show_ad);

        showOneImage = (ImageView) headerView.findViewById(R.id.iv_show_one);
        showTwoImage = (ImageView) headerView.findViewById(R.id.iv_show_two);
        showThreeImage = (ImageView) headerView.findViewById(R.id.iv_show_three);
        showFourImage = (ImageView) headerView.findViewById(R.id.iv_show_four);
        showFiveImage = (ImageView) headerView.findViewById(R.id.iv_show_five);
        classLayout = (LinearLayout) headerView.findViewById(R.id.ll_main_class);
        rankingLayout = (LinearLayout) headerView.findViewById(R.id.ll_main_ranking);
        freeLayout = (LinearLayout) headerView.findViewById(R.id.ll_main_free);
        freeTwoLayout = (LinearLayout) headerView.findViewById(R.id.ll_main_free_two);
        endLayout = (LinearLayout) headerView.findViewById(R.id.ll_main_end);
        classText = (TextView) headerView.findViewById(R.id.tv_main_class);
        rankingText = (TextView) headerView.findViewById(R.id.tv_main_ranking);
        freeText = (TextView) headerView.findViewById(R.id.tv_main_free);
        freeTwoText = (TextView) headerView.findViewById(R.id.tv_main_free_two);
        endText = (TextView) headerView.findViewById(R.id.tv_main_end);
        recommendTitleText = (TextView) headerView.findViewById(R.id.tv_main_recommend_title);
        historyTitleIcon = (ImageView) headerView.findViewById(R.id.iv_main_recommend_title);
        moreLayout = (RelativeLayout) headerView.findViewById(R.id.ll_main_recommend_more);
        historyContainer = (RelativeLayout) headerView.findViewById(R.id.rl_main_history);
        headerRecycler = (RecyclerView) headerView.findViewById(R.id.main_recycler_view);
        headerRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refreshContainer = (RelativeLayout) headerView.findViewById(R.id.rl_main_refresh);
        refreshIcon = (ImageView) headerView.findViewById(R.id.iv_main_refresh);


        // Unlike the tiles above, this icon lives in rootView. PayMonthResult shows or hides it
        // depending on whether a pay-month post bean came back.
        payOneIcon = (ImageView) rootView.findViewById(R.id.tv_show_one_pay);
        try {
            ImageLoader.with(this).
                    load(R.drawable.btn_vip_three_day)
                    .into(payOneIcon);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


        listView = (ListView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        cycleContainer = rootView.findViewById(R.id.ll_main_image_cycle_view);
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_recommend_search);
        cycleView = (ImageCycleView) rootView.findViewById(R.id.header_roll);
    }


    ImageCycleView cycleView;

    ImageView searchIcon;
    ListView listView;
    View cycleContainer;
    ImageView refreshIcon;

    ImageView historyTitleIcon;
    RelativeLayout refreshContainer;
    RelativeLayout historyContainer;

    LinearLayout classLayout;

    LinearLayout rankingLayout;

    LinearLayout freeLayout;

    LinearLayout freeTwoLayout;

    LinearLayout endLayout;

    TextView classText;
    TextView rankingText;
    TextView freeText;

    TextView freeTwoText;
    TextView endText;
    TextView recommendTitleText;

    RecyclerView headerRecycler;

    RelativeLayout moreLayout;

    /**
     * With isTop false, starts a refresh: it swaps in the animated drawable, starts it, then on a
     * new thread sets refreshing, waits 300 ms, resets adPosition and re-requests recommendations,
     * ad status and history. With isTop true, it posts a 300 ms delayed UI task that restores the
     * static icon only if refreshing has been cleared. The RecommendsLoadResult handler clears
     * refreshing before calling setRefreshing(true), which pairs the two calls.
     */
    private void setRefreshing(boolean isTop) {
        try {
            if (!isTop) {
                refreshIcon.setImageResource(R.drawable.anim_pull_refresh_recommend_two);
                // getDrawable returns the AnimationDrawable only because the resource set just
                // above is an animation list. The cast would fail for any other drawable.
                refreshAnim = (AnimationDrawable) refreshIcon.getDrawable();
                refreshAnim.start();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            refreshing = true;
                            Thread.sleep(300);
                            // Resetting adPosition before requesting new data makes loadFeedAds
                            // start inserting ads at STATUS again in the rebuilt list, rather than
                            // continuing from the previous list's offset.
                            adPosition = STATUS;
                            MainPageManager.getInstance().doGetMainAllOtherRecommend(getActivity(), false,
                                    sourceName + categoryId, categoryId);
                            MainPageManager.getInstance().doGetMainRecommentADStatus(getActivity(), TAG);
                            // Logged-in users get server history. Otherwise loadHistoryNoLogin
                            // sends the locally stored book ids.
                            if (loginUser != null) {
                                MainPageManager.getInstance().doGetMainHistory(getActivity(), TAG);
                            } else {
                                loadHistoryNoLogin();
                            }

                        } catch (InterruptedException e) {
                            CommonUtils.getException(e);
                        }
                    }
                }.start();
            }

            else {
                BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        // refreshing is read when the delayed task runs, not when it is posted. A
                        // refresh started within those 300 ms therefore keeps its animation
                        // running.
                        if (!refreshing) {
                            if (refreshAnim != null && refreshAnim.isRunning()) {
                                refreshAnim.stop();
                            }
                        }
                        if (!refreshing) {
                            refreshIcon.setImageResource(R.drawable.icon_main_refresh_recommend_one);
                            refreshing = false;
                        }
                    }
                },300 );

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Sets loaded before calling lazyLoad, because lazyLoad returns early unless both loaded and
     * visible are true. getArguments must be non-null here, and adNative is created once per
     * fragment instance.
     */
    @Override
    protected void initData() {
        loaded = true;
        sourceName = getArguments().getString("nameStr");
        categoryId = getArguments().getInt("ids", 0);
        adPosition = STATUS;
        adNative = AdSdkHelper.get().createAdNative(getActivity());
        lazyLoad();
    }

    /**
     * One-time setup, guarded in lazyLoad by viewsReady. viewsReady is set only at the very end,
     * so an exception part way through leaves it false and the next lazyLoad runs this again.
     */
    private void initAdapters() {
        try {
            refreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
            refreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
            refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
            refreshLayout.setHeaderTriggerRate(0.4f);//触发刷新距离 与 HeaderHeight 的比率
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setVerticalScrollBarEnabled(false);
            listView.setFastScrollEnabled(false);
            try {
                // The refresh area uses the same LayoutScaleUtils.getAnoHeigh(75, 58, width)
                // height that showHeads gives the carousel, so the refresh area lines up with the
                // carousel behind it.
                screenWidth =
                        ScreenUtils.getScreenWidth(getContext());
                bannerHeight = LayoutScaleUtils.getAnoHeigh(75, 58, screenWidth);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            try {
                // If either measurement failed and stayed 0, the refresh area keeps the size from
                // its layout file.
                if (screenWidth != 0 && bannerHeight != 0) {
                    ViewGroup.LayoutParams params = refreshContainer.getLayoutParams();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                    if (layoutParams != null) {
                        layoutParams.height = bannerHeight;
                        layoutParams.width = screenWidth;
                        refreshContainer.setLayoutParams(layoutParams);
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            // Called with true so that the static refresh icon is shown before any data arrives.
            setRefreshing(true);
            CommonUtils.setTextViewSize(classText);
            CommonUtils.setTextViewSize(rankingText);
            CommonUtils.setTextViewSize(freeText);
            CommonUtils.setTextViewSize(freeTwoText);
            CommonUtils.setTextViewSize(endText);
            CommonUtils.setTextViewSize(recommendTitleText);

            try {
                ImageLoader.with(this)
                        .load(R.drawable.icon_history_bt)
                        .into(historyTitleIcon);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            // Read before the history requests so that lazyLoad and onResume choose between server
            // and local history correctly.
            loginUser = UserDao.queryUserOne();

            // The header is attached before the adapter is set. addListHeader also clears any
            // existing adapter first.
            addListHeader();
            // items is handed to the adapter and later mutated in place by the recommendation and
            // ad handlers, each of which calls reLoads and notifyDataSetChanged afterwards.
            mainAdapter = new MainRecommendAdapter(getActivity(), items, getActivity(), 0);
            mainAdapter.setItemListner(classifyListener);
            listView.setAdapter(mainAdapter);
            // Requests cached recommendations under the same sourceName + categoryId key that the
            // RecommendsLoadResult handler filters on.
            MainPageManager.getInstance().
                    doGetMainAllOtherCacheRecommend(
                            sourceName + categoryId);

            // Makes the next onResume skip its history fetch, since lazyLoad already fetched
            // history in the same pass.
            firstLoad = true;


            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    getActivity(), LinearLayoutManager.HORIZONTAL, false);
            headerRecycler.setLayoutManager(layoutManager);
            headerAdapter = new MainRecommendHeaderAdapter(getActivity(), historyList,
                    R.layout.item_main_recommend_header_two);
            headerAdapter.setOnItemClickListner(this);
            headerRecycler.setAdapter(headerAdapter);

            viewsReady = true;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Index in items where the next feed ad goes; it moves forward by 3 after each insert.
     * Starting at 2 with rows R0 to R5, the first ad gives [R0,R1,A,R2,...] and the next lands at
     * 5, giving [R0,R1,A,R2,R3,A,R4,R5]. That leaves two recommendations between ads.
     */
    int adPosition = 0;

    /**
     * 为listview添加header
     */
    private void addListHeader() {
        try {
            listView.setAdapter(null);
            attachListHeaderFooter(listView, "headview", headerView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Adds the view only when the list has no header (or footer) yet, so repeated calls never add
     * a duplicate. The check counts any header, so a second, different header view would not be
     * added either. Any other value of whatatt does nothing.
     */
    private void attachListHeaderFooter(ListView listView, String whatatt, View view) {
        switch (whatatt) {
            case "footview":// listview 底部foot的附加
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(view);
                }
                break;
            case "headview":// listview顶部的header的附加
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(view);
                }
                break;
        }
    }


    /**
     * Row-level callbacks from MainRecommendAdapter. Their navigation mirrors the header tiles
     * bound in bindListeners, but these do not call CommonUtils.toTJ.
     */
    private MainRecommendAdapter.ItemClickListener classifyListener =
            new MainRecommendAdapter.ItemClickListener() {

                @Override
                public void toClassify() {
                    CommonUtils.toClassifyActivity(getActivity(), 0, 0);
                }

                @Override
                public void toRanking() {
                    Intent intent = new Intent(getContext(), MainRankingActivity.class);
                    startActivity(intent);
                }

                @Override
                public void toFree() {
                    CommonUtils.toClassifyActivity(getActivity(), 0, 3);
                }

                @Override
                public void toEnd() {
                    CommonUtils.toClassifyActivity(getActivity(), 2, 0);
                }

                @Override
                public void toSearch() {
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    startActivity(intent);
                }

                @Override
                public void toRefresh(RecommendItem recommendItem) {
                    if (recommendItem != null) {
                        MainPageManager.getInstance().doGetMainRefreshItem(getActivity(), sourceName +
                                recommendItem.getId(), recommendItem.getId());
                    }
                }


                @Override
                public void toMore(RecommendItem recommendItem, int position) {


                    if (recommendItem != null) {
                        if (recommendItem.getId() == 12 || recommendItem.getId() == 19) {
                            CommonUtils.toToPayMonthListActivity(getActivity(), "");
                            return;
                        }
                        CommonUtils.toMainMoreListActivity(getActivity(), "" + recommendItem.getId(),
                                recommendItem.getTitle(), position);
                    }
                }
            };


    MainRecommendAdapter mainAdapter;
    /**
     * Holds RecommendItem rows and inserted ad objects (TTNativeExpressAd, NativeExpressADView)
     * side by side, which is why the element type is Object.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Latest NativeExpressADView batch, kept so that onDestroyView can destroy each view.
     */
    private List<NativeExpressADView> gdtAds;
    RefreshLayout refreshLayout;
    private TTAdNative adNative;
    /**
     * Both sizes stay 0 until initAdapters measures them, and 0 means "keep the layout size".
     */
    private int screenWidth = 0;
    private int bannerHeight = 0;


    /**
     * Binds every click, refresh and scroll listener. Each header tile both navigates and reports
     * a tile code string with 3 through CommonUtils.toTJ. Everything is wrapped in one try, so a
     * failure part way leaves the later listeners unbound.
     */
    @Override
    protected void bindListeners() {
        try
        {
            adBannerImage.setOnClickListener(new HalfSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    try {

                        // With no lucky bean loaded, or when its path is "/pages/vip/vip", the
                        // banner opens the monthly pay list. Otherwise it opens the bean's URL in
                        // the H5 activity with its title and id.
                        if (luckyBean != null && !"/pages/vip/vip".equals(luckyBean.getPath())) {
                            CommonUtils.toLuckyH5Activity(getActivity(),
                                    luckyBean.getTitle(), luckyBean.getUrl(), true, "" + luckyBean.getId());
                        } else {
                            CommonUtils.toToPayMonthListActivity(getActivity(), "");
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }
            });

            payOneIcon.setOnClickListener(new HalfSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    CommonUtils.toShowMainPayMonthOneActivity(getActivity(), "");
                }
            });
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.toDiscoverActivity(getActivity());
                }
            });

            classLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.toClassifyActivity(getActivity(), 0, 0);
                    CommonUtils.toTJ(getActivity(), "4", 3);
                }
            });

            rankingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MainRankingActivity.class);
                    startActivity(intent);
                    CommonUtils.toTJ(getActivity(), "0", 3);
                }
            });

            freeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.toToPayMonthListActivity(getActivity(), "");
                    CommonUtils.toTJ(getActivity(), "1", 3);
                }
            });

            freeTwoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.toClassifyActivity(getActivity(), 0, 0,0,0);
                    CommonUtils.toTJ(getActivity(), "2", 3);
                }
            });
            endLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.toClassifyActivity(getActivity(), 2, 0);
                    CommonUtils.toTJ(getActivity(), "3", 3);
                }
            });


            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    startActivity(intent);
                }
            });
            // A pull gesture, or the autoRefresh in the RefreshCountResult handler, starts the
            // background reload in setRefreshing(false).
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    setRefreshing(false);
                }
            });
            // Estimates how far the list has scrolled and scrolls cycleContainer by the same
            // amount. This keeps the carousel and refresh image moving with the list header, since
            // the ListView itself exposes no total scroll offset.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                // Maps a list position to the height and top recorded the last time that position
                // was the first visible child. Positions that never appeared first are estimated
                // with AppConfig.H.
                private SparseArray recordSp = new SparseArray(0);
                private int mCurrentFirstVisibleItem = 0;

                // Adds up the recorded heights of all positions above the first visible one, then
                // subtracts that item's top. With heights 300 and 200 above and a first visible
                // top of -50, it returns 300 + 200 + 50 = 550. A gap with AppConfig.H at 0 adds
                // nothing.
                private int getScrollY() {
                    try {
                        int height = 0;
                        for (int i = 0; i < mCurrentFirstVisibleItem; i++) {
                            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
                            if (itemRecod != null) {
                                height += itemRecod.height;
                            } else if (AppConfig.H != 0) {
                                height += AppConfig.H;
                            }
                        }
                        // A position with no record counts as top 0, so the result is just the
                        // summed heights.
                        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentFirstVisibleItem);
                        if (itemRecod == null) {
                            itemRecod = new ItemRecod();
                        }
                        return height - itemRecod.top;
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    return 0;
                }


                // Snapshot of one child's getHeight and getTop when it was first visible.
                class ItemRecod {
                    int height = 0;
                    int top = 0;
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                // Records child 0, which is always the item at firstVisibleItem. It mirrors that
                // child's measurements into the static AppConfig.H and AppConfig.TOPH fields,
                // which onDestroyView resets.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    try {
                        mCurrentFirstVisibleItem = firstVisibleItem;
                        View firstView = view.getChildAt(0); //滑动监听的第一个view
                        if (firstView != null) {
                            ItemRecod itemRecod = (ItemRecod) recordSp.get(firstVisibleItem);
                            if (itemRecod == null) {
                                itemRecod = new ItemRecod();
                            }
                            itemRecod.height = firstView.getHeight();
                            itemRecod.top = firstView.getTop();
                            AppConfig.H = itemRecod.height;
                            AppConfig.TOPH = itemRecod.top;
                            // append replaces any earlier record for the same position, so each
                            // position keeps only its latest measurement.
                            recordSp.append(firstVisibleItem, itemRecod);
                            int mScrollY = getScrollY();//监听的第一个view滑动的距离
                            if (cycleContainer != null) {
                                cycleContainer.scrollTo(0, mScrollY);//改变显示的位置 从而可以达到覆盖顶部图片及下拉刷新图片的效果
                            }
                            // Only while the header is the first visible item, and the fragment is
                            // loaded and visible, it posts a pull progress of 100 once the
                            // header's top has scrolled off by at least a quarter of its height,
                            // and 0 before that. With height 400, top -100 gives 100 and top -99
                            // gives 0.
                            switch (view.getFirstVisiblePosition()) {
                                case 0:
                                    resetPageState();
                                    if (loaded && visible) {
                                        try {
                                            int process = 0;
                                            if (itemRecod != null && itemRecod.height != 0) {
                                                if (Math.abs(itemRecod.top) >= itemRecod.height / 4) {
                                                    process = 100;
                                                }
                                            }
                                            EventBusHelper.post(NumberResult.pullSuccess(process));
                                        } catch (Exception e) {
                                            CommonUtils.getException(e);
                                        }
                                    }
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Last history fetch time in DateTimeUtils.getNowSecondNumberTwo units, shared by onResume and
     * lazyLoad. 0 means no fetch yet. The IntListResult handler also updates it when it refetches
     * for a logged-in user.
     */
    long lastHistoryTime = 0;

    /**
     * Re-reads the login user on every resume, since login may have changed while the fragment was
     * away. It skips the history fetch on the first resume after initAdapters, restarts the
     * carousel, and requests pay-month config under the name "MainActivity", which the
     * PayMonthResult handler requires.
     */
    @Override
    public void onResume() {

        super.onResume();
        long now = DateTimeUtils.getNowSecondNumberTwo();
        loginUser = UserDao.queryUserOne();
        if (!firstLoad) {
            if (loginUser != null) {
                // History is fetched at most once per 1500 units of DateTimeUtils.getNowSecondNumberTwo(). A
                // zero means it has never been fetched. With the last fetch at 10000, a resume at
                // 11499 is skipped and one at 11500 fetches.
                if (lastHistoryTime == 0 || (now - 1500) >= lastHistoryTime) {

                    lastHistoryTime = DateTimeUtils.getNowSecondNumberTwo();
                    MainPageManager.getInstance().doGetMainHistory(getActivity(), TAG);
                }
            }else {
                // Users who are not logged in share the same throttle, so local history is re-sent
                // at most once per 1500 units as well.
                if (lastHistoryTime == 0 || (now - 1500) >= lastHistoryTime) {

                    lastHistoryTime = DateTimeUtils.getNowSecondNumberTwo();
                    loadHistoryNoLogin();
                }
            }
        }


        if (!firstLoad) {
            if (mainAdapter != null) {
            }
        }
        // Cleared after the first resume so that every later resume applies the history throttle.
        firstLoad = false;
        if (cycleView != null)
            cycleView.startImageCycle();
        paused = false;
        resetPageState();

        MainPageManager.getInstance().
                doGetPayMonthChargeConfigOne(getActivity(), "MainActivity");


    }


    boolean firstLoad = true;
    boolean refreshing = false;
    /**
     * Null means not logged in. It is refreshed from UserDao in initAdapters, onResume and
     * lazyLoad.
     */
    LoginUserBean loginUser = null;
    private List<ReadHistoryEntry> historyList = new ArrayList<>();

    /**
     * Stores the lucky bean used by the banner click. The banner is made visible only when the
     * bean has a non-empty banner URL. When the bean gives a positive width and height, the banner
     * is scaled to full screen width at the same aspect ratio: 750x200 on a 1080 px screen gives
     * 200 * 1080 / 750 = 288 px tall.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineLuckyTypeResult typeBean) {
        if (typeBean == null) {
            return;
        }
        try {
            if (typeBean.isSuccess()) {
                luckyBean = typeBean.getMineLuckyTypeBean();
                if (luckyBean != null) {
                    if (adBannerImage != null) {
                        if (!TextUtils.isEmpty(luckyBean.getBanner())) {
                            adBannerImage.setVisibility(View.VISIBLE);
                            try {
                                if (luckyBean.getHeight() > 0 && luckyBean.getWidth() > 0) {
                                    int width = ScreenUtils.getScreenWidth(getActivity());
                                    // The multiplication comes before the division so that integer
                                    // math does not round the ratio down to 0 first.
                                    int height = luckyBean.getHeight() * width / luckyBean.getWidth();
                                    ViewGroup.LayoutParams params = adBannerImage.getLayoutParams();
                                    RelativeLayout.LayoutParams layoutParams =
                                            (RelativeLayout.LayoutParams) params;
                                    if (layoutParams != null) {
                                        layoutParams.height = height;
                                        layoutParams.width = width;
                                        adBannerImage.setLayoutParams(layoutParams);
                                    }
                                }
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }

                            // fitCenter keeps the whole banner visible inside the computed box,
                            // and RESOURCE caching stores the decoded, transformed image.
                            RequestOptions options = new RequestOptions()
                                    .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            getBitmap(adBannerImage, luckyBean.getBanner(), options);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    boolean bannerShown = false;

    boolean loadingMore = false;

    /**
     * Sticky, so the last result posted before registration is still delivered. The refresh or
     * load-more spinner is finished before the key check, so a result for another key also ends
     * it. A null recommendation bean stops the icon and returns without touching the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecommendsLoadResult result) {
        try {
            cancelOprationDialogFragment();
            refreshing = false;
            if (result == null) {
                return;
            }
            if (result.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh(false);
            }

            if (!(sourceName + categoryId).equals(result.getNameStr())) {
                return;
            }
            if (result.getMainRecommendsBaseBeans() == null) {
                setRefreshing(true);
                return;
            }
            onRecommendsLoaded(result);

            // The refresh icon becomes visible only after the first matching result, and stays
            // visible after that.
            if (!refreshIconShown) {
                refreshIconShown = true;
                refreshIcon.setVisibility(View.VISIBLE);
            }

            // Copies the rows so that removing one does not change the result object.
            List list = new ArrayList<>();
            list.addAll(result.getMainRecommendsBaseBeans().getRecommends());
            if (list != null) {
                try {
                    if (list.size() > 0) {
                        // Only the first row with id 19 is removed, and the loop stops at once, so
                        // the index shift after remove never skips an element. A non-RecommendItem
                        // element throws a ClassCastException, which the empty catch swallows.
                        for (int i = 0; i < list.size(); i++) {
                            if (((RecommendItem) list.get(i)).getId() == 19) {
                                list.remove(list.get(i));
                                break;
                            }
                        }

                    }
                } catch (Exception e) {

                }
            }
            // CommonUtils.isShowHeads decides which heads reach the carousel. showHeads does
            // nothing for a null or empty list.
            showHeads(CommonUtils.isShowHeads(result.getMainRecommendsBaseBeans().getHeads()));
            // Load more appends to items. A refresh clears items and refills it, and reloads the
            // adapter only when rows came back.
            if (result.isLoadmore()) {
                if (list != null && list.size() > 0) {
                    items.addAll(list);
                }
                refreshLayout.finishLoadmore();
                mainAdapter.append(items);
                mainAdapter.notifyDataSetChanged();
            } else {
                items.clear();
                if (list != null && list.size() > 0) {
                    items.addAll(list);
                }
                refreshLayout.finishRefresh(false);
                if (items != null && items.size() > 0) {
                    mainAdapter.reLoads(items);
                    mainAdapter.notifyDataSetChanged();
                }

            }
            // Stops the refresh animation, because refreshing was cleared at the top of this
            // handler, then starts ad insertion for the freshly built list.
            setRefreshing(true);
            loadFeedAds();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }



    boolean paused = false;

    boolean refreshIconShown = false;

    boolean viewsReady = false;

    private void onRecommendsLoaded(final RecommendsLoadResult result) {

    }

    private void resetPageState() {

    }


    /**
     * Runs only once both loaded and visible are set. The first run builds the adapters. Every run
     * restarts the carousel timer, resets adPosition and requests recommendations, history (with
     * the same 1500-unit throttle as onResume) and ad status.
     */
    @Override
    public void lazyLoad() {
        try {
            if (!loaded || !visible) {
                return;
            }
            if (!viewsReady) {
                initAdapters();
            }
            toggleCycleTimer(true);
            adPosition = STATUS;
            MainPageManager.getInstance().doGetMainAllOtherRecommend(getActivity(), false,
                    sourceName + categoryId, categoryId);

            loginUser = UserDao.queryUserOne();
            long now = DateTimeUtils.getNowSecondNumberTwo();
            if (loginUser != null) {
                if (lastHistoryTime == 0 || (now - 1500) >= lastHistoryTime) {

                    lastHistoryTime = DateTimeUtils.getNowSecondNumberTwo();
                    MainPageManager.getInstance().doGetMainHistory(getActivity(), TAG);
                }

            }else {
                if (lastHistoryTime == 0 || (now - 1500) >= lastHistoryTime) {

                    lastHistoryTime = DateTimeUtils.getNowSecondNumberTwo();
                    loadHistoryNoLogin();
                }
            }
            paused = false;
            resetPageState();
            MainPageManager.getInstance().doGetMainRecommentADStatus(getActivity(), TAG);

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Collects the book id of every local history row as a string and sends them for a server
     * lookup. With no local rows it empties and hides the strip instead.
     */
    private void loadHistoryNoLogin(){
        List<ReadHistory> readHistoryList =
                ReadHistoryDbUtil.queryReadHistoryOneBean(0);
        List<String> bookIds = new LinkedList<>();
        if (readHistoryList != null && readHistoryList.size() > 0) {
            for (int i = 0; i < readHistoryList.size(); i++) {
                bookIds.add(""+readHistoryList.get(i).getBookid());
            }
            MainPageManager.getInstance().doGetMainNoLoginHistory(getActivity(), TAG,bookIds);
        } else {
            clearHistoryList();
        }
    }

    /**
     * Failed results with code 401 are dropped before the TAG check, while other failures still go
     * through. For each server entry, every local row with the same book id overwrites the entry's
     * page index, read time and chapter, so local progress wins. If several rows match, the last
     * one in local order wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryPageResult result) {
        if (result == null) {
            return;
        }
        if (!result.isSuccess()) {
            if (result.getCode() == 401) {
                return;
            }
        }
        if (!TAG.equals(result.getNameStr())) {
            return;
        }

        try {
            List<ReadHistoryEntry> nList = result.getMainHistoryBaseBeanList();
            // An empty answer hides the strip instead of showing an empty row.
            if (nList == null || nList.size() == 0) {
                clearHistoryList();
                return;
            }
            List<ReadHistory> readHistoryList =
                    ReadHistoryDbUtil.queryReadHistoryOneBean(0);
            for (int i = 0; i < nList.size(); i++) {
                ReadHistoryEntry readHistoryEntry = nList.get(i);
                if (readHistoryEntry != null) {
                    if (readHistoryList != null && readHistoryList.size() > 0) {

                        if (historyList == null) {
                            historyList = new LinkedList<>();
                        }
                        for (int j = 0; j < readHistoryList.size(); j++) {
                            ReadHistory historyDb = readHistoryList.get(j);
                            if (historyDb != null &&
                                    historyDb.getBookid() == readHistoryEntry.getComic().getId
                                            ()) {
                                readHistoryEntry.setIndex(historyDb.getRead_page());
                                readHistoryEntry.setRead_time(historyDb.getRead_ime());
                                Chapter chapter = new Chapter();
                                chapter.setSequence(historyDb.getRead_page());
                                chapter.setName(historyDb.getChapter_name());
                                chapter.setId(historyDb.getChapter_id());
                                chapter.setPublish_at(historyDb.getRead_ime());
                                readHistoryEntry.setChapter(chapter);

                            }
                        }
                    }
                }
            }

            // The merged server list replaces historyList. The strip is made visible when entries
            // exist, but this handler hides it only through clearHistoryList.
            historyList = nList;
            headerAdapter.updateWithClear(historyList);
            headerAdapter.notifyDataSetChanged();
            // Scrolls back to the start so that the newest list is shown from its first entry.
            headerRecycler.scrollToPosition(0);
            if (historyList != null && historyList.size() > 0) {
                historyContainer.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empties historyList in place, which is the list headerAdapter was built with, and hides the
     * strip only if it is currently visible.
     */
    private void clearHistoryList() {
        try {
            historyList.clear();
            if (historyContainer != null) {
                if (historyContainer.getVisibility() == View.VISIBLE) {
                    historyContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void handleMessage(Message msg) {

    }


    /**
     * Unlike HistoryPageResult, this handler checks TAG before the 401 test. It replaces the
     * strip's list and then writes every entry to local history with online set to 1 and the
     * user's API token, or an empty token when logged out. A null entry, or one missing its comic
     * or chapter, returns before insertAllBatch, so no rows from that result are stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryLoadmoreResult result) {
        if (result == null) {
            return;
        }
        try {


            if (!TAG.equals(result.getNameStr())) {
                return;
            }

            if (!result.isSuccess()) {
                if (result.getCode() == 401) {
                    return;
                }
            }

            historyList = result.getMainHistoryBaseBeanList();
            headerAdapter.updateWithClear(historyList);
            headerAdapter.notifyDataSetChanged();
            headerRecycler.scrollToPosition(0);
            if (historyList != null && historyList.size() > 0) {
                historyContainer.setVisibility(View.VISIBLE);
                List<ReadHistory> readHistoryList = new LinkedList<>();
                for(int i=0;i<historyList.size();i++){
                    ReadHistoryEntry readHistoryEntry = historyList.get(i);
                    if(readHistoryEntry==null){
                        return;
                    }
                    if(readHistoryEntry.getComic()==null||readHistoryEntry.getChapter()==null){
                        return;
                    }
                    ReadHistory readHistory = new ReadHistory();
                    readHistory.setRead_page(readHistoryEntry.getIndex());
                    readHistory.setRead_ime(readHistoryEntry.getRead_time());
                    readHistory.setBookid(readHistoryEntry.getComic().getId());
                    readHistory.setBook_name(readHistoryEntry.getComic().getName());
                    readHistory.setChapter_id(readHistoryEntry.getChapter().getId());
                    readHistory.setChapter_name(readHistoryEntry.getChapter().getName());
                    readHistory.setSequence( readHistoryEntry.getChapter().getSequence());
                    readHistory.setToken(loginUser != null ? loginUser.getApi_token() : "");
                    readHistory.setOnline(1);
                    readHistoryList.add(readHistory);
                }
                ReadHistoryDbUtil.insertAllBatch(readHistoryList);
            } else {
                // A null or empty result hides the strip.
                historyContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Pauses the carousel while the fragment is not in the foreground. onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (cycleView != null)
            cycleView.pushImageCycle();
        paused = true;
    }

    /**
     * 顶部轮播图
     */
    private void showHeads(final List<HeadItem> heads) {
        try {
            if (heads != null && heads.size() > 0) {
                ArrayList<String> imageUrls = new ArrayList<>();
                for (int i = 0; i < heads.size(); i++) {
                    imageUrls.add(heads.get(i).getImg());
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cycleView.getLayoutParams();
                final int width = ScreenUtils.getScreenWidth(getContext());
                final int height = LayoutScaleUtils.getAnoHeigh(75, 58, width);
                layoutParams.width = width;
                layoutParams.height = height;
                cycleView.setLayoutParams(layoutParams);
                ImageCycleView.ImageCycleViewListener cycleListener = new ImageCycleView.ImageCycleViewListener() {
                    @Override
                    public void onImageClick(int position, View imageView) {
                        HeadItem head = heads.get(position);
                        if (head == null) {
                            return;
                        }
                        CommonUtils.toCartoonDetailActivity(MainRecommendFragment.this.getActivity(),
                                "" + heads.get(position).getId(), false, head.getType());
                    }

                    @Override
                    public void displayImage(String imageUrl, ImageView imageView) {
                        // The URL is stored as a tag on the ImageView, so a view that already
                        // shows this URL is not reloaded each time the carousel rebinds it.
                        if (!imageUrl.equals(imageView.getTag(R.id.show_img))) {
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.drawable.bg_loading)
                                    .error(R.drawable.bg_loading)
                                    .override(width, height)
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            MainRecommendFragment.this.getBitmap(imageView, imageUrl, options);
                            imageView.setTag(R.id.show_img, imageUrl);
                        }
                    }
                };
                cycleView.setImageResources(imageUrls, null, cycleListener);
                cycleView.startImageCycle();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Stops the carousel timer and asks the base class to clear Glide while the fragment is
     * hidden. lazyLoad starts the timer again.
     */
    @Override
    public void onInvisible() {
        toggleCycleTimer(false);
        paused = true;
        clearGlide();
    }

    /**
     * Starts or stops the carousel timer. It does nothing while cycleView is still null, before
     * initViews.
     */
    private void toggleCycleTimer(boolean start) {

        try {
            if (start) {
                if (cycleView != null) {
                    cycleView.startImageTimerTask();
                }
            } else {
                if (cycleView != null) {
                    cycleView.stopImageTimerTask();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }



    /**
     * Detaches the retained rootView so that the next createView can return it again. It destroys
     * every TTNativeExpressAd in the adapter, clears the ad position map, drops the adapter and
     * clears viewsReady so that the next lazyLoad rebuilds everything. It then destroys the latest
     * NativeExpressADView batch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {

            if (rootView != null) {
                ViewGroup p = (ViewGroup) rootView.getParent();
                p.removeView(rootView);
            }
            if (refreshAnim != null && refreshAnim.isRunning()) {
                refreshAnim.stop();
            }
            if (mainAdapter != null) {

                if (mainAdapter.getDaList() != null) {
                    for (int i = 0; i < mainAdapter.getDaList().size(); i++) {
                        if (mainAdapter.getDaList().get(i) instanceof TTNativeExpressAd) {
                            TTNativeExpressAd temp = (TTNativeExpressAd) mainAdapter.getDaList().get(i);
                            if (temp != null) {
                                temp.destroy();
                            }
                        }
                    }
                }
                if (mainAdapter.getmAdViewPositionMap() != null) {
                    mainAdapter.getmAdViewPositionMap().clear();
                }
                mainAdapter = null;
                viewsReady = false;
            }
            if (gdtAds != null) {
                for (NativeExpressADView temp : gdtAds) {
                    temp.destroy();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        // These static scroll measurements are shared, so they are zeroed to keep the next list's
        // scroll math from using heights recorded here.
        AppConfig.H = 0;
        AppConfig.TOPH = 0;
    }


    /**
     * Paired with the registration in onCreate. After this no handler in this fragment receives
     * events.
     */
    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BasicResult code) {

    }

    /**
     * When a successful result carries RefreshCountResult.ONE, it jumps the list to the top and
     * triggers pull-to-refresh at once, which runs onRefresh and setRefreshing(false).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCountResult refreshCountResult) {
        if (refreshCountResult != null) {
            if (refreshCountResult.isSuccess()) {
                if (refreshCountResult.getNumber() == RefreshCountResult.ONE) {
                    listView.setSelection(0);
                    refreshLayout.autoRefresh(0, 0, 1f);
                }
            }
        }
    }


    /**
     * Set by the MineLuckyTypeResult handler and read by the banner click listener. A null value
     * routes clicks to the monthly pay list.
     */
    MineLuckyTypeBean luckyBean = null;

    /**
     * The message is shown for every result, before the name check, so results meant for other
     * screens also show their message. For "MainActivity" results, the one-pay icon is shown when
     * a post bean came back and hidden otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayMonthResult payMonthResult) {
        if (payMonthResult != null) {
            try {
                showMsg(payMonthResult.getMessage());
                if (!"MainActivity".equals(payMonthResult.getNameStr())) {
                    return;
                }
                if (payMonthResult != null) {
                    if (payMonthResult.isSuccess()) {
                        if (payMonthResult.getPayMonthPostBean() != null) {
                            payOneIcon.setVisibility(View.VISIBLE);
                            String daySign = "" + ScreenUtils.getDay();
                            Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("setting_sign_in_two");
                            boolean isPop =
                                    false;
                            if (announcement != null) {
                                if (daySign.equals(announcement.getContent())) {
                                    isPop = true;
                                }
                            }
                            // The one-pay dialog appears only when the stored sign-in setting
                            // matches today's ScreenUtils.getDay() value. Writing SETTING_MAIN_ONE_PAY
                            // before showing it means the dialog opens at most once, because later
                            // results find the setting and skip it.
                            if (isPop) {
                                Announcement tempAnnouncement = SettingDbUtil.queryReadHistoryOneBean("SETTING_MAIN_ONE_PAY");
                                if (tempAnnouncement == null) {
                                    SettingDbUtil.setSettingBean("SETTING_MAIN_ONE_PAY", "", true);
                                    CommonUtils.toNoLoginDialogOneActivity(MainRecommendFragment.this.getActivity());
                                }
                            }


                        } else {
                            payOneIcon.setVisibility(View.GONE);
                        }

                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }


    /**
     * Puts the refreshed items into the first row whose id matches the result id, then reloads the
     * adapter. The local items variable shadows the field, so this.items is the shared list. An
     * empty result changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ItemListResult result) {
        if (result != null) {
            try {

                List<ListItemBean> items = result.getItems();
                if (items == null || items.size() == 0) {
                    return;
                }
                if (this.items != null && this.items.size() > 0) {
                    for (int i = 0; i < this.items.size(); i++) {
                        if (this.items.get(i) instanceof RecommendItem) {
                            RecommendItem recommendItem = (RecommendItem) this.items.get(i);
                            if (recommendItem.getId() == result.getId()) {
                                recommendItem.setItems(items);
                                break;
                            }
                        }
                    }
                    mainAdapter.reLoads(this.items);
                    mainAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

        }
    }


    /**
     * A successful result refetches history at once, bypassing the throttle. Only the logged-in
     * path records lastHistoryTime.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntListResult intListResult) {
        if (intListResult == null)
        {
            return;
        }
        if (intListResult.isSuccess()) {
            if (loginUser != null) {
                lastHistoryTime = DateTimeUtils.getNowSecondNumberTwo();
                MainPageManager.getInstance().doGetMainHistory(getActivity(), TAG);
            }else{
                loadHistoryNoLogin();
            }

        }
    }

    /**
     * Hands the tile image list to setFragmentIcons when the result succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemsBackgroundResult itemResult) {
        try {
            if (itemResult != null && itemResult != null) {
                if (itemResult.isSuccess()) {
                    setFragmentIcons(itemResult.getFragmentItemList());
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Acts only when exactly five entries arrive. It maps entry 0 to showOneImage, 1 to
     * showFiveImage, 2 to showFourImage, 3 to showThreeImage and 4 to showTwoImage. Any other
     * count leaves the tiles unchanged, and null entries leave their tile unchanged.
     */
    private void setFragmentIcons(List<ItemsListBean> fragmentItemList) {
        try {
            if (fragmentItemList != null && fragmentItemList.size() == 5) {
                ItemsListBean entry = null;
                for (int i = 0; i < fragmentItemList.size(); i++) {
                    entry = fragmentItemList.get(i);
                    if (entry != null) {
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions.fitCenter()
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        if (i == 0) {
                            if (showOneImage != null) {
                                ImageLoader.with(this)
                                        .load(entry.getFragmentDrawable())
                                        .apply(requestOptions)
                                        .into(showOneImage);
                            }
                        } else if (i == 1) {
                            if (showFiveImage != null) {
                                ImageLoader.with(this)
                                        .load(entry.getFragmentDrawable())
                                        .apply(requestOptions)
                                        .into(showFiveImage);
                            }
                        } else if (i == 4) {
                            if (showTwoImage != null) {
                                ImageLoader.with(this)
                                        .load(entry.getFragmentDrawable())
                                        .apply(requestOptions)
                                        .into(showTwoImage);
                            }
                        } else if (i == 3) {
                            if (showThreeImage != null) {
                                ImageLoader.with(this)
                                        .load(entry.getFragmentDrawable())
                                        .apply(requestOptions)
                                        .into(showThreeImage);
                            }
                        } else if (i == 2) {
                            if (showFourImage != null) {
                                ImageLoader.with(this)
                                        .load(entry.getFragmentDrawable())
                                        .apply(requestOptions)
                                        .into(showFourImage);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }



    /**
     * Resets AdLoader's error count, then requests feed ads for the "bonus_two" slot. Each
     * returned ad is inserted into items at adPosition while adPosition is within the adapter
     * list, moving 3 slots each time. If there is still room for another ad, a new load is
     * scheduled after 200 ms, so ads keep arriving until the list is filled.
     */
    private void loadFeedAds() {
        try {
            AdLoader.refershErrorNumber(0);
            AdLoader.loadAd("bonus_two",
                    null,
                    getActivity(),
                    new AdLoader.AdCallback() {
                        @Override
                        public void success(View view, String price, List<NativeExpressADView> gdtAds) {
                            // The ad view itself is not inserted here, so success only asks the
                            // adapter to redraw.
                            if(mainAdapter!=null){
                                mainAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void failed() {
                        }

                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void closed(NativeExpressADView gdtAd) {
                            try {
                                if (mainAdapter != null) {
                                    int position = (Integer) mainAdapter.getmAdViewPositionMap().get(gdtAd);
                                    mainAdapter.removeADView(position, gdtAd);
                                }
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }
                        }

                        @Override
                        public void onPrestrainCSJFeed(List<TTNativeExpressAd> csj) {
                            try {

                                boolean notify = false;
                                if (mainAdapter != null && csj != null &&
                                        csj.size() > 0) {
                                    TTNativeExpressAd csjAd = null;
                                    int len = csj.size();
                                    for (int i = 0; i < len; i++) {
                                        csjAd = csj.get(i);
                                        if (csjAd != null) {
                                            if (mainAdapter != null) {
                                                int mainSize = mainAdapter.getDaList().size();
                                                // mainSize is re-read before each insert, so
                                                // adPosition must still point inside the current
                                                // adapter list. An ad that does not fit is dropped.
                                                if (adPosition <= mainSize - 1) {
                                                    items.add(adPosition, csjAd);
                                                    mainAdapter.reLoads(items);
                                                    adPosition = adPosition + 3;
                                                    if (mainSize - 2 >= adPosition) {
                                                        notify = true;
                                                    }
                                                }
                                            }

                                        }
                                    }
                                    mainAdapter.notifyDataSetChanged();

                                    if (notify) {
                                        // The next load runs on the application thread pool after
                                        // 200 ms, so the chain of loads does not block the UI
                                        // thread.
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
                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }
                        }

                        @Override
                        public void onPrestrainBDFeed(List<NativeResponse> bd) {
                        }

                        @Override
                        public void onFailed() {

                        }

                        @Override
                        public void onPrestrainGDTFeed(List<NativeExpressADView> gdtAds) {
                            try {
                                MainRecommendFragment.this.gdtAds = gdtAds;
                                boolean notify = false;
                                NativeExpressADView gdtData = null;
                                int len = MainRecommendFragment.this.gdtAds.size();
                                for (int i = 0; i < len; i++) {
                                    gdtData = gdtAds.get(i);
                                    if (mainAdapter != null && gdtData != null) {
                                        int mainSize = mainAdapter.getDaList().size();
                                        if (adPosition <= mainSize - 1) {
                                            items.add(adPosition, gdtData);
                                            mainAdapter.reLoads(items);
                                            mainAdapter.getmAdViewPositionMap().put(gdtData, adPosition);
                                            adPosition = adPosition + 3;
                                            if (mainSize - 2 >= adPosition) {
                                                notify = true;
                                            }
                                        }
                                    }
                                }
                                mainAdapter.notifyDataSetChanged();

                                if (notify) {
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

                            } catch (Exception e) {
                                CommonUtils.getException(e);
                            }
                        }

                        @Override
                        public void onTimeout() {
                        }

                        @Override
                        public void onmTTAdNative(TTNativeExpressAd ad) {


                        }
                    },
                    null,
                    null,
                    true,
                    adNative,
                    0,null,3);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


}
