/*
 * Shows a paged list of feed posts in a RecyclerView inside a pull-to-refresh layout. Requests go
 * through UniverseManager and results come back as EventBus events handled on the main thread.
 * initData builds the adapter, asks for a cached list, then lazyLoad requests the first live page
 * once the fragment is initialized and visible. List results replace or extend dataList and four
 * id-keyed lookup maps that the adapter reads when drawing rows. Follow and like taps store the
 * tapped row, position and view in fields that the matching result event reads later.
 */
package com.ellara.app.universepage.fragment;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.UniverseListBean;
import com.bytedance.bdtracker.VoteOption;

import com.bytedance.bdtracker.AdapterRefreshEvent;
import com.bytedance.bdtracker.CloseEvent;
import com.bytedance.bdtracker.ShareResultEvent;
import com.bytedance.bdtracker.UniverseConcernEvent;
import com.bytedance.bdtracker.UniversePriceEvent;
import com.bytedance.bdtracker.RecommendListEvent;
import com.bytedance.bdtracker.UniverseRemoveEvent;
import com.bytedance.bdtracker.PostResultEvent;
import com.bytedance.bdtracker.UniverseListEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.refreshheader.ClassicssNewFooter;
import com.ellara.app.universepage.adapter.UniverseAllListAdapter;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.UserDao;

import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.LoginResultEvent;
import com.bytedance.bdtracker.LoginUserEvent;

import com.bytedance.bdtracker.RefreshCountResult;

/**
 * Paged feed fragment whose requests and events are matched by the key TAG + nameStr, so instances
 * with different nameStr values only react to their own results. The cache request uses the
 * separate key "cacheUpdate" + TAG + nameStr.
 */
public class UniverseConcernFragment extends StepOnInvisibleFragment {

    /**
     * Prefix of every request key built here; list, remove-independent vote requests and the list
     * call itself also receive it on its own as a separate argument.
     */
    public static String TAG = "UniverseConcernFragment";
    RecyclerView recyclerView;
    View rootView;
    UniverseAllListAdapter adapter;
    RefreshLayout refreshLayout;
    /**
     * Next page number sent with list requests: refresh and requestFirstPage set 0, a successful
     * first page sets 1, and each successful load-more page adds one, so after the first page and
     * two load-more pages it is 3.
     */
    private int pageIndex = 0;
    LoginUserBean loginUser;
    /**
     * Holds Object rows because getShowId and the share, post and close handlers check each
     * element with instanceof before treating it as a UniverseListBean; the adapter is built on
     * this same list and receives it again through setDate.
     */
    private List<Object> dataList = new ArrayList<>();
    LinearLayout topLayout;
    /**
     * Id-keyed lookup maps merged from each list result, cleared on a first page or cache result,
     * and passed to the adapter after every merge.
     */
    private Map<Integer, LoginUserBean> userMap = new HashMap<>();
    private Map<Integer, AlbumBean> albumMap = new HashMap<>();

    private Map<Integer, ComicBean> comicMap = new HashMap<>();
    private Map<Integer, ChapterInfo> chapterMap = new HashMap<>();

