/*
 * Shows a paged, pull-to-refresh list of recommended universe items below a horizontal tab row.
 * UniverseManager requests return their results as EventBus events on the main thread. initView
 * must run before initData, because initData sets the adapter on listContent and refreshes
 * headerAdapter. initData then requests the cached list and the tab list, and lazyLoad sends the
 * first network page once the page is visible. The list handler rebuilds the rows and four
 * id-keyed maps, which are shared with the list adapter; follow, like and vote replies update
 * single rows.
 */
package com.ellara.app.universepage.fragment;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.TabBean;
import com.bytedance.bdtracker.UniverseListBean;
import com.bytedance.bdtracker.VoteOption;

import com.bytedance.bdtracker.AdapterRefreshEvent;
import com.bytedance.bdtracker.PostResultEvent;
import com.bytedance.bdtracker.RecommendListEvent;
import com.bytedance.bdtracker.TabListEvent;
import com.bytedance.bdtracker.UniverseConcernEvent;
import com.bytedance.bdtracker.UniversePriceEvent;
import com.bytedance.bdtracker.UniverseListEvent;
import com.bytedance.bdtracker.UniverseRemoveEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.refreshheader.ClassicssNewFooter;
import com.ellara.app.universepage.adapter.UniverseAllListAdapter;
import com.ellara.app.universepage.adapter.UniverseRecommendHeaderAdapter;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.LoginResultEvent;

import com.bytedance.bdtracker.RefreshCountResult;

/**
 * Recommended universe list with a horizontal tab row on top. Replies for this page are matched by
 * the key TAG+nameStr, and cached data by "cacheUpdate"+TAG+nameStr.
 */
public class UniverseRecommendFragment extends StepOnInvisibleFragment {

    /****界面引用*****/
    public static String TAG = "UniverseRecommendFragment";
    /**
     * Created once and kept across view recreation: createView returns the same instance, and
     * onDestroyView detaches it from its parent so it can be attached again.
     */
    View rootView;
    RefreshLayout refreshLayout;
    /**
     * Page number sent with each list request. It is reset to 0 on pull-down or tab change, set to
     * 1 after a successful first page, and incremented after each successful load-more page that
     * has rows.
     */
    private int pageIndex = 0;
    LinearLayout topLayout;
    /**
     * The list uses the androidx RecyclerView, while the tab row uses the support-library
     * RecyclerView and its own LinearLayoutManager.
     */
    RecyclerView listContent; android.support.v7.widget.RecyclerView topRecyclerView;
    private String nameStr;

    /****数据容器区****/
    private List<TabBean> tabBeans = new ArrayList<>();//头部标签
    /**
     * Typed as Object because getShowId and findRow check each row with instanceof
     * UniverseListBean before reading its id.
     */
    private List<Object> dataList = new ArrayList<>();//宇宙集合
    /**
     * The four id-keyed maps are handed to allListAdapter together with the rows. They are cleared
     * on every non-load-more reply and merged with each page's maps.
     */
    private Map<Integer, LoginUserBean> userMap = new HashMap<>();
    private Map<Integer, AlbumBean> albumMap = new HashMap<>();
    private Map<Integer, ComicBean> comicMap = new HashMap<>();
    private Map<Integer, ChapterInfo> chapterMap = new HashMap<>();

    /****adapter区****/
    UniverseAllListAdapter allListAdapter;//宇宙适配器

