/*
 * Shows search results as a paged list. Each batch arrives as a SearchResultEvent on the main
 * thread, is merged into dataList and four id-keyed maps (users, albums, chapters and comics), and
 * is then pushed to SearchUniverseAllListAdapter. Scrolling to the end asks UniverseManager for
 * more, using the keyword and page kept from the last successful result. Concern and praise taps
 * go through itemListener, which stores the tapped position, bean and view; a later
 * UniverseConcernEvent or UniversePriceEvent reads that shared state to redraw one row. Other
 * events reload the logged-in user, remove a row or redraw the whole list.
 */
package com.ellara.app.universepage.fragment;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.UniverseListBean;
import com.bytedance.bdtracker.VoteOption;

import com.bytedance.bdtracker.AndroidUtils;

import com.bytedance.bdtracker.AdapterRefreshEvent;
import com.bytedance.bdtracker.SearchResultEvent;
import com.bytedance.bdtracker.SoftKeyboardEvent;
import com.bytedance.bdtracker.UniverseConcernEvent;
import com.bytedance.bdtracker.UniverseListEvent;
import com.bytedance.bdtracker.UniversePriceEvent;
import com.bytedance.bdtracker.UniverseRemoveEvent;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.refreshheader.ClassicssEmptyHeader;
import com.ellara.app.refreshheader.ClassicssNewFooter;
import com.ellara.app.universepage.activity.UniverseSearchUserActivity;
import com.ellara.app.universepage.adapter.SearchUniverseAllListAdapter;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.LoginResultEvent;

public class UniverseSearchRecommendFragment  extends StepOnInvisibleFragment {


    //刷新框架
    RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    //适配器
    SearchUniverseAllListAdapter adapter;
    View currentView;
    /**
     * Sent with every UniverseManager request and the profile navigation. It is compared with
     * getNameStr() on price and concern results to tell this fragment's own results from others.
     */
    public static String TAG = "UniverseRecommendFragment";
    /**
     * Overlay shown while SoftKeyboardEvent reports success. Touching it hides the keyboard and
     * the overlay.
     */
    TextView clearView;

    /**
     * Starts at 0. Each successful fresh result sets it to 1 and each successful load-more adds 1.
     * Load-more requests send the current value.
     */
    private int page = 0;  //页码

    /**
     * Bean of the row last acted on. itemListener sets it, or a concern event from another sender
     * replaces it after its id is matched. Result handlers change its flags in place.
     */
    UniverseListBean currentUniverse;

    /**
     * The same list instance is handed to the adapter in setupAdapter and again through setDate. A
     * fresh result clears it and load-more appends to it.
     */
    private List<Object> dataList = new ArrayList<>();

    /**
     * Id-keyed lookups handed to the adapter after every merge. A fresh result clears them all,
     * and load-more adds to them.
     */
    private Map<Integer, LoginUserBean> userMap = new HashMap<>();
    private Map<Integer, AlbumBean> albumMap = new HashMap<>();
    private Map<Integer, ComicBean> comicMap = new HashMap<>();
    private Map<Integer, ChapterInfo> chapterMap = new HashMap<>();

    /**
     * Content of the last successful result, null before the first one. Every load-more request
     * sends it.
     */
    String keyword;

    boolean loaded = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscriptions last from here until free unregisters them, so events can arrive before
        // setupAdapter creates the adapter. Several handlers therefore test adapter for null.
        EventBusHelper.register(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }


