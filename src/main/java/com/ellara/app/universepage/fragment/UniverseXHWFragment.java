/*
 * Shows a paged list fed by BlackHouseEvent results. Pull-to-refresh and load-more call
 * UniverseManager.doGetUniverseXHWList, and each successful non-empty reply is merged into
 * dataList and five id-keyed maps (users, albums, chapters, comics and notes) before going to
 * UniverseXHWListAdapter. A fresh reply clears everything first, and a load-more reply appends.
 * page is shared by the listeners and the handler: refresh resets it to 0 and each non-empty reply
 * moves it forward. The row listener's callbacks are all empty, so taps on rows do nothing here.
 */
package com.ellara.app.universepage.fragment;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.BlackHouseItemBean;
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.UniverseListBean;
import com.bytedance.bdtracker.VoteOption;

import com.bytedance.bdtracker.BlackHouseEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.ellara.app.universepage.adapter.UniverseXHWListAdapter;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UniverseXHWFragment extends StepOnInvisibleFragment {


    //刷新框架
    RefreshLayout refreshLayout;
    RecyclerView recyclerView;

    //适配器
    UniverseXHWListAdapter adapter;
    /**
     * Sent with every list request.
     */
    public static String TAG = "UniverseXHWFragment";

    /**
     * Refresh sends 0. A non-empty fresh reply sets it to 1 and each non-empty load-more adds 1,
     * so the nth load-more after a refresh sends n. Empty replies leave it unchanged.
     */
    private int page = 0;  //页码


    /**
     * The adapter receives this same list in setupAdapter and setDate. A fresh reply clears it and
     * load-more appends to it.
     */
    private List<Object> dataList = new ArrayList<>();

    private Map<Integer, LoginUserBean> userMap = new HashMap<>();
    private Map<Integer, AlbumBean> albumMap = new HashMap<>();
    private Map<Integer, ComicBean> comicMap = new HashMap<>();
    private Map<Integer, ChapterInfo> chapterMap = new HashMap<>();
    /**
     * Maps ids to UniverseListBean. It is cleared and merged together with the other four maps.
     */
    private Map<Integer, UniverseListBean> noteMap = new HashMap<>();

    boolean loaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events can arrive from here until free unregisters, including before setupAdapter has
        // made the adapter.
        EventBusHelper.register(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }


    View rootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached and reused. onDestroyView detaches it so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_universe_xhw, null);
        }
        return rootView;

    }


    @Override
    protected void initViews() {
        // Any exception while finding or configuring the views is ignored.
        try {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_content);
            refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setVerticalScrollBarEnabled(false);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);


            recyclerView.setLayoutManager(mLayoutManager);
            refreshLayout.setRefreshFooter(new ClassicssNewFooter(getActivity()).setDrawableSize(20).setProgressResource(R.drawable.anim_get_new_load));
        } catch (Exception e) {
        }


    }

    @Override
    protected void setupAdapter() {
        // Setting both flags here makes lazyLoad return at once.
        isPrepared = true;
        adapter = new UniverseXHWListAdapter(getActivity(), getActivity(), dataList);
        adapter.setItemListner(itemListener);
        recyclerView.setAdapter(adapter);
        loaded = true;
        adapter.refreshLogUserBean();
        // lazyLoad only returns early, so this call sends no request. The first data comes from the
        // activity's request, sent once this page exists.
        lazyLoad();
    }


    private void updateEmptyView() {
        try {

            setEmpty(rootView, dataList.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Clears the no-more mark and resets page to 0, so a list that reached its end can
                // page again after the refresh.
                noHasMore(refreshLayout, false);
                page = 0;
                UniverseManager.getInstance().doGetUniverseXHWList(getActivity(), UniverseXHWFragment.TAG, false, page);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Sends the current page, which advances only when a non-empty reply is handled.
                UniverseManager.getInstance().doGetUniverseXHWList(getActivity(), UniverseXHWFragment.TAG, true, page);
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Detaching the cached view lets createView return it again.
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
        // Once setupAdapter has run this returns, and in every case it sends no request.
        if(isPrepared && loaded){
            return;
        }

    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BlackHouseEvent event) {
        // No tag check here: every BlackHouseEvent is handled.
        if (event != null) {
            // Closes the load-more or refresh indicator, on failure too.
            if (event.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh(false);
            }
            if (event.isSuccess()) {
                // A fresh reply clears rows and all five maps before anything is added.
                if (!event.isLoadmore()) {
                    dataList.clear();
                    userMap.clear();
                    albumMap.clear();
                    comicMap.clear();
                    chapterMap.clear();
                    noteMap.clear();
                }
                // A null or empty batch still redraws, so after a fresh reply the cleared list and
                // empty state show. It marks no more data and leaves page unchanged.
                if (event.getListBeans() == null || event.getListBeans().size() == 0) {
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                    updateNoMoreState(event.getListBeans());
                    return;
                }
                mergeUsers(event.getUsers());
                mergeAlbums(event.getAlbums());
                mergeChapters(event.getChapters());
                mergeComics(event.getComics());
                mergeNotes(event.getNotes());
                // For example, a refresh followed by two load-mores leaves page at 3, and the next
                // load-more sends 3.
                page = event.isLoadmore() ? ++page : 1;

                dataList.addAll(event.getListBeans());
                adapter.setUsers(userMap);
                adapter.setAlbums(albumMap);
                adapter.setChapters(chapterMap);
                adapter.setNotes(noteMap);
                adapter.setComics(comicMap);
                adapter.setDate(dataList);
                adapter.notifyDataSetChanged();
                // A non-empty reply does not clear the no-more mark; only the refresh listener
                // clears it.
                updateEmptyView();
            }
        }
    }


    /**
     * A null list counts as empty.
     */
    private void updateNoMoreState(List<BlackHouseItemBean> list) {
        if (list != null && list.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    ;


    /**
     * All four callbacks are empty, so concern, praise, profile and vote taps have no effect in
     * this fragment.
     */
    UniverseXHWListAdapter.OnItemActionListener itemListener = new UniverseXHWListAdapter.OnItemActionListener() {

        @Override
        public void onConcern(View convertView, int position, UniverseListBean beans, LoginUserBean user) {
        }

        @Override
        public void onPraise(View convertView, int position, UniverseListBean beans) {
        }


        @Override
        public void onPhoto(int position, UniverseListBean beans, LoginUserBean user) {
        }

        @Override
        public void onTP(int position, UniverseListBean beans, VoteOption voteOption) {
        }
    };

    /**
     * Ends with putAll, so new users replace stored ones with the same id and the rest stay. Null
     * or empty input changes nothing, and exceptions are logged.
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

    /**
     * Merges notes the same way. Same-id notes from the event replace stored ones, and null or
     * empty input changes nothing.
     */
    private void mergeNotes(Map<Integer, UniverseListBean> mapNote) {
        try {
            if (mapNote != null && mapNote.size() > 0) {
                if (noteMap != null && noteMap.size() > 0) {
                    for (Integer key : noteMap.keySet()) {
                        if (noteMap.get(key) == mapNote.get(key)) {
                            noteMap.remove(noteMap.get(key));
                        }
                    }
                    noteMap.putAll(mapNote);
                } else {
                    noteMap.putAll(mapNote);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

}
