/*
 * Shows one category's recommendation feed: a ListView with a header row, a pull-to-refresh
 * layout, and a horizontal header carousel that auto-scrolls and moves with the list. initData
 * sets loaded and calls lazyLoad, which builds the content once and then asks MainPageManager for
 * data keyed by categoryName+categoryId. Results come back as a sticky RecommendsLoadResult event
 * on the main thread. onEventMainThread keeps only results with this fragment's key, rebuilds
 * items and the carousel, then calls loadFeedAds, which inserts ad objects into the same items
 * list every third slot and may chain further loads. The refreshing flag is shared by the refresh
 * worker thread, the delayed icon reset and the event handler.
 */
package com.ellara.app.mainpage.fragment.recomment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.bdtracker.RecommendItem;
import com.bytedance.bdtracker.RecommendsLoadResult;
import com.bytedance.bdtracker.BasicResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.AdSdkHelper;
import com.bytedance.bdtracker.MainRecommendAdapter;
import com.bytedance.bdtracker.HeadItem;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAllOtherAdapter;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.mainpage.activity.cartoon.MainRankingActivity;
import com.ellara.app.mainpage.activity.search.SearchActivity;
import com.ellara.app.mainpage.adapter.MainRecommendHeaderAllOtherAdapter;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页推荐
 */