    View rootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned on later calls. onDestroyView detaches it from
        // its parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_universe_all, null);
        }
            return rootView;

    }


    @Override
    protected void initViews() {
        clearView = (TextView) rootView.findViewById(R.id.tv_mc);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);


        recyclerView.setLayoutManager(mLayoutManager);
        refreshLayout.setEnableOverScrollDrag(false); //禁止越界拖动
        // The header is MATCH_PARENT wide and 1 high. No refresh listener is bound here, so
        // load-more is the only request this fragment sends.
        refreshLayout.setRefreshHeader(new ClassicssEmptyHeader(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT, 1);
        refreshLayout.setRefreshFooter(new ClassicssNewFooter(getActivity()).setDrawableSize(20).setProgressResource(R.drawable.anim_get_new_load));
    }

    /**
     * Passed as the last argument of every load-more request.
     */
    int pageSize = 2;

    @Override
    protected void setupAdapter() {
        // Setting isPrepared and loaded here makes lazyLoad return at once from now on.
        isPrepared = true;
        adapter = new SearchUniverseAllListAdapter(getActivity(), getActivity(), dataList);
        adapter.setItemListner(itemListener);
        recyclerView.setAdapter(adapter);
        loaded = true;
        adapter.refreshLogUserBean();
        // Shows the empty state for a list that has no rows yet.
        updateEmptyView();
    }

    private void updateEmptyView() {
        try {
            // Exceptions from setEmpty are logged through CommonUtils.getException rather than
            // thrown.
            setEmpty(rootView, dataList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Sends the current page and keyword. page only moves forward once a successful
                // result is handled.
                UniverseManager.getInstance()
                        .doGetSearchUniverse(getActivity(), keyword, page, true, UniverseSearchRecommendFragment.TAG, pageSize);
            }
        });

        // Hides the keyboard and the overlay. Returning true consumes the touch.
        clearView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                hideKeyboard();
                clearView.setVisibility(View.GONE);

                return true;
            }
        });

    }

    /**
     * An exception while hiding the keyboard is ignored.
     */
    private void hideKeyboard() {
        try {
            AndroidUtils.hideKeyboard(getActivity());
        } catch (Exception e) {
        }

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Detaching the cached view lets createView return it again without an old parent.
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
        // Once setupAdapter has run, both flags are true and this returns. In every case it sends
        // no request.
        if (isPrepared && loaded) {
            return;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchResultEvent event) {
        try {
            // Results tagged for UniverseSearchUserActivity are skipped. Results from any other
            // sender, with any tag, are handled.
            if (UniverseSearchUserActivity.TAG.equals(event.getNameStr())) {
                return;
            }
            if (event == null) {
                return;
            }
            {
                // Closes whichever indicator the result answers, on failure too. A fresh result
                // also clears the no-more mark.
                if (event.isLoadmore()) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefresh(false);
                    noHasMore(refreshLayout, false);
                }
                if (event.isSuccess()) {
                    // A fresh result replaces all rows and lookups, while a load-more result is
                    // appended to them.
                    if (!event.isLoadmore()) {
                        dataList.clear();
                        userMap.clear();
                        albumMap.clear();
                        comicMap.clear();
                        chapterMap.clear();
                    }
                    mergeUsers(event.getUsers());
                    mergeAlbums(event.getAlbums());
                    mergeChapters(event.getChapters());
                    mergeComics(event.getComics());
                    // Load-more adds one and a fresh result resets to 1. For example, a search
                    // followed by two load-mores leaves page at 3.
                    page = event.isLoadmore() ? ++page : 1;

                    dataList.addAll(event.getListBeans());
                    adapter.setUsers(userMap);
                    adapter.setAlbums(albumMap);
                    adapter.setChapters(chapterMap);
                    adapter.setComics(comicMap);
                    adapter.setDate(dataList);
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                    // A null or empty batch marks the list as having no more data. A non-empty
                    // batch clears that mark.
                    updateNoMoreState(event.getListBeans());

                    // a new search keyword: redraw and jump back to the top
                    if (!TextUtils.isEmpty(keyword) && !keyword.equals(event.getContent())) {
                        // The first result finds keyword null and does not scroll. Only a later
                        // change of content redraws and jumps to the top.
                        adapter.notifyItemRangeChanged(0, dataList.size());
                        recyclerView.scrollToPosition(0);
                    }
                    // Stored after the comparison, so the next result is compared against this
                    // content and load-more sends it.
                    keyword = event.getContent();
                }
            }
        } catch (Exception e) {
            // Any exception is printed, and the rest of the event is dropped.
            e.printStackTrace();
        }
    }

    private void updateNoMoreState(List<UniverseListBean> list) {
        if (list != null && list.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    ;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseListEvent event) {
        if (event == null) {
            return;
        }
        if (event.isSuccess()) {
            // No tag check here: every successful UniverseListEvent passes its bean and vote
            // options to the adapter.
            adapter.updataView(event.getUnicerseListBean(), event.getUniverseVoteOptionsBean());
        }
    }

    /**
     * Row index of the bean last acted on. itemListener and the concern handler write it, and the
     * concern and price handlers read it.
     */
    int position = 0;
    /**
     * Concern and praise store the row and view, call setEnabled(currentView, true), and send a
     * request tagged with TAG. The matching result handler later calls setEnabled(currentView,
     * false). A second tap before the first result arrives replaces the stored row.
     */
    SearchUniverseAllListAdapter.ItemActionListener itemListener = new SearchUniverseAllListAdapter.ItemActionListener

            () {

        @Override
        public void onConcern(View convertView, int position, UniverseListBean beans, LoginUserBean user) {
            // When CommonUtils.isYK is true for the activity, the tap changes no state and sends
            // nothing.
            if (CommonUtils.isYK(getActivity())) {
                return;
            }
            UniverseSearchRecommendFragment.this.position = position;
            UniverseSearchRecommendFragment.this.currentUniverse = beans;
            currentView = convertView;
            setEnabled(currentView, true);
            UniverseManager.getInstance().doGetAddOrDelConcern(getActivity(), UniverseSearchRecommendFragment.TAG
                    , beans,user);
        }

        @Override
        public void onPraise(View convertView, int position, UniverseListBean beans) {
            if (CommonUtils.isYK(getActivity())) {
                return;
            }
            UniverseSearchRecommendFragment.this.position = position;
            UniverseSearchRecommendFragment.this.currentUniverse = beans;
            currentView = convertView;
            setEnabled(currentView, true);
            UniverseManager.getInstance().doGetAddOrDelPrice(getActivity(), UniverseSearchRecommendFragment.TAG, beans);
        }


        @Override
        public void onPhoto(int position, UniverseListBean beans, LoginUserBean user) {
            // Without a user, nothing is stored and no page opens.
            if(user != null){
                UniverseSearchRecommendFragment.this.position = position;
                UniverseSearchRecommendFragment.this.currentUniverse = beans;
                CommonUtils.toMimeOrOtherHomePageActivity(getActivity(), user, beans, TAG);
            }

        }

        @Override
        public void onTP(int position, UniverseListBean beans, VoteOption voteOption) {
            // A null option or bean sends no vote. The position goes into the request and is not
            // stored.
            if (voteOption == null || beans ==null) {
                return;
            }
            UniverseManager.getInstance().doPostChooseTPUnicerse(getActivity(), UniverseSearchRecommendFragment.TAG,
                    position,beans, voteOption);

        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseConcernEvent event) {
        if (event != null) {
            // A concern result from another screen is matched to this list by the bean's id. If no
            // row matches, the event is ignored.
            if (!TAG.equals(event.getNameStr())) {
                if(event.getUnicerseListBean() == null){
                    return;
                }
                // The stored row is saved so it can be restored if no row has the event's id.
                UniverseListBean savedUniverse = currentUniverse;
                int savedPosition = position;
                currentUniverse = event.getUnicerseListBean();
                // getShowId falls back to this.position, so setting -1 first turns a miss into -1.
                // For example, with rows of ids 5, 9 and 12, an event id of 9 gives 1, while id 7
                // gives -1 and the saved values come back.
                position = -1;
               position = getShowId();
                if (position < 0) {
                    currentUniverse = savedUniverse;
                    position = savedPosition;
                    return;
                }
            }

            // On success, the focus flag is set from isAdd and the row at position is redrawn.
            if (event.isSuccess()) {
                if (adapter != null) {
                    currentUniverse.setIs_focus(event.isAdd());
                    adapter.updataView(position, recyclerView, currentUniverse, false, event.isAdd());
                }
            }
            // Runs on both success and failure.
            setEnabled(currentView, false);
        }
    }

    /**
     * Checks every row for a UniverseListBean with currentUniverse's id. It returns the index of
     * the last match, or the current position when nothing matches; for example, ids 3, 8, 3
     * searched with id 3 give 2. currentUniverse must not be null whenever the list has rows.
     */
    public int getShowId() {
        int position = this.position;
        if (adapter != null && adapter.getDaList() != null && adapter.getDaList().size() > 0) {
            for (int i = 0; i < adapter.getDaList().size(); i++) {
                if (adapter.getDaList().get(i) instanceof UniverseListBean&&currentUniverse.getId() == ((UniverseListBean) adapter.getDaList().get(i)).getId()) {
                    position = i;
                }
            }
        }
        return position;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniversePriceEvent event) {
        if (event != null) {
            // Price results from other senders are dropped here and are not matched by id.
            if (!UniverseSearchRecommendFragment.TAG.equals(event.getNameStr())) {
                return;
            }
            // Applies the result to the bean and row stored by onPraise. setEnabled(currentView,
            // false) runs whether or not it succeeded.
            if (event.isSuccess()) {
                if (adapter != null) {
                    currentUniverse.setIs_price(event.isAdd());

                    adapter.updataView(position, recyclerView, currentUniverse, true,event.isAdd());
                }
            }
            setEnabled(currentView, false);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullEvent event) {
        if (event == null) {
            return;
        }
        // A successful result reloads the logged-in user in the adapter and redraws every row.
        if (event.isSuccess()) {
            if (adapter != null) {
                adapter.refreshLogUserBean();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent event) {
        if (event == null) {
            return;
        }
        // Same as the pull handler: reload the logged-in user, then redraw every row.
        if (event.isSuccess()) {
            if (adapter != null) {
                adapter.refreshLogUserBean();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SoftKeyboardEvent event) {
        if (event == null) {
            return;
        }
        // Visible while the event reports success, hidden otherwise. Touching the overlay hides it
        // again.
        clearView.setVisibility(event.isSuccess() ? View.VISIBLE : View.GONE);

    }

    /**
     * Ends with putAll, so the event's users replace stored ones with the same id and the rest are
     * kept. A null or empty input changes nothing, and exceptions go to CommonUtils.getException.
     */
    private void mergeUsers(Map<Integer, LoginUserBean> mapUsers) {
        try {
            if (mapUsers != null && mapUsers.size() > 0) {
                if (userMap != null && userMap.size() > 0) {
                    for (Integer key : userMap.keySet()) {
                        if (userMap.get(key).equals(mapUsers.get(key))) {
                            userMap.remove(userMap.get(key));
                        }
                    }
                    userMap.putAll(mapUsers);
                } else {
                    userMap.putAll(mapUsers);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    /**
     * Merges like mergeUsers, but compares values by reference before the putAll.
     */
    private void mergeAlbums(Map<Integer, AlbumBean> mapAlbums) {
        try {
            if (mapAlbums != null && mapAlbums.size() > 0) {
                if (albumMap != null && albumMap.size() > 0) {
                    for (Integer key : albumMap.keySet()) {
                        if (albumMap.get(key) == mapAlbums.get(key)) {
                            albumMap.remove(albumMap.get(key));
                        }
                    }
                    albumMap.putAll(mapAlbums);
                } else {
                    albumMap.putAll(mapAlbums);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    /**
     * Merges chapters the same way, with reference comparison followed by putAll.
     */
    private void mergeChapters(Map<Integer, ChapterInfo> mapCharpter) {
        try {
            if (mapCharpter != null && mapCharpter.size() > 0) {
                if (chapterMap != null && chapterMap.size() > 0) {
                    for (Integer key : chapterMap.keySet()) {
                        if (chapterMap.get(key) == mapCharpter.get(key)) {
                            chapterMap.remove(chapterMap.get(key));
                        }
                    }
                    chapterMap.putAll(mapCharpter);
                } else {
                    chapterMap.putAll(mapCharpter);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    /**
     * Merges comics the same way, with reference comparison followed by putAll.
     */
    private void mergeComics(Map<Integer, ComicBean> mapCharpter) {
        try {
            if (mapCharpter != null && mapCharpter.size() > 0) {
                if (comicMap != null && comicMap.size() > 0) {
                    for (Integer key : comicMap.keySet()) {
                        if (comicMap.get(key) == mapCharpter.get(key)) {
                            comicMap.remove(comicMap.get(key));
                        }
                    }
                    comicMap.putAll(mapCharpter);
                } else {
                    comicMap.putAll(mapCharpter);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseRemoveEvent event) {
        if (event == null) {
            return;
        }
        // No tag check here: every successful removal is passed to the adapter.
        if (event.isSuccess()) {
            if (adapter != null ) {
                adapter.removeData(event.getUnicerseListBean());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        if (event == null) {
            return;
        }
        // If the adapter does not exist yet, the exception is ignored.
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }


}