    /****其他命名参数*****/
    //顶部的适配器
    UniverseRecommendHeaderAdapter headerAdapter;
    /**
     * Set by initData and consumed by lazyLoad, so the first network request is sent only once
     * even if lazyLoad runs again.
     */
    boolean pendingFirstLoad = false;
    /**
     * True once initData has run; lazyLoad and the RefreshCountResult handler do nothing until
     * then.
     */
    boolean isDataLoaded = false;
    /**
     * Id of the selected tab, sent with every list request. The starting value 0 matches the
     * single default tab built by addDefaultTab.
     */
    int tabId = 0;
    /**
     * currentUniverseBean, showPosition and loadingView describe the row touched by the last
     * follow or like tap. The reply handlers read them to update that row and call
     * setEnabled(loadingView, false).
     */
    UniverseListBean currentUniverseBean;//当前宇宙对象
    View loadingView;
    int showPosition = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call, so scroll state and adapters bound to the views survive
        // when the fragment's view is recreated.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_universe_all, null);
        }
        return rootView;
    }



    @Override
    protected void initView() {
        try {
            topRecyclerView = rootView.findViewById(R.id.rv_top);
            topLayout = (LinearLayout) rootView.findViewById(R.id.ll_top);
            listContent = (RecyclerView) rootView.findViewById(R.id.lv_content);
            refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);

            listContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listContent.setVerticalScrollBarEnabled(false);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
            listContent.setLayoutManager(mLayoutManager);
            // The footer is shown while a load-more request runs; the OnLoadmoreListener set in
            // initListener triggers it.
            refreshLayout.setRefreshFooter(new ClassicssNewFooter(getActivity()).setDrawableSize(20).setProgressResource(R.drawable.anim_get_new_load));

            topRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            android.support.v7.widget.LinearLayoutManager topLayoutManager = new android.support.v7.widget.LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
            topRecyclerView.setLayoutManager(topLayoutManager);
            // The adapter is built over tabBeans, and each later change passes the list again
            // through updateWithClearTwo, because TabListEvent replaces the tabBeans reference.
            headerAdapter = new UniverseRecommendHeaderAdapter(getActivity(), tabBeans,R.layout.item_universe_recommend_header);
            headerAdapter.setOnItemClickListner(new BaseRecyclerViewAdapter.ItemClickListener() {
                @Override
                public void onItemClickListner(View view, int position) {
                    try {
                        // An out-of-range position throws here and is swallowed by the catch,
                        // leaving the selection unchanged.
                        TabBean tabBean = tabBeans.get(position);
                        if (tabBean == null) {
                            return;
                        }
                        if (tabId == tabBean.getId())//如果点击的是同一个，直接返回
                            return;

                        tabId = tabBean.getId();//更换tabid
                        pageIndex = 0;//更换标签时，又重新开始计数0
                        // Clears any earlier no-more state so that load more works again for the
                        // new tab.
                        noHasMore(refreshLayout, false);
                        selectTab(position);
                        headerAdapter.updateWithClearTwo(tabBeans);
                        headerAdapter.notifyDataSetChanged();
                        topRecyclerView.scrollToPosition(0);
                        // Sent with isLoadmore false, so the reply clears the old tab's rows.
                        // Because lastTabId now differs from tabId, the list handler also scrolls
                        // back to the top.
                        UniverseManager.getInstance().doGetRecommentAllList(getActivity(), nameStr, TAG, false, pageIndex, tabId);

                    } catch (Exception e) {
                    }
                }
            });
            topRecyclerView.setAdapter(headerAdapter);
        }catch (Exception e){
        }

    }
    /**
     * Marks only the row at position as chosen. A position outside the list leaves every tab
     * unchosen.
     */
    private void selectTab(int position) {
        try {
            if (tabBeans != null && tabBeans.size() > 0) {
                for (int i = 0; i < tabBeans.size(); i++) {
                     if (i == position) {
                        tabBeans.get(i).setChoose(true);
                    } else {
                        tabBeans.get(i).setChoose(false);
                    }
                }
            }
        }catch (Exception e){
        }
    }

    //添加默认标签

    private void addDefaultTab(){
        // The loop runs once and adds a single chosen tab with id 0, so the tab row is not empty
        // before the real tab list arrives.
        try{
            for (int i = 0; i < 1; i++) {
                TabBean tabBean = new TabBean();
                tabBean.setId(i);
                if(i==0){
                    tabBean.setChoose(true);
                }else {
                    tabBean.setChoose(false);
                }
                if(i==0){
                    tabBean.setName("热门");
                }
                tabBeans.add(tabBean);
            }
        }catch (Exception e){
        }
    }
    @Override
    protected void initData() {
        // Reads the page key from the arguments. If no arguments were set, getArguments returns
        // null and this call throws, because initData has no try block.
        nameStr = getArguments().getString("nameStr");
        isDataLoaded = true;
        allListAdapter = new UniverseAllListAdapter(getActivity(), getActivity(), dataList);
        allListAdapter.setItemListner(itemListener);
        listContent.setAdapter(allListAdapter);
        // Must be set before the lazyLoad call at the end of this method, or the first network
        // page would never be requested.
        pendingFirstLoad = true;
        allListAdapter.refreshLogUserBean();
        // The cached list is shown only while nothing is loaded. Its reply comes back under
        // "cacheUpdate"+TAG+nameStr.
        if (dataList == null || dataList.size() == 0) {
//            界面的缓存数据
            UniverseManager.getInstance().doGetCacheRecommentList(TAG+nameStr,pageIndex,"cacheUpdate"+TAG+nameStr);
        }
        //添加默认的标签
        addDefaultTab();
        // The default tab is shown until a TabListEvent replaces tabBeans.
        headerAdapter.updateWithClearTwo(tabBeans);
        headerAdapter.notifyDataSetChanged();
        topRecyclerView.scrollToPosition(0);
        //拉取界面的标签
        UniverseManager.getInstance().doGetUniverseRecommendTabList(getActivity(),TAG);
        // If the page is already visible, the first page is requested now; otherwise a later
        // lazyLoad call sends it.
        lazyLoad();
    }
    private void updateEmptyState(){
        try{
            // Passes the current row count to the base class's setEmpty; any exception goes to
            // CommonUtils.getException.
            setEmpty(rootView,dataList.size());
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initListener() {
        // Pull-down restarts from page 0 for the current tab and clears the no-more state first,
        // so load more is possible again after the reply.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                noHasMore(refreshLayout, false);
                pageIndex = 0;
                UniverseManager.getInstance().doGetRecommentAllList(getActivity(), nameStr, TAG, false, pageIndex, tabId);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                // Sends the current pageIndex with isLoadmore true. pageIndex only advances when a
                // successful reply has rows, so a failed load more repeats the same page.
                UniverseManager.getInstance().doGetRecommentAllList(getActivity(), nameStr, TAG, true, pageIndex, tabId);
            }
        });
    }

    //点赞的item方法
    UniverseAllListAdapter.UniverseItemListener itemListener = new UniverseAllListAdapter.UniverseItemListener() {
        @Override
        public void onConcern(View view,int position, UniverseListBean universeListBean, LoginUserBean loginUserBean) {
            // When CommonUtils.isYK returns true, the tap sends no request.
            if (CommonUtils.isYK(getActivity())) {
                return;
            }
            // Stored before the request because the UniverseConcernEvent handler reads them to
            // find and redraw the row. setEnabled(view, true) here is paired with
            // setEnabled(loadingView, false) in the reply handler.
            showPosition = position;
            currentUniverseBean = universeListBean;//当前点赞预约的对象
            loadingView = view;
            setEnabled(loadingView,true);
            // The key TAG+nameStr lets the follow handler tell this page's replies from those of
            // other pages.
            UniverseManager.getInstance().doGetAddOrDelConcern(getActivity(), TAG + nameStr, universeListBean, loginUserBean);
        }

        @Override
        public void onPraise(View view,int position, UniverseListBean universeListBean) {
            if (CommonUtils.isYK(getActivity())) {
                return;
            }
            showPosition = position;
            currentUniverseBean = universeListBean;//当前点赞预约的对象
            loadingView = view;
            setEnabled(loadingView,true);
            // The reply is handled only when its key equals TAG+nameStr; replies from other pages
            // are dropped.
            UniverseManager.getInstance().doGetAddOrDelPrice(getActivity(), TAG + nameStr, universeListBean);
        }

        @Override
        public void onPhoto(int position,UniverseListBean universeListBean, LoginUserBean loginUserBean) {
            // Only acts when the row has a user. The position, the bean and the page key are
            // passed on when the home page is opened.
            if (loginUserBean != null) {
                //跳转之前当前点击的position和对象
                showPosition = position;
                currentUniverseBean = universeListBean;
                CommonUtils.toMimeOrOtherHomePageActivity(getActivity(),loginUserBean,universeListBean,TAG+nameStr);
            }
        }

        @Override
        public void onTP(int position,UniverseListBean universeListBean, VoteOption voteOption) {
            //点击投票按钮的回调
            if(voteOption==null||universeListBean==null){
                return;
            }
            // Uses TAG without nameStr. The result comes back as UniverseListEvent, whose handler
            // does not check a key.
            UniverseManager.getInstance().doPostChooseTPUnicerse(getActivity(),TAG,position,universeListBean,voteOption);
        }
    };

    @Override
    public void free() {
        // Unregisters the bus subscription made in onCreate. Until free is called, the handlers
        // below keep receiving events even while the view is destroyed.
        EventBusHelper.unregister(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Removes the kept rootView from its old parent, since Android rejects adding a view
            // that already has a parent when createView returns it again.
            if (rootView != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void lazyLoad() {
        // Both are needed: isDataLoaded ensures nameStr and the adapter exist, and isVisibleToUser
        // delays the network request until the page is shown.
        if (!isDataLoaded||!isVisibleToUser) {
            // 数据未就绪或界面不可见，不加载数据
            return;
        }

        if(pendingFirstLoad){
            pendingFirstLoad = false;
            UniverseManager.getInstance().doGetRecommentAllList(getActivity(), nameStr, TAG, false, pageIndex, tabId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }




    //数据监听方法
    int lastTabId=0;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecommendListEvent recommendListEvent) {
        if (recommendListEvent == null) {
            return;
        }
        // Network reply for this page. Cached data is handled in the second branch under the
        // cacheUpdate key.
        if((TAG+nameStr).equals(recommendListEvent.getNameStr())){
            // The matching indicator is stopped whether or not the request succeeded.
            if(recommendListEvent.isLoadmore()){
                refreshLayout.finishLoadmore();
            }else {
                refreshLayout.finishRefresh(false);
            }
            if (recommendListEvent.isSuccess()) {
                if(!recommendListEvent.isLoadmore()){//如果是刷新，直接清空之前的数据
                    dataList.clear();
                    userMap.clear();
                    albumMap.clear();
                    comicMap.clear();
                    chapterMap.clear();
                }
                // An empty page on refresh leaves the list cleared and shows the empty state. On
                // load more, the existing rows stay, and checkHasMore turns load more off in both
                // cases.
                if(recommendListEvent.getListBeans()==null||recommendListEvent.getListBeans().size()==0){
                    //显示空界面
                    allListAdapter.notifyDataSetChanged();
                    updateEmptyState();
                    checkHasMore(recommendListEvent.getListBeans());
                    return;
                }
                mergeUsers(recommendListEvent.getUsers());
                mergeAlbums(recommendListEvent.getAlbums());
                mergeChapters(recommendListEvent.getChapters());
                mergeComics(recommendListEvent.getComics());
                //设置正确页数
                pageIndex =recommendListEvent.isLoadmore()?pageIndex+1:1;
                dataList.addAll(recommendListEvent.getListBeans());
                checkHasMore(recommendListEvent.getListBeans());
                allListAdapter.setUsers(userMap);
                allListAdapter.setAlbums(albumMap);
                allListAdapter.setChapters(chapterMap);
                allListAdapter.setComics(comicMap);
                allListAdapter.setDate(dataList);
                allListAdapter.notifyDataSetChanged();
                updateEmptyState();
                // After a tab switch lastTabId differs from tabId, so every row is redrawn and the
                // list scrolls to the top; later pages of the same tab keep the scroll position.
                if(lastTabId!=tabId){//全部刷新
                    allListAdapter.notifyItemRangeChanged(0,dataList.size());
                    listContent.scrollToPosition(0);
                }
                lastTabId = tabId;
            }
        }else if(("cacheUpdate"+TAG+nameStr).equals(recommendListEvent.getNameStr())){//缓存数据显示
            if(recommendListEvent.getListBeans()==null||recommendListEvent.getListBeans().size()==0){
                //显示空界面
                updateEmptyState();
                return;
            }
            if(!recommendListEvent.isLoadmore()){
                dataList.clear();
                userMap.clear();
                albumMap.clear();
                comicMap.clear();
                chapterMap.clear();
            }

            mergeUsers(recommendListEvent.getUsers());
            mergeAlbums(recommendListEvent.getAlbums());
            mergeChapters(recommendListEvent.getChapters());
            mergeComics(recommendListEvent.getComics());
            dataList.addAll(recommendListEvent.getListBeans());
            allListAdapter.setUsers(userMap);
            allListAdapter.setAlbums(albumMap);
            allListAdapter.setChapters(chapterMap);
            allListAdapter.setComics(comicMap);
            allListAdapter.setDate(dataList);
            allListAdapter.notifyDataSetChanged();
            updateEmptyState();
            // Fewer than 10 cached rows turns load more off; a later network reply with rows turns
            // it back on through checkHasMore.
            if(dataList!=null&&dataList.size()<10){//没有更多
                noHasMore(refreshLayout,true);
            }
        }



    }

    /**
     * A null or empty page sets the no-more state; any page with rows clears it.
     */
    private void checkHasMore(List<UniverseListBean> listBeans) {
        if (listBeans != null && listBeans.size() > 0) {
            noHasMore(refreshLayout,false);
        } else {
            noHasMore(refreshLayout,true);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostResultEvent postResultEvent) {
        if (postResultEvent == null) {
            return;
        }
        postResultEvent.isSuccess();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseListEvent universeListEvent) {
        if (universeListEvent == null) {
            return;
        }
        // Redraws the voted row from the bean and its vote options. There is no key check, so vote
        // replies from other pages also reach this adapter.
        if(universeListEvent.isSuccess()){
           allListAdapter.updataView(universeListEvent.getUnicerseListBean(),universeListEvent.getUniverseVoteOptionsBean());
        }
    }
    //关注事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseConcernEvent universeConcernEvent) {
        if (universeConcernEvent == null) {
            return;
        }
        // A reply from another page is applied only if an item with the same id is in this list.
        // The bean and position are then taken from this list. Example: item id 42 followed
        // elsewhere and shown here at row 5 gives showPosition 5.
        if(!(TAG+nameStr).equals(universeConcernEvent.getNameStr())){
            if(universeConcernEvent.getUnicerseListBean()==null||findRow(universeConcernEvent.getUnicerseListBean())<0){
                return;
            }
            currentUniverseBean = universeConcernEvent.getUnicerseListBean();
            showPosition = getShowId();
        }
        if (universeConcernEvent.isSuccess() && allListAdapter != null) {
            // Updates the bean's follow flag before redrawing, so the row reflects the new state.
            currentUniverseBean.setIs_focus(universeConcernEvent.isAdd());
            allListAdapter.updataView(showPosition, listContent, currentUniverseBean, false,universeConcernEvent.isAdd());
        }
        // Runs whether or not the request succeeded.
        setEnabled(loadingView,false);
    }

    /**
     * Returns the index of the last row whose id equals currentUniverseBean's id. If no row
     * matches or the adapter is empty, it falls back to showPosition.
     */
    public int getShowId(){
        //对id进行重新筛选
        int showId = showPosition;
        if(allListAdapter!=null&&allListAdapter.getDaList()!=null&&allListAdapter.getDaList().size()>0){
            for(int i=0;i<allListAdapter.getDaList().size();i++){
                if(allListAdapter.getDaList().get(i) instanceof UniverseListBean){
                    if(currentUniverseBean.getId() == ((UniverseListBean)allListAdapter.getDaList().get(i)).getId()){
                        showId = i;
                    }
                }
            }
        }
        return showId;
    }

    /**
     * Returns the index of the last row with the same id as bean, or -1 when none matches or the
     * adapter is missing.
     */
    private int findRow(UniverseListBean bean) {
        int row = -1;
        if (allListAdapter != null && allListAdapter.getDaList() != null) {
            for (int i = 0; i < allListAdapter.getDaList().size(); i++) {
                if (allListAdapter.getDaList().get(i) instanceof UniverseListBean
                        && bean.getId() == ((UniverseListBean) allListAdapter.getDaList().get(i)).getId()) {
                    row = i;
                }
            }
        }
        return row;
    }
    //点赞事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniversePriceEvent universePriceEvent) {
        if (universePriceEvent == null) {
            return;
        }
        // Unlike follow replies, like replies from other pages are ignored, so showPosition and
        // currentUniverseBean always come from this page's last tap.
        if(!(TAG+nameStr).equals(universePriceEvent.getNameStr())){
            return;
        }
        if (universePriceEvent.isSuccess() && allListAdapter != null) {
            currentUniverseBean.setIs_price(universePriceEvent.isAdd());
            allListAdapter.updataView(showPosition, listContent,currentUniverseBean,true,universePriceEvent.isAdd());
        }
        setEnabled(loadingView,false);
    }

    /**
     * After a successful PullEvent, the adapter reloads its logged-in user and redraws every row;
     * the LoginResultEvent handler below does the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullEvent logoutEvent) {
        if (logoutEvent == null) {
            return;
        }
        if (logoutEvent.isSuccess()) {
            if(allListAdapter!=null) {
                allListAdapter.refreshLogUserBean();
                allListAdapter.notifyDataSetChanged();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent resultEvent) {
        if (resultEvent == null) {
            return;
        }
        if (resultEvent.isSuccess()) {
            if(allListAdapter!=null) {
                allListAdapter.refreshLogUserBean();
                allListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Entries from userMap2 overwrite entries with the same id through putAll. A null or empty
     * userMap2 leaves the map unchanged, and exceptions go to CommonUtils.getException.
     */
    private void mergeUsers(Map<Integer, LoginUserBean> userMap2) {
        try {
            if (userMap2 != null && userMap2.size() > 0) {
                if (userMap != null && userMap.size() > 0) {
                    Set<Integer> keys = userMap.keySet();
                    for (Integer key : keys) {
                        if (userMap.get(key).equals(userMap2.get(key))) {
                            userMap.remove(userMap.get(key));
                        }
                    }
                    userMap.putAll(userMap2);
                } else {
                    userMap.putAll(userMap2);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Same merge as mergeUsers, applied to albums.
     */
    private void mergeAlbums(Map<Integer, AlbumBean> albumMap2) {
        try {
            if (albumMap2 != null && albumMap2.size() > 0) {
                if (albumMap != null && albumMap.size() > 0) {
                    Set<Integer> keys = albumMap.keySet();
                    for (Integer key : keys) {
                        if (albumMap.get(key) == albumMap2.get(key)) {
                            albumMap.remove(albumMap.get(key));
                        }
                    }
                    albumMap.putAll(albumMap2);
                } else {
                    albumMap.putAll(albumMap2);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Same merge as mergeUsers, applied to chapters.
     */
    private void mergeChapters(Map<Integer, ChapterInfo> chapterMap2) {
        try {
            if (chapterMap2 != null && chapterMap2.size() > 0) {
                if (chapterMap != null && chapterMap.size() > 0) {
                    Set<Integer> keys = chapterMap.keySet();
                    for (Integer key : keys) {
                        if (chapterMap.get(key) == chapterMap2.get(key)) {
                            chapterMap.remove(chapterMap.get(key));
                        }
                    }
                    chapterMap.putAll(chapterMap2);
                } else {
                    chapterMap.putAll(chapterMap2);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Same merge as mergeUsers, applied to comics.
     */
    private void mergeComics(Map<Integer, ComicBean> comicMap2) {
        try {
            if (comicMap2 != null && comicMap2.size() > 0) {
                if (comicMap != null && comicMap.size() > 0) {
                    Set<Integer> keys = comicMap.keySet();
                    for (Integer key : keys) {
                        if (comicMap.get(key) == comicMap2.get(key)) {
                            comicMap.remove(comicMap.get(key));
                        }
                    }
                    comicMap.putAll(comicMap2);
                } else {
                    comicMap.putAll(comicMap2);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    //移除条目事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseRemoveEvent removeEvent){
        // Removal is not filtered by page key; the adapter gets the bean and the empty state is
        // rechecked.
        if(removeEvent!=null){
            if(removeEvent.isSuccess()){
                if(allListAdapter!=null){
                    allListAdapter.removeData(removeEvent.getUnicerseListBean());
                    updateEmptyState();
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCountResult numberEvent) {
        if (numberEvent == null) {
            return;
        }
        // Ignored until initData has run and while the page is hidden, so only the visible page
        // reacts.
        if (!isDataLoaded||!isVisibleToUser) {
            // 数据未就绪或界面不可见，不处理
            return;
        }
        // When the count equals RefreshCountResult.ZERO, the list jumps to the top and autoRefresh
        // starts the layout's refresh, which runs the onRefresh listener from initListener.
        if (numberEvent.isSuccess() && numberEvent.getNumber() == RefreshCountResult.ZERO) {
            listContent.scrollToPosition(0);
            refreshLayout.autoRefresh(0, 0, 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent adapterRefreshEvent){
        if(adapterRefreshEvent==null){
            return;
        }
        try{
            // The try block covers calls that arrive before initData has created allListAdapter.
            allListAdapter.notifyDataSetChanged();
        }catch (Exception e){}
    }
    //标签列表监听方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabListEvent listEvent) {
        try {
            // A null or empty tab list keeps the current tabs, such as the default tab.
            if (listEvent == null || (listEvent.getTabBeans() == null || listEvent.getTabBeans().size() == 0))
                return;
            // Replaces the list reference, selects its first tab and takes that tab's id. No list
            // request is sent here, so the next refresh or load more uses the new tabId.
            tabBeans = listEvent.getTabBeans();
            if (tabBeans != null && tabBeans.size() > 0) {
                    tabBeans.get(0).setChoose(true);
                tabId = tabBeans.get(0).getId();//设置标签id
            }
            headerAdapter.updateWithClearTwo(tabBeans);
            headerAdapter.notifyDataSetChanged();
            topRecyclerView.scrollToPosition(0);
        } catch (Exception e) {
        }

    }

    @Override
    protected void handleMessage(Message message) {
    }
}