public class MainRecommendAllOtherFragment extends StepOnInvisibleFragment implements BaseRecyclerViewAllOtherAdapter.OnItemClickListener {
    public static String TAG = "MainRecommendFragment";
    View rootView;
    ListView listView;
    ImageView refreshImage;
    ImageView titleImage;
    RelativeLayout refreshContainer;
    RefreshLayout refreshLayout;
    MainRecommendAdapter adapter;
    SpeedRecyclerView recyclerView;
    MainRecommendHeaderAllOtherAdapter headerAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Holds recommend entries and inserted ad objects. The same list is passed to the adapter's
     * constructor and to reLoads, and both the event handler and the ad callbacks change it in
     * place.
     */
    private List<Object> items=new ArrayList<>();
    /**
     * Last batch of express ad views from onPrestrainGDTFeed, kept so that onDestroyView can
     * destroy each one.
     */
    private List<NativeExpressADView> expressAdViews;
    private int loadCount=0,retryCount=0;
    boolean firstResume=true;
    int screenWidth=0;
    /**
     * Index in items where the next feed ad goes. It is reset from MainRecommendFragment.STATUS
     * before each request and moves forward by 3 after each insert. If it starts at 2 with
     * [a,b,c,d,e], the first ad gives [a,b,AD,c,d,e] and the next goes to index 5, so two entries
     * sit between ads.
     */
    int adInsertPosition=0;
    private View headerView;
    /**
     * True from the time a pull-to-refresh worker starts until the next result event arrives. The
     * event handler reads it to decide whether to rebuild the carousel, and the delayed reset in
     * setRefreshState restores the idle icon only when it is false.
     */
    boolean refreshing=false;
    View imageCycleView;
    /**
     * Makes sure refreshImage is made visible only once, on the first result that carries data.
     */
    boolean headerVisible=false;
    AnimationDrawable refreshAnimation;
    private String categoryName;
    private int categoryId;
    private TTAdNative adNative;
    /**
     * Single-thread timer for carousel auto-scroll. setHeads shuts down the old one and replaces
     * it; onDestroy shuts it down.
     */
    private ScheduledExecutorService autoScrollExecutor;
    /**
     * Sends the adapter's shortcut callbacks to other screens; toRefresh does nothing.
     */
    private MainRecommendAdapter.ItemClickListener itemListener = new MainRecommendAdapter.ItemClickListener() {
        @Override
        public void toClassify() {
            CommonUtils.toClassifyActivity(getActivity(), 0, 0);
        }

        @Override
        public void toRanking() {
            Intent iRanking = new Intent(getContext(), MainRankingActivity.class);
            startActivity(iRanking);
        }

        @Override
        public void toFree() {
            CommonUtils.toClassifyActivity(getActivity(), 0, 3);
        }

        @Override
        public void toEnd(){
            CommonUtils.toClassifyActivity(getActivity(), 2, 0);
        }

        @Override
        public void toSearch() {
            Intent intent=new Intent(getContext(), SearchActivity.class);
            startActivity(intent);
        }

        @Override
        public void toMore(RecommendItem recommendItem,int type) {
            if(recommendItem!=null){
                // A null item is ignored. Ids 12 and 19 open the pay-month list; any other id
                // opens the generic more-list with its id, title and type.
                if(recommendItem.getId()!=12&&recommendItem.getId()!=19){
                    CommonUtils.toMainMoreListActivity(getActivity(), "" + recommendItem.getId(), recommendItem.getTitle(),type);
                }else{
                    CommonUtils.toToPayMonthListActivity(getActivity(), "");
                }
            }

        }

        @Override
        public void toRefresh(RecommendItem recommendItem) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This registration is matched by the unregister in free(), not in onDestroy, so sticky
        // results keep arriving until free() runs.
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBusHelper.register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try{
            // Inflating only while rootView is null keeps one view tree, with its adapter and
            // listeners, across view recreation. If inflation throws, the exception is logged and
            // null is returned.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_main_recommend_all_other, container, false);
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
        //在onDestroyView时会把rootView从其父界面中删除
        return rootView;
    }

    @Override
    protected void initView() {
       try{
           // Inflated with no parent, because addHeaderView attaches it to the ListView later.
           headerView = View.inflate(getActivity(), R.layout.main_recommend_header_all_other, null);
           titleImage = headerView.findViewById(R.id.iv_main_recommend_title);
           refreshContainer = headerView.findViewById(R.id.rl_main_refresh);
           refreshImage = headerView.findViewById(R.id.iv_main_refresh);
           //ListView
           listView = rootView.findViewById(R.id.lv_content);
           refreshLayout = rootView.findViewById(R.id.refreshLayout);
           imageCycleView = rootView.findViewById(R.id.ll_main_image_cycle_view);
           recyclerView = rootView.findViewById(R.id.main_recycler_view);
           recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
           // A horizontal layout manager with a LinearSnapHelper makes each fling settle on one
           // carousel item.
           layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
           recyclerView.setLayoutManager(layoutManager);
           LinearSnapHelper snapHelper=new LinearSnapHelper();
           snapHelper.attachToRecyclerView(recyclerView);
       }catch (Exception e){
           CommonUtils.getException(e);
       }
    }
   /**
    * With isLoaded true, it hands runOnUiTread a task that stops the animation and sets the idle
    * icon, but only if refreshing is false when the task runs. With false, it starts the animated
    * icon and a worker thread that sets refreshing, sleeps 300 ms, resets adInsertPosition and
    * requests fresh data; the answer comes back through onEventMainThread.
    */
   private void setRefreshState(boolean isLoaded){
        try{
            if(isLoaded){
                BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        //刷新状态改变后回调
                        if(!refreshing){
                            if(refreshAnimation!=null&&refreshAnimation.isRunning()){
                                refreshAnimation.stop();
                            }
                        }
                        //刷新状态不再刷新 更换背景
                        if (!refreshing) {
                           refreshImage.setImageResource(R.drawable.icon_main_refresh_recommend_one);
                            refreshing = false;
                        }
                    }
                },300);
            }else{
                //刷新状态，替换刷新Image
                refreshImage.setImageResource(R.drawable.anim_pull_refresh_recommend_two);
                // The animation-list drawable set just above is cast so it can be started here and
                // stopped later from the reset task or from onDestroyView.
                refreshAnimation = (AnimationDrawable) refreshImage.getDrawable();
                refreshAnimation.start();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Set on the worker before the request is made, so the flag is already
                            // true when the matching result event is handled.
                            refreshing = true;
                            Thread.sleep(300);
                            adInsertPosition = MainRecommendFragment.STATUS;
                            // The key passed here must equal response.getNameStr(), or
                            // onEventMainThread discards the result.
                            MainPageManager.getInstance().doGetMainAllOtherRecommend(getActivity(),false,categoryName+categoryId,categoryId);
                        } catch (InterruptedException e) {
                            CommonUtils.getException(e);
                        }
                    }
                }.start();
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
    @Override
    protected void initData() {
       // Sets loaded so that lazyLoad may proceed, and creates the ad client used by loadFeedAds.
       // lazyLoad still returns at once while the fragment is not visible.
       screenWidth=ScreenUtils.getScreenWidth(getActivity());
       loaded=true;
       adInsertPosition=MainRecommendFragment.STATUS;
       adNative = AdSdkHelper.get().createAdNative(getActivity());
       lazyLoad();
    }
    /**
     * Guards initContent so setup runs once per instance. It is set only at the end of a setup
     * that did not throw, so a failed setup is tried again on the next lazyLoad.
     */
    boolean dataLoaded=false;
    /**
     * Reads the category arguments (id defaults to 0); a name of "Hot" with id 5 gives the key
     * "Hot5". It turns the layout into pull-to-refresh only and shows the idle icon. The header is
     * added before the adapter is set. The cached result for the same key is requested before any
     * network data arrives.
     */
    private void initContent() {
        try{
            categoryName=getArguments().getString("nameStr");
            categoryId=getArguments().getInt("ids",0);
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setHeaderTriggerRate(0.4f);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setVerticalScrollBarEnabled(false);
            listView.setFastScrollEnabled(false);
            setRefreshState(true);
            addHeaderView();
            adapter = new MainRecommendAdapter(getActivity(),items,getActivity(),1);
            adapter.setItemListner(itemListener);
            listView.setAdapter(adapter);
            //加载缓存数据
            MainPageManager.getInstance().doGetMainAllOtherCacheRecommend(categoryName+categoryId);
            firstResume=true;
            dataLoaded=true;
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    private void addHeaderView() {
        try {
            // Clearing the adapter first meets the ListView rule, on older platform versions, that
            // header views be added before an adapter is set.
            listView.setAdapter(null);
            addListViewItem(listView,"headview", headerView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    /**
     * Adds view as a header or footer only while the list has none, so repeated calls never stack
     * duplicates. Any other flag does nothing.
     */
    private void addListViewItem(ListView listView, String flag, View view) {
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
    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initListener() {
        // A pull on the layout starts the animated icon and the background reload in
        // setRefreshState(false).
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新更新数据
                setRefreshState(false);
            }
        });
        //列表滚动监听，同步移动轮播图区域
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Maps each list position to the height and top recorded the last time that row was
            // the first visible one.
            private SparseArray heightCache = new SparseArray(0);
            private int firstVisible = 0;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //计算列表滚动距离，并按此移动轮播图区域
                try{
                    firstVisible = firstVisibleItem;
                    // The child at index 0 is the top visible row. It is null before the list has
                    // laid out any children.
                    View itemView = view.getChildAt(0);
                    if (itemView == null) {
                        return;
                    }
                    //记录第一个可见Item的高度
                    HeightInfo heightInfo = (HeightInfo)heightCache.get(firstVisibleItem);
                    if (heightInfo == null) {
                        heightInfo = new HeightInfo();
                    }
                    heightInfo.height = (int)(itemView.getHeight());
                    heightInfo.top = itemView.getTop();
                    // Keeps the latest row height as the fallback for positions never measured.
                    // onDestroyView resets it to 0.
                    AppConfig.HTWO=heightInfo.height;
                    heightCache.append(firstVisibleItem, heightInfo);
                    int height = computeOffset();
                    if(imageCycleView!=null){
                        // Scrolling the carousel by the list's scroll distance makes it move up
                        // together with the list.
                        imageCycleView.scrollTo(0,height);
                    }
                }catch (Exception e){
                    CommonUtils.getException(e);
                }
            }
            //滚动距离 = 第一个可见Item之前各Item高度之和 - 第一个可见Item的top
            private int computeOffset() {
                int height = 0;
                try{
                    for (int i = 0; i < firstVisible; i++) {
                        HeightInfo heightInfo = (HeightInfo)heightCache.get(i);
                        if (heightInfo != null){
                            height += heightInfo.height;
                        }else if(AppConfig.HTWO!=0){
                            height += AppConfig.HTWO;
                        }
                    }

                    HeightInfo heightInfo = (HeightInfo)heightCache.get(firstVisible);
                    if (heightInfo == null) {
                        heightInfo = new HeightInfo();
                    }
                    height -= heightInfo.top;
                }catch (Exception e){
                    CommonUtils.getException(e);
                    return 0;
                }
                return height;
            }
            class HeightInfo {
                int height = 0;
                int top = 0;
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();

        if (!firstResume) {
            if(adapter!=null){
            }
        }
        firstResume = false;
    }

    @Override
    public void free() {
        //取消对EventBus的注册
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Detaching rootView lets createContentView hand the kept view to a new container
            // without it still having a parent.
            if (rootView != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            if(refreshAnimation!=null&&refreshAnimation.isRunning()){
                refreshAnimation.stop();
            }
            // Destroys each TTNativeExpressAd held in the adapter's list and clears its
            // ad-position map before the adapter is dropped.
            if(adapter!=null){
                if (null != adapter) {
                    if(null!=adapter.getDaList()) {
                        for (int i = 0; i < adapter.getDaList().size(); i++) {
                            if (adapter.getDaList().get(i) instanceof TTNativeExpressAd) {
                                TTNativeExpressAd ttNativeExpressAd = (TTNativeExpressAd) adapter.getDaList().get(i);
                                if(null!=ttNativeExpressAd){
                                    ttNativeExpressAd.destroy();
                                }
                            }
                        }
                    }
                    if(null!=adapter.getmAdViewPositionMap()){
                        adapter.getmAdViewPositionMap().clear();
                    }
                }
                adapter=null;
            }
            // Destroys the last batch of express ad views received; earlier batches are not held
            // here.
            if(expressAdViews!=null){
                for(NativeExpressADView ADView:expressAdViews){
                    ADView.destroy();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        AppConfig.HTWO=0;
    }
    /**
     * Sticky, so a result posted before registration is still delivered. In order, it closes the
     * loading dialog, ends the refresh or load-more spinner, applies the data and then requests
     * feed ads. A result whose bean is null only restores the idle icon.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecommendsLoadResult response){
        try {
            cancelOprationDialogFragment();
            // refreshing is captured and then cleared before any early return. This lets the
            // delayed icon reset treat the refresh as finished even when this result is dropped.
            boolean isRefresh=refreshing;
            refreshing=false;
            if(response==null)return;
            // Every category's fragment receives the same event type, and comparing keys keeps
            // each fragment to its own data.
            if(!(categoryName+categoryId).equals(response.getNameStr())){ return;}
            if(response.isLoadmore()){
                refreshLayout.finishLoadmore();
            }else{
                refreshLayout.finishRefresh(false);
            }
            if(response.getMainRecommendsBaseBeans()==null){
                setRefreshState(true);
                return;
            }
            if(!headerVisible){
                headerVisible=true;
                refreshImage.setVisibility(View.VISIBLE);
            }
            List<Object> ads=new ArrayList<>();
            ads.addAll(response.getMainRecommendsBaseBeans().getRecommends());

            // The carousel is rebuilt when this result answers a pull-to-refresh, or when no
            // header data has been shown yet. Otherwise a cache or load-more result leaves it as
            // it is.
            if(isRefresh||headerAdapter==null|| headerAdapter.getDatas()==null||headerAdapter.getDatas().size()<=0){
                setHeads(response.getMainRecommendsBaseBeans().getHeads());
            }
            if(response.isLoadmore()){
                if(ads!=null&&ads.size()>0) {
                    items.addAll(ads);
                }
                refreshLayout.finishLoadmore();
                adapter.append(items);
                adapter.notifyDataSetChanged();
            }else{
                // A non-load-more result replaces items. If the new page is empty, reLoads is
                // skipped and the adapter keeps what it was last given.
                items.clear();
                if(ads!=null&&ads.size()>0) {
                    items.addAll(ads);
                }
                refreshLayout.finishRefresh(false);
                if(items!=null&&items.size()>0){
                    adapter.reLoads(items);
                    adapter.notifyDataSetChanged();
                }
            }
            setRefreshState(true);
            // Ads are inserted starting from adInsertPosition as the last reset or earlier inserts
            // left it.
            loadFeedAds();
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }



    /**
     * Does nothing until initData has set loaded and while the fragment is not visible. The first
     * call that qualifies builds the content; every qualifying call resets the ad position and
     * requests fresh data for this category.
     */
    @Override
    public void lazyLoad() {
        try{
            //页面未准备好或不可见时不加载
            if(!loaded|| !visible){ return; }
            if(!dataLoaded){
                initContent();
            }
            adInsertPosition=MainRecommendFragment.STATUS;
            MainPageManager.getInstance().doGetMainAllOtherRecommend(getActivity(),false,categoryName+categoryId,categoryId);
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onInvisible() {
        clearGlide();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stopping the timer ends its posts to a RecyclerView whose fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(autoScrollExecutor!=null){
            autoScrollExecutor.shutdownNow();
        }
    }

    /**
     * Builds a new carousel adapter and scrolls to a start position. With 4 head items the start
     * is 4*3-1 = 11, placed 18dp from the start edge. Each call replaces the carousel's timer.
     */
    private void setHeads(List<HeadItem> topImages) {
        try {
            if (topImages == null && topImages.size() <= 0) { return; }
            //构造头部横向列表适配器
            headerAdapter = new MainRecommendHeaderAllOtherAdapter(getActivity(), topImages, R.layout.item_main_recommend_all_other_head);
            headerAdapter.setOnItemClickListner(this);
            recyclerView.setAdapter(headerAdapter);
            //设置适配器后滚动到初始位置
            int startPosition=0;
            if(topImages!=null&& topImages.size()>0){
                startPosition=topImages.size()*3-1;
            }
            layoutManager.scrollToPositionWithOffset(startPosition, DensityUtils.dip2px(getActivity(),18));
            layoutManager.setStackFromEnd(true);
            //每6秒自动滑动
            if(autoScrollExecutor!=null){
                autoScrollExecutor.shutdownNow();
            }
            autoScrollExecutor=Executors.newScheduledThreadPool(1);
            // Every 6 s the timer posts to the UI thread, where the step runs only while visible
            // and at least 6 wall-clock seconds after the last step. It scrolls two ahead of the
            // first visible position only if that position moved by 0 or 1 since the last step.
            // Example: last 11, now 12 scrolls to 14 and records 12; a fling to 15 skips the
            // scroll and records 15.
            autoScrollExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(visible) {
                                long time = DateTimeUtils.getNowSecondNumber();
                                int position = layoutManager.findFirstVisibleItemPosition();
                                if(lastAutoScrollTime==0||time-lastAutoScrollTime>=6){
                                    lastAutoScrollTime=time;
                                    if((position-lastAutoScrollPosition==0)||( position-lastAutoScrollPosition==1)){
                                        recyclerView.smoothScrollToPosition(position+2);
                                    }
                                    lastAutoScrollPosition=position;
                                }
                            }
                        }
                    });
                }
            }, 6, 6, TimeUnit.SECONDS);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Auto-scroll state shared by every timer setHeads creates; replacing the executor does not
     * reset it.
     */
    long lastAutoScrollTime=0;
    int lastAutoScrollPosition=0;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BasicResult event) {
    }

    /**
     * A tap on a carousel item opens its detail screen with the item's id and type. A null item,
     * or no carousel adapter yet, does nothing.
     */
    @Override
    public void onItemClickListner(View view, int position) {
        try {
            if(headerAdapter!=null){
                HeadItem headItem=headerAdapter.getItems(position);
                if(headItem==null){return;}
                CommonUtils.toCartoonDetailActivity(getActivity(),"" + headItem.getId(),false,headItem.getType());
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    /**
     * Requests a feed-ad batch through AdLoader with the shared adNative. The two prestrain
     * callbacks insert the returned ads into items, and either one may queue another loadFeedAds
     * 200 ms later on the app thread pool, so ads fill the list in batches.
     */
    private void loadFeedAds() {
        try{
            AdLoader.loadAd("bonus_two", null, getActivity(), new AdLoader.AdCallback() {
                @Override
                public void failed() {

                }

                @Override
                public void success(View view,String ids, List<NativeExpressADView> expressADViews) {
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void closed(NativeExpressADView nativeExpressADView) {
                    try{
                        if(adapter!=null){
                            // The position comes from the map filled in onPrestrainGDTFeed. A view
                            // with no entry unboxes null, which throws into the catch below, and
                            // nothing is removed.
                            int position=(Integer) adapter.getmAdViewPositionMap().get(nativeExpressADView);
                            adapter.removeADView(position,nativeExpressADView);
                        }
                    }catch (Exception e){
                        CommonUtils.getException(e);
                    }
                }

                @Override
                public void onError() {

                }

                @Override
                public void onFailed() {

                }

                @Override
                public void onTimeout() {

                }

                @Override
                public void onPrestrainBDFeed(List<NativeResponse> nrList) {

                }

                @Override
                public void onPrestrainCSJFeed(List<TTNativeExpressAd> ttNativeExpressAds) {
                    try{
                        // Nothing happens when the adapter is gone or the batch is null or empty.
                        // Null ads in the batch are skipped.
                        if(adapter!=null&&ttNativeExpressAds!=null&&ttNativeExpressAds.size()>0){
                            boolean show=false;
                            for(int i=0;i<ttNativeExpressAds.size();i++){
                                TTNativeExpressAd  ttNativeExpressAd=ttNativeExpressAds.get(i);
                                if(ttNativeExpressAd==null){  continue; }
                                if(adapter!=null) {
                                    // size is read again for each ad, after the previous reLoads.
                                    // The check passes when adInsertPosition is at most size;
                                    // equal to size appends at the end.
                                    int size = adapter.getDaList().size();
                                    if (adInsertPosition <= (size - 1) || adInsertPosition == size) {
                                        items.add(adInsertPosition, ttNativeExpressAd);
                                        adapter.reLoads(items);
                                        adInsertPosition += 3;
                                        // Example: size 7 with an insert at 2 moves the position
                                        // to 5, and 7-2 = 5 ≥ 5 queues another load. With size 6,
                                        // 4 < 5 stops the chain.
                                        if (size - 2 >= adInsertPosition) {
                                            show = true;
                                        }
                                    }
                                }
                            }
                            // One redraw after the whole batch, rather than one per inserted ad.
                            adapter.notifyDataSetChanged();
                            if(show) {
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
                    }catch (Exception e){
                        CommonUtils.getException(e);
                    }
                }

                @Override
                public void onmTTAdNative(TTNativeExpressAd ttNativeExpressAd) {

                }

                @Override
                public void onPrestrainGDTFeed(List<NativeExpressADView> expressADViews) {
                    try{
                        // Saved for onDestroyView. This replaces any earlier batch reference.
                        MainRecommendAllOtherFragment.this.expressAdViews = expressADViews;
                        boolean show=false;
                        for(int i = 0; i< MainRecommendAllOtherFragment.this.expressAdViews.size() ; i++){
                            NativeExpressADView mADView=expressADViews.get(i);
                            if(adapter!=null&&mADView!=null) {
                                int size = adapter.getDaList().size();
                                if(adInsertPosition<=(size-1)||adInsertPosition ==size){
                                    items.add(adInsertPosition, mADView);
                                    adapter.reLoads(items);
                                    // Records where the view was inserted, so closed() can find
                                    // and remove it later.
                                    adapter.getmAdViewPositionMap().put(mADView, adInsertPosition);
                                    adInsertPosition += 3;
                                    if(size-2>=adInsertPosition) {
                                        show = true;
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The same chaining rule as the TTNativeExpressAd path: another batch is
                        // queued only while at least two adapter entries remain past the next
                        // insert index.
                        if(show) {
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
                    }catch (Exception e){
                        CommonUtils.getException(e);
                    }
                }
            }, null, null, true, adNative, 0,null, 6);
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }
}