    /**
     * Row of the last follow, like or avatar tap; the follow and like result handlers write their
     * new flag into it.
     */
    UniverseListBean universeBean;
    /**
     * View passed to setEnabled(..., true) when a tap sends a request and to setEnabled(...,
     * false) when its result arrives.
     */
    View concernView;
    /**
     * Read from the "nameStr" argument in initData, so request keys built before that call contain
     * null instead.
     */
    private String nameStr;
    /**
     * Set only by initData; lazyLoad and the refresh-count handler do nothing until it is true.
     */
    private boolean isInitialized;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view exists, and free() is the only place that
        // unregisters, so events can reach handlers that touch views and the adapter before
        // initData has set them.
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and returned again on later calls; onDestroyView detaches
        // it from its old parent so it can be attached to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_universe_all, null);
        }
        return rootView;
    }


    @Override
    protected void initView() {
        topLayout = rootView.findViewById(R.id.ll_top);
        topLayout.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.lv_content);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The footer is the spinner shown while a load-more request from bindListeners is running.
        refreshLayout.setRefreshFooter(new ClassicssNewFooter(getActivity())
                .setDrawableSize(20)
                .setProgressResource(R.drawable.anim_get_new_load));
    }

    @Override
    protected void initData() {
        loginUser = UserDao.queryUserOne();
        // Requires arguments holding "nameStr"; with no arguments bundle this call throws.
        nameStr = getArguments().getString("nameStr");
        isInitialized = true;
        adapter = new UniverseAllListAdapter(getActivity(), getActivity(), dataList);
        adapter.setItemListner(listener);
        recyclerView.setAdapter(adapter);
        // Marks the first live page as owed, so the lazyLoad call below, or a later one once
        // visible, sends exactly one request.
        needLoad = true;
        adapter.refreshLogUserBean();
        // A list that already holds rows, because the fragment field outlived an earlier view,
        // skips the cache request.
        if (dataList == null || dataList.size() == 0) {
            // The third argument is the cache key matched by the second branch of the
            // RecommendListEvent handler.
            UniverseManager.getInstance().doGetCacheRecommentList(TAG + nameStr, pageIndex, "cacheUpdate" + TAG + nameStr);
        }
        lazyLoad();
    }

    /**
     * Passes the current row count, so an empty list shows the empty layout and a non-empty one
     * hides it.
     */
    private void updateEmptyView() {
        try {
            setEmpty(rootView, dataList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Shows the empty layout only when size is 0, but sets its text and icon either way: offline
     * gives the no-network text and icon, an online guest (is_guest "1") gets a login prompt with
     * a login button, and any other user gets the plain empty text.
     */
    @Override
    public void setEmpty(View viewX, int size) {
        try {
            View view = viewX.findViewById(R.id.layout_empty);
            TextView tvEmptyTitle = viewX.findViewById(R.id.tv_empty_title);
            ImageView imgEmpty = viewX.findViewById(R.id.iv_empty);
            TextView tvToLogin = viewX.findViewById(R.id.tv_to_login);
            if (view != null) {
                if (size > 0) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                if (tvEmptyTitle != null) {
                    if (isHasNet(getActivity())) {
                        // Reads the stored user again rather than the loginUser field, so a login
                        // that has not yet updated that field already changes the message.
                        LoginUserBean userBean = UserDao.queryUserOne();
                        if (userBean != null && "1".equals(userBean.getIs_guest())) {
                            tvEmptyTitle.setText("关注需要登录哦～");
                            if (tvToLogin != null) {
                                tvToLogin.setVisibility(View.VISIBLE);
                                if (imgEmpty != null) {
                                    imgEmpty.setImageResource(R.drawable.icon_show_empty);
                                }
                                // A new click listener replaces the old one on each call, and each
                                // one opens the login dialog.
                                tvToLogin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CommonUtils.toLoginDialogActivity(getActivity(), false);
                                    }
                                });
                            }
                        } else {
                            tvToLogin.setVisibility(View.GONE);
                            tvEmptyTitle.setText("这里还没有内容哦");
                        }

                        if (imgEmpty != null) {
                            imgEmpty.setImageResource(R.drawable.icon_show_empty);
                        }
                    } else {
                        tvEmptyTitle.setText("网络断开了");
                        if (imgEmpty != null) {
                            imgEmpty.setImageResource(R.drawable.icon_no_has_net);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


    }

    @Override
    protected void bindListeners() {
        // Pull-to-refresh turns load-more back on first, then asks for page 0 as a non-load-more
        // request, so the result clears the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                noHasMore(UniverseConcernFragment.this.refreshLayout, false);
                pageIndex = 0;
                UniverseManager.getInstance().doGetRecommentAllList(getActivity(), nameStr, TAG, false, pageIndex);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Sends the current pageIndex, which only the result handler advances.
                UniverseManager.getInstance().doGetRecommentAllList(getActivity(), nameStr, TAG, true, pageIndex);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }


    @Override
    public void onInvisible() {

    }

    @Override
    public void free() {
        // The only unregister call, paired with the register in onCreate.
        EventBusHelper.unregister(this);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // A root with no parent makes getParent() return null, and the cast and call then
            // throw into the catch below, which also skips clearGlide.
            if (rootView != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * One-shot flag: lazyLoad clears it before sending, so later visibility changes do not request
     * again.
     */
    boolean needLoad = false;

    @Override
    public void lazyLoad() {
        if (!isInitialized || !isVisibleToUser) {
            return;
        }
        if (needLoad) {
            needLoad = false;
            UniverseManager.getInstance().doGetRecommentAllList(getActivity(), nameStr, TAG, false, pageIndex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The spinner is stopped before the key is checked, so a list result for another instance or
     * for the cache also ends this fragment's refresh or load-more animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecommendListEvent user) {
        if (user != null) {
            if (user.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh(false);
            }
            // A guest never has the list filled from live or cache results; only the empty view is
            // updated.
            if (loginUser != null && "1".equals(loginUser.getIs_guest())) {
                updateEmptyView();
                return;
            }
            if ((TAG + nameStr).equals(user.getNameStr())) {
                if (user.isSuccess()) {
                    // A first page replaces the list and all four maps, while a load-more page
                    // keeps them and appends.
                    if (!user.isLoadmore()) {
                        dataList.clear();
                        userMap.clear();
                        albumMap.clear();
                        comicMap.clear();
                        chapterMap.clear();
                    }
                    // An empty page still redraws, so a cleared list shows as empty, and it turns
                    // load-more off.
                    if (user.getListBeans() == null || user.getListBeans().size() == 0) {
                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                        updateNoMore(user.getListBeans());
                        return;
                    }
                    mergeUsers(user.getUsers());
                    mergeAlbums(user.getAlbums());
                    mergeChapters(user.getChapters());
                    mergeComics(user.getComics());
                    // A first page sets 1 whatever was sent; a load-more page increments the
                    // current value, for example 1 becomes 2.
                    pageIndex = user.isLoadmore() ? ++pageIndex : 1;
                    dataList.addAll(user.getListBeans());
                    updateNoMore(user.getListBeans());
                    adapter.setUsers(userMap);
                    adapter.setAlbums(albumMap);
                    adapter.setChapters(chapterMap);
                    adapter.setComics(comicMap);
                    adapter.setDate(dataList);
                    adapter.notifyDataSetChanged();
                }
                updateEmptyView();
            } else if (("cacheUpdate" + TAG + nameStr).equals(user.getNameStr())) {
                dataList.clear();
                userMap.clear();
                albumMap.clear();
                comicMap.clear();
                chapterMap.clear();
                mergeUsers(user.getUsers());
                mergeAlbums(user.getAlbums());
                mergeChapters(user.getChapters());
                mergeComics(user.getComics());
                dataList.addAll(user.getListBeans());
                adapter.setUsers(userMap);
                adapter.setAlbums(albumMap);
                adapter.setChapters(chapterMap);
                adapter.setComics(comicMap);
                adapter.setDate(dataList);
                adapter.notifyDataSetChanged();
                updateEmptyView();
                // A cached list with fewer than 10 rows turns load-more off. The next non-empty page
                // turns it back on.
                if (dataList != null && dataList.size() < 10) {
                    noHasMore(refreshLayout, true);
                }
            }
        }
    }

    /**
     * A non-empty page means more may follow and turns load-more on; a null or empty page turns it
     * off.
     */
    private void updateNoMore(List<UniverseListBean> universeListBeans) {
        if (universeListBeans != null && universeListBeans.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }


    //关注回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseConcernEvent concern) {
        if (concern != null) {

            // Events from another key are still applied. The row is taken from the event and its
            // position is looked up by id. Events with this key use the row and position stored by
            // onConcern. An event for a post that is not in this list is ignored.
            if (!(TAG + nameStr).equals(concern.getNameStr())) {
                if (concern.getUnicerseListBean() == null) {
                    return;
                }
                // The stored tap state is kept aside, so a foreign event for a post missing here
                // leaves a request still in progress untouched.
                UniverseListBean pendingBean = universeBean;
                int pendingPosition = showPosition;
                universeBean = concern.getUnicerseListBean();
                // Reset to -1 so getShowId reports -1 when no row in the adapter has the event's
                // id.
                showPosition = -1;
                showPosition = getShowId();
                if (showPosition < 0) {
                    universeBean = pendingBean;
                    showPosition = pendingPosition;
                    return;
                }
            }
            if (concern.isSuccess()) {
                if (adapter != null) {
                    // For this key, universeBean and showPosition come from onConcern; the last
                    // argument false marks a follow update, while the like handler passes true.
                    universeBean.setIs_focus(concern.isAdd());
                    adapter.updataView(showPosition, recyclerView, universeBean, false, concern.isAdd());
                }
            }
            // Runs whether or not the request succeeded, undoing the setEnabled(..., true) from
            // the tap.
            setEnabled(concernView, false);
        }
    }

    /**
     * Scans the adapter's rows for a UniverseListBean whose id equals universeBean's and stores
     * its index; the last match wins, and with no match the field keeps its previous value.
     * Example: rows [header, post 7, post 9] and universeBean id 9 give 2.
     */
    public int getShowId() {
        if (adapter != null && adapter.getDaList() != null && adapter.getDaList().size() > 0) {
            for (int i = 0; i < adapter.getDaList().size(); i++) {
                if (adapter.getDaList().get(i) instanceof UniverseListBean) {
                    if (universeBean.getId() == ((UniverseListBean) adapter.getDaList().get(i)).getId()) {
                        showPosition = i;
                    }
                }
            }
        }
        return showPosition;
    }


    //点赞回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniversePriceEvent priceEvent) {
        if (priceEvent != null) {
            // Unlike follow results, like results for other keys are dropped, so only the instance
            // that sent the request updates the stored row.
            if (!(TAG + nameStr).equals(priceEvent.getNameStr())) {  //过滤出对应fragment
                return;
            }
            if (priceEvent.isSuccess()) {
                if (adapter != null) {
                    universeBean.setIs_price(priceEvent.isAdd());
                    adapter.updataView(showPosition, recyclerView, universeBean, true, priceEvent.isAdd());
                }
            }
            setEnabled(concernView, false);
        }
    }


    //退出
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullEvent user) {
        if (user != null) {
            if (user.isSuccess()) {
                loginUser = UserDao.queryUserOne();
                dataList.clear();
                adapter.refreshLogUserBean();
                adapter.setDate(dataList);
                adapter.notifyDataSetChanged();
                updateEmptyView();
                requestFirstPage();
            }
        }
    }

    int showPosition = 0;

    /**
     * Callbacks from the adapter's rows; follow and like record position, row and view before
     * sending, because their result events carry none of them for this key.
     */
    UniverseAllListAdapter.UniverseItemListener listener = new UniverseAllListAdapter.UniverseItemListener() {


        @Override
        public void onConcern(View view, int position, UniverseListBean universeListBean, LoginUserBean userBean) {
            // When CommonUtils.isYK is true, nothing is stored or sent.
            if (CommonUtils.isYK(getActivity())) {
                return;
            }
            // The position comes from the adapter, so it becomes stale if rows are inserted or
            // removed before the result arrives.
            showPosition = position;
            universeBean = universeListBean;
            concernView = view;
            setEnabled(concernView, true);
            UniverseManager.getInstance().doGetAddOrDelConcern(getActivity(), TAG + nameStr, universeListBean, userBean);
        }

        @Override
        public void onPraise(View v,int position, UniverseListBean universeListBean) {
            if (CommonUtils.isYK(getActivity())) {
                return;
            }
            showPosition = position;
            universeBean = universeListBean;
            concernView = v;
            setEnabled(concernView, true);
            UniverseManager.getInstance().doGetAddOrDelPrice(getActivity(), TAG + nameStr, universeListBean);
        }

        @Override
        public void onPhoto(int position, UniverseListBean universeListBean, LoginUserBean userBean) {
            // Position and row are stored even when userBean is null, in which case no page opens.
            showPosition = position;
            universeBean = universeListBean;
            if(userBean!=null){
                CommonUtils.toMimeOrOtherHomePageActivity(getActivity(), userBean, universeListBean, TAG + nameStr);
            }
        }

        @Override
        public void onTP(int position, UniverseListBean universeListBean, VoteOption voteOption) {
            if (voteOption != null && universeListBean != null) {
                // Sends TAG alone as the key; the UniverseListEvent handler applies vote results
                // without any key check.
                UniverseManager.getInstance().doPostChooseTPUnicerse(getActivity(), TAG, position, universeListBean, voteOption);
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseRemoveEvent delEvent) {
        if (delEvent != null) {
            if (delEvent.isSuccess()) {
                if (adapter != null) {
                    adapter.removeData(delEvent.getUnicerseListBean());
                    updateEmptyView();
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshCountResult numberEvent) {
        if (numberEvent != null) {
            if (!isInitialized || !isVisibleToUser) {
                return;
            }
            if (numberEvent.isSuccess()) {
                if (numberEvent.getNumber() == RefreshCountResult.ZERO) {
                    recyclerView.scrollToPosition(0);
                    refreshLayout.autoRefresh(0, 0, 1);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseListEvent listEvent) {
        if (listEvent != null) {
            if (listEvent.isSuccess()) {

                // Passes the event's row and vote options to the adapter; there is no key filter
                // and no null check on adapter.
                adapter.updataView(listEvent.getUnicerseListBean(), listEvent.getUniverseVoteOptionsBean());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent adapterRefreshEvent) {
        if (adapterRefreshEvent != null) {
            try {
                // Any exception here, such as an adapter not yet created, is swallowed.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }

    }

    /**
     * 更新或插入数据
     * Subscribe注解告诉订阅者，应当在主线程进⾏调⽤，以避免UI访问异常
     *
     * @param shareResultEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareResultEvent shareResultEvent) {
        // Only the first bean of the event is checked: when a row with the same id is already in
        // dataList nothing is added, so a second event for post 12 after one already inserted it
        // changes nothing.
        try {
            if (shareResultEvent != null && shareResultEvent.isSuccess() && shareResultEvent.getListBeans() != null && shareResultEvent.getListBeans().size() > 0) {
                boolean isadd = true;
                if (dataList != null && dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i) != null && dataList.get(i) instanceof UniverseListBean) {
                            if (((UniverseListBean) dataList.get(i)).getId() == ((UniverseListBean) shareResultEvent.getListBeans().get(0)).getId()) {
                                isadd = false;
                                break;
                            }
                        }
                    }
                }
                addNewUniverse(isadd, shareResultEvent.getUsers(), shareResultEvent.getAlbums(), shareResultEvent.getChapters(), shareResultEvent.getComics(), shareResultEvent.getListBeans());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Inserts only listBeans.get(0) at position 0 after merging the event's maps; the adapter is
     * told of a single insertion and the list scrolls to the top. With isadd false nothing
     * happens.
     */
    private void addNewUniverse(boolean isadd, Map<Integer, LoginUserBean> users, Map<Integer, AlbumBean> albums, Map<Integer, ChapterInfo> chapters, Map<Integer, ComicBean> comics, List<UniverseListBean> listBeans) {
        if (isadd) {
            try {
                adapter.refreshLogUserBean();
                mergeUsers(users);
                mergeAlbums(albums);
                mergeChapters(chapters);
                mergeComics(comics);
                // The row is added to dataList before setDate and addData, so the adapter already
                // holds it when the insertion is announced.
                dataList.add(0, listBeans.get(0));
                adapter.setUsers(userMap);
                adapter.setAlbums(albumMap);
                adapter.setChapters(chapterMap);
                adapter.setComics(comicMap);
                adapter.setDate(dataList);
                adapter.addData(0);
                recyclerView.scrollToPosition(0);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 更新或插入数据
     * Subscribe注解告诉订阅者，应当在主线程进⾏调⽤，以避免UI访问异常
     *
     * @param postResultEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostResultEvent postResultEvent) {
        // Same first-bean id check and insertion as the share handler, for post results.
        try {
            if (postResultEvent != null && postResultEvent.isSuccess() && postResultEvent.getListBeans() != null && postResultEvent.getListBeans().size() > 0) {
                boolean isadd = true;
                if (dataList != null && dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i) != null && dataList.get(i) instanceof UniverseListBean) {
                            if (((UniverseListBean) dataList.get(i)).getId() == ((UniverseListBean) postResultEvent.getListBeans().get(0)).getId()) {
                                isadd = false;
                                break;
                            }
                        }
                    }
                }
                addNewUniverse(isadd, postResultEvent.getUsers(), postResultEvent.getAlbums(), postResultEvent.getChapters(), postResultEvent.getComics(), postResultEvent.getListBeans());
            }
        } catch (Exception e) {

        }
    }


    /**
     * 更新或插入数据
     * Subscribe注解告诉订阅者，应当在主线程进⾏调⽤，以避免UI访问异常
     *
     * @param closeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent closeEvent) {
        // Same first-bean id check and insertion as the share handler, for close results.
        try {
            if (closeEvent != null && closeEvent.isSuccess() && closeEvent.getListBeans() != null && closeEvent.getListBeans().size() > 0) {
                boolean isadd = true;
                if (dataList != null && dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i) != null && dataList.get(i) instanceof UniverseListBean) {
                            if (((UniverseListBean) dataList.get(i)).getId() == ((UniverseListBean) closeEvent.getListBeans().get(0)).getId()) {
                                isadd = false;
                                break;
                            }
                        }
                    }
                }
                addNewUniverse(isadd, closeEvent.getUsers(), closeEvent.getAlbums(), closeEvent.getChapters(), closeEvent.getComics(), closeEvent.getListBeans());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Unlike pull-to-refresh, this leaves the no-more state of the footer unchanged; the result
     * handler sets it again once the page arrives.
     */
    private void requestFirstPage() {
        pageIndex = 0;
        UniverseManager.getInstance().doGetRecommentAllList(getActivity(), nameStr, TAG, false, pageIndex);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent resultEvent) {
        if (resultEvent != null && resultEvent.isSuccess()) {
            // Takes the user from the event rather than the stored copy; the list is cleared only
            // when the page 0 result arrives.
            loginUser = resultEvent.getLoginUserBean();
            adapter.refreshLogUserBean();
            requestFirstPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent userChangeEvent) {
        if (userChangeEvent != null && userChangeEvent.isSuccess()) {
            // Nothing happens when the current user is still null; only a change of user id,
            // compared with equals, reloads page 0.
            if (loginUser != null && userChangeEvent.getLoginUserBean() != null) {
                if (!loginUser.getId().equals(userChangeEvent.getLoginUserBean().getId())) {
                    loginUser = userChangeEvent.getLoginUserBean();
                    requestFirstPage();
                }
            }
        }
    }

    /**
     * Adds every incoming entry with putAll, so for a key present in both maps the incoming bean
     * wins; null or empty input leaves the map unchanged and exceptions are logged. Example: {1:A,
     * 2:B} merged with {2:C, 3:D} gives {1:A, 2:C, 3:D}.
     */
    private void mergeUsers(Map<Integer, LoginUserBean> users) {
        try {
            if (users != null && users.size() > 0) {
                if (userMap != null && userMap.size() > 0) {
                    for (Integer key : userMap.keySet()) {
                        if (userMap.get(key) == users.get(key)) {
                            userMap.remove(userMap.get(key));
                        }
                    }
                    userMap.putAll(users);
                } else {
                    userMap.putAll(users);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Same merge as mergeUsers, for album beans keyed by id.
     */
    private void mergeAlbums(Map<Integer, AlbumBean> albums) {
        try {
            if (albums != null && albums.size() > 0) {
                if (albumMap != null && albumMap.size() > 0) {
                    for (Integer key : albumMap.keySet()) {
                        if (albumMap.get(key) == albums.get(key)) {
                            albumMap.remove(albumMap.get(key));
                        }
                    }
                    albumMap.putAll(albums);
                } else {
                    albumMap.putAll(albums);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Same merge as mergeUsers, for chapter beans keyed by id.
     */
    private void mergeChapters(Map<Integer, ChapterInfo> chapters) {
        try {
            if (chapters != null && chapters.size() > 0) {
                if (chapterMap != null && chapterMap.size() > 0) {
                    for (Integer key : chapterMap.keySet()) {
                        if (chapterMap.get(key) == chapters.get(key)) {
                            chapterMap.remove(chapterMap.get(key));
                        }
                    }
                    chapterMap.putAll(chapters);
                } else {
                    chapterMap.putAll(chapters);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Same merge as mergeUsers, for comic beans keyed by id.
     */
    private void mergeComics(Map<Integer, ComicBean> comics) {
        try {
            if (comics != null && comics.size() > 0) {
                if (comicMap != null && comicMap.size() > 0) {
                    for (Integer key : comicMap.keySet()) {
                        if (comicMap.get(key) == comics.get(key)) {
                            comicMap.remove(comicMap.get(key));
                        }
                    }
                    comicMap.putAll(comics);
                } else {
                    comicMap.putAll(comics);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

}
