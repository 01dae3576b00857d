/*
 * Shows a read-only list of universe notes for the user id passed in the intent. initData builds
 * the adapter over the shared items list and asks UniverseManager for the list under this screen's
 * TAG. The reply arrives as a UniverseDetailsEvent on the main thread, where events with another
 * name are dropped. A successful reply replaces items and the five id-keyed lookup maps, hands
 * them to the adapter and refreshes the empty state. The event bus registration made in onCreate
 * is undone in free, and pull-to-refresh, load-more and the item callbacks are all turned off or
 * left empty.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.VoteOption;
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.UniverseListBean;

import com.bytedance.bdtracker.UniverseDetailsEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.adapter.UniverseXHWDetailsListAdapter;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 *
 * 宇宙小黑屋详情列表
 */
public class SmallBlackHouseDetailsActivity extends StepActivity {
    public static final String TAG = "SmallBlackHouseDetailsActivity";
    /**
     * Intent extra key under which the caller passes the user id read in initData.
     */
    public static final String UID = "uid";
    RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    UniverseXHWDetailsListAdapter adapter;
    /**
     * Rows shown by the adapter; the same list instance is given to the adapter and refilled in
     * place on each successful reply.
     */
    private List<Object> items = new ArrayList<>();


    String uid;
    /**
     * Lookup maps keyed by integer id that are handed to the adapter alongside the rows; each is
     * cleared and refilled on every successful reply.
     */
    private Map<Integer, LoginUserBean> users = new HashMap<>();
    private Map<Integer, AlbumBean> albums = new HashMap<>();
    private Map<Integer, ComicBean> comics = new HashMap<>();
    private Map<Integer, ChapterInfo> chapters = new HashMap<>();
    private Map<Integer, UniverseListBean> notes = new HashMap<>();
    TextView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableSliding(false);
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState); // after register: it sends the first request
    }


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_universe_small_black_house_details);

    }


    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) generateFindViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        titleView = (TextView) generateFindViewById(R.id.tv_title);
        CommonUtils.setTextViewSize(titleView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Refresh and load-more are both off, so the list comes from the request in initData
        // rather than from a pull gesture.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initData() {
        // Null if the caller put no extra; it is passed to the request unchanged.
        uid = getIntent().getStringExtra(UID);
        adapter = new UniverseXHWDetailsListAdapter(getActivity(), getActivity(), items);
        adapter.setItemListner(itemListener);
        recyclerView.setAdapter(adapter);
        adapter.refreshLogUserBean();
        // TAG goes with the request so that the reply event carries it back as its name and passes
        // the filter in onEventMainThread.
        UniverseManager.getInstance().doGetUniverseXHWDetailsList(getActivity(), TAG, uid);
    }




    @Override
    public void free() {
        // Matches the register call in onCreate so no further events reach this screen once it is
        // freed.
        EventBusHelper.unregister(this);
        clearGlide();
    }

    /***
     *
     * 列表状态
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseDetailsEvent event) {
        if (event != null) {
            // True when the event's name differs from TAG, meaning the reply was requested by
            // another screen that uses the same event type.
            boolean isThisClss = event != null && !TAG
                    .equals(event.getNameStr());
            if (isThisClss) {
                return;
            }
            if (event != null) {
                // The refresh layout is closed before success is checked, so a failed reply still
                // ends any running indicator; failure changes nothing else.
                if (event.isLoadmore()) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefresh(false);
                }
                boolean isA = event.isSuccess();
                if (isA) {


                    // A success replaces the whole state instead of appending to it, since this
                    // screen has no load-more.
                    items.clear();
                    users.clear();
                    albums.clear();
                    comics.clear();
                    chapters.clear();
                    notes.clear();
                    // With no rows the cleared state stands and setEmpty receives 0.
                    if (null == event.getListBeans() || event.getListBeans().size() == 0) {
                        updateEmptyState();
                        return;
                    } else {
                        // The maps were just cleared, so each merge copies the reply's entries in
                        // whole; a null or empty map from the reply leaves that lookup empty.
                        mergeUsers(event.getUsers());
                        mergeAlbums(event.getAlbums());
                        mergeChapters(event.getChapters());
                        mergeComics(event.getComics());
                        mergeNotes(event.getNotes());

                        items.addAll(event.getListBeans());
                        adapter.setUsers(users);
                        adapter.setAlbums(albums);
                        adapter.setChapters(chapters);
                        adapter.setComics(comics);
                        adapter.setNotes(notes);
                        // Rows and maps are all set before notifyDataSetChanged, so the rebind
                        // sees the complete new state.
                        adapter.setDate(items);
                        adapter.notifyDataSetChanged();

                        updateEmptyState();
                    }
                }
            }
        }
    }

    /**
     * Passes the row count to the base screen's empty handling; any exception there is caught and
     * reported through CommonUtils.getException instead of reaching the event handler.
     */
    private void updateEmptyState() {
        try {
            setEmpty(items.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Adds the reply's users to the map; because of putAll, a key already present takes the
     * incoming bean. Null or empty input leaves the map unchanged, and any exception is reported,
     * not thrown.
     */
    private void mergeUsers(Map<Integer, LoginUserBean> mapsUsers) {
        try {
            if (null != mapsUsers && mapsUsers.size() > 0) {
                if (null != users && users.size() > 0) {
                    for (Integer key : users.keySet()) {
                        if (users.get(key).equals(mapsUsers.get(key))) {
                            users.remove(users.get(key));
                        }
                    }
                    users.putAll(mapsUsers);
                } else
                    users.putAll(mapsUsers);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Same steps as mergeUsers, but beans are compared with == instead of equals.
     */
    private void mergeAlbums(Map<Integer, AlbumBean> mapsAlbums) {
        try {
            if (null != mapsAlbums && mapsAlbums.size() > 0) {
                if (null != albums && albums.size() > 0) {
                    for (Integer key : albums.keySet()) {
                        if (albums.get(key) == mapsAlbums.get(key)) {
                            albums.remove(albums.get(key));
                        }
                    }
                    albums.putAll(mapsAlbums);
                } else
                    albums.putAll(mapsAlbums);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


    }

    /**
     * Same steps as mergeAlbums, applied to chapters.
     */
    private void mergeChapters(Map<Integer, ChapterInfo> mapsChapters) {
        try {
            if (null != mapsChapters && mapsChapters.size() > 0) {
                if (null != chapters && chapters.size() > 0) {
                    for (Integer key : chapters.keySet()) {
                        if (chapters.get(key) == mapsChapters.get(key)) {
                            chapters.remove(chapters.get(key));
                        }
                    }
                    chapters.putAll(mapsChapters);
                } else
                    chapters.putAll(mapsChapters);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


    }

    /**
     * Same steps as mergeAlbums, applied to comics.
     */
    private void mergeComics(Map<Integer, ComicBean> mapsComics) {
        try {
            if (null != mapsComics && mapsComics.size() > 0) {
                if (null != comics && comics.size() > 0) {
                    for (Integer key : comics.keySet()) {
                        if (comics.get(key) == mapsComics.get(key)) {
                            comics.remove(comics.get(key));
                        }
                    }
                    comics.putAll(mapsComics);
                } else
                    comics.putAll(mapsComics);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Same steps as mergeAlbums, applied to notes.
     */
    private void mergeNotes(Map<Integer, UniverseListBean> mapsNotes) {
        try {
            if (null != mapsNotes && mapsNotes.size() > 0) {
                if (null != notes && notes.size() > 0) {
                    for (Integer key : notes.keySet()) {
                        if (notes.get(key) == mapsNotes.get(key)) {
                            notes.remove(notes.get(key));
                        }
                    }
                    notes.putAll(mapsNotes);
                } else
                    notes.putAll(mapsNotes);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void handleMessage(Message msg) {

    }


    /**
     * Listener given to the adapter in initData; every callback body is empty, so the adapter's
     * item actions do nothing on this screen.
     */
    UniverseXHWDetailsListAdapter.OnItemActionListener itemListener = new UniverseXHWDetailsListAdapter.OnItemActionListener() {
        @Override
        public void onPraise(View view, int position, UniverseListBean note) {
        }

        @Override
        public void onTP(int position, UniverseListBean notes, VoteOption voteOption) {

        }

        @Override
        public void onPhoto(int position, UniverseListBean notes, LoginUserBean user) {
        }


        @Override
        public void onConcern(View view, int position, UniverseListBean note, LoginUserBean user) {
        }
    };


}
