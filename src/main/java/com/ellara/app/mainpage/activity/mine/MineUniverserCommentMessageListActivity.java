/*
 * Shows the signed-in user's comment messages as a pull-to-refresh, paged list. initData waits for
 * the online check, then builds the adapter and asks UniverseManager for page 0. The refresh and
 * load-more listeners send the same request, and the answer comes back as a CommentListEvent on
 * the main thread. That handler either resets or extends the item list and the id-keyed lookup
 * maps for users, albums, chapters, comics and notes, hands every map plus the items to the
 * adapter, and advances pageNum. A UniverseRemoveEvent removes entries through the adapter, and
 * tapping a row routes by comment type to a topic page or a universe detail page.
 */
package com.ellara.app.mainpage.activity.mine;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.UniverseCommentBean;
import com.bytedance.bdtracker.NoteBean;

import com.bytedance.bdtracker.CommentListEvent;
import com.bytedance.bdtracker.UniverseRemoveEvent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.activity.comment.TopicDetailActivity;
import com.ellara.app.mainpage.adapter.CommentListAdapter;
import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论消息列表
 */
public class MineUniverserCommentMessageListActivity extends StepActivity {
    /**
     * Passed with every list request to UniverseManager.
     */
    public static final String TAG = "MineUniverserCommentMessageListActivity";
    SmartRefreshLayout refreshLayout;
    ListView listView;
    CommentListAdapter adapter;
    LoginUserBean user;
    /**
     * Page index sent with the next load-more request. It is 0 before the first successful load,
     * is set to 1 by a successful refresh and goes up by one on each successful load-more.
     */
    private int pageNum = 0;

    /**
     * Comment rows gathered across pages; they are cleared only when a non-empty refresh result
     * arrives.
     */
    List<UniverseCommentBean> items = new LinkedList<>();
    /**
     * Lookup maps keyed by integer id, which the adapter reads to resolve the users, albums,
     * comics, chapters and notes a comment refers to.
     */
    private Map<Integer, LoginUserBean> users = new HashMap<>();

    private Map<Integer, AlbumBean> albums = new HashMap<>();
    private Map<Integer, ComicBean> comics = new HashMap<>();
    private Map<Integer, ChapterInfo> chapters = new HashMap<>();
    private Map<Integer, NoteBean> notes = new HashMap<>();

    @Override
    public void onCreate(Bundle params) {
        // Registered before super.onCreate so the subscriber is in place before the base class's
        // start-up code runs; free() unregisters it.
        EventBusHelper.register(this);
        super.onCreate(params);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_show_message_list);
    }



    /**
     * Passes the current row count to the base class's empty-view handling; any exception goes to
     * CommonUtils.getException instead of propagating.
     */
    private void updateEmptyState() {
        try {
            setEmpty(items.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initView() {
        refreshLayout = generateFindViewById(R.id.refreshLayout);
        listView = generateFindViewById(R.id.lv_content);

    }

    @Override
    protected void initData() {
        setTitle("评论");

        // The adapter is created only when the online check reports a non-null user, so while
        // offline no list request is sent and adapter stays null.
        UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.OnlineStatusCallback() {
            @Override
            public String onUserOnline(LoginUserBean currentUser) {
                if (currentUser != null) {
                    // Resetting to 0 makes the first request fetch page 0 as a fresh load, with
                    // the load-more flag false.
                    pageNum=0;
                    user=currentUser;
                    adapter = new CommentListAdapter(getActivity(), getActivity());
                    // Set before the adapter is attached so that taps on rows reach itemListener.
                    adapter.setItemListner(itemListener);
                    adapter.setType(0);

                    listView.setAdapter(adapter);
                    UniverseManager.getInstance().doGetMineUniverserRecommentList(getActivity(), TAG, false, pageNum, 0);
                }
                return null;
            }

            @Override
            public void onUserOffline() {
            }
        });






    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Turns load-more back on before the fresh request, since an earlier empty result
                // may have switched it off.
                noHasMore(MineUniverserCommentMessageListActivity.this.refreshLayout, false);
                pageNum = 0;
                UniverseManager.getInstance().doGetMineUniverserRecommentList(getActivity(), TAG, false, pageNum, 0);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Uses pageNum as left by the last successful response; a failed or empty
                // load-more leaves it unchanged, so the same page is requested again.
                UniverseManager.getInstance().doGetMineUniverserRecommentList(getActivity(), TAG, true, pageNum, 0);
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * Routes taps on a row. Type 0 opens TopicDetailActivity with the comic or topic id and the
     * comment id; any other type opens a universe page.
     */
    CommentListAdapter.CommentItemListener itemListener = new CommentListAdapter.CommentItemListener() {


        @Override
        public void onClickDetile(UniverseCommentBean bean) {
            if (bean != null) {
                if (bean.getType() != 0) {
                    // The detail action opens the note by its note id, while onClick below uses
                    // the comment bean's own id.
                    CommonUtils.toUniverseDetilesActivity(getActivity(), bean.getNoteid() + "");
                } else {
                    Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                    intent.putExtra("to_comment_id", bean.getComicid());//漫画ID / 话题ID
                    intent.putExtra("to_parent_id", bean.getCommentid());//评论ID

                    startActivity(intent);
                }
            }
        }

        @Override
        public void onClick(UniverseCommentBean bean) {
            if (bean != null) {
                if (bean.getType() != 0) {
                    CommonUtils.toUniverseItemDetilesActivity(getActivity(), bean.getId() + "");
                } else {
                    Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                    intent.putExtra("to_comment_id", bean.getComicid());//漫画ID / 话题ID
                    intent.putExtra("to_parent_id", bean.getCommentid());//评论ID

                    startActivity(intent);
                }


            }
        }

        @Override
        public void onUser(LoginUserBean u) {
            if (u != null) {
                // Opens the tapped user's home page, with the display name built by
                // CommonUtils.getName from the id and nickname.
                CommonUtils.toMimeOrOtherHomePageActivity(getActivity(), u.getId() + "", CommonUtils.getName(u.getId(), u.getNickname()), "");
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)// 在ui线程执行
    public void onEventMainThread(CommentListEvent event) {
        // The refresh or load-more indicator is stopped first for every event, so it ends even
        // when the request failed; on failure nothing else changes.
        if (event != null) {
            try {
                if (event.isLoadmore()) {
                    refreshLayout.finishLoadmore();
                } else {
                    refreshLayout.finishRefresh(false);
                }
                if (event.isSuccess()) {
                    // An empty or null page keeps the existing rows and pageNum, refreshes the
                    // empty view and turns load-more off.
                    if (event.getListBeans() == null || event.getListBeans().size() == 0) {
                        updateEmptyState();

                        updateLoadMoreState(event.getListBeans());
                        return;
                    }

                    // A refresh result replaces the earlier rows and the user, album, comic and
                    // chapter maps. The notes map is not cleared here, so note entries from
                    // earlier loads remain and are replaced only by the same key.
                    if (!event.isLoadmore()) {
                        items.clear();
                        users.clear();

                        albums.clear();
                        comics.clear();
                        chapters.clear();

                    }

                    // The maps are merged before the rows are added, so the adapter can resolve
                    // every id the new rows refer to.
                    mergeUsers(event.getUnicerseMineCommentListBean().getUsers());

                    mergeAlbums(event.getUnicerseMineCommentListBean().getAlbums());
                    mergeChapters(event.getUnicerseMineCommentListBean().getChapters());
                    mergeComics(event.getUnicerseMineCommentListBean().getComics());
                    mergeNotes(event.getUnicerseMineCommentListBean().getNotes());
                    // Example: a refresh succeeds and pageNum becomes 1; the next load-more
                    // requests page 1, and on success pageNum becomes 2.
                    if (event.isLoadmore()) {
                        pageNum++;
                    } else {
                        pageNum = 1;
                    }
                    items.addAll(event.getListBeans());
                    // The adapter is given these same map instances, so later merges change what
                    // it sees. reLoads then takes the full item list, and notifyDataSetChanged
                    // redraws it.
                    adapter.setUsers(users);
                    adapter.setAlbums(albums);
                    adapter.setChapters(chapters);
                    adapter.setComics(comics);
                    adapter.setNotes(notes);

                    adapter.reLoads(items);
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * Turns load-more off when the list is null or empty and on otherwise. Here it is only called
     * with a null or empty list, so it always turns load-more off.
     */
    private void updateLoadMoreState(List<UniverseCommentBean> listBeans) {
        if (listBeans != null && listBeans.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    /**
     * Merges one response's notes into the cached map, and the closing putAll makes the incoming
     * value win for any key present in both. A null or empty input leaves the cache as it is, and
     * an exception is passed to CommonUtils.getException.
     */
    private void mergeNotes(Map<Integer, NoteBean> tmpNotes) {
        try {
            if (tmpNotes != null && tmpNotes.size() > 0) {
                if (notes != null && notes.size() > 0) {
                    Iterator iter = notes.keySet().iterator();
                    while (iter.hasNext()) {
                        Object key = iter.next();
                        Object val = notes.get(key);
                        Object val2 = tmpNotes.get(key);
                        if (val == val2) {
                            notes.remove(notes.get(key));
                        }
                    }
                    notes.putAll(tmpNotes);
                } else {
                    notes.putAll(tmpNotes);
                }

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Same merge as mergeNotes, applied to the users map keyed by user id.
     */
    private void mergeUsers(Map<Integer, LoginUserBean> userss) {
        try {
            if (userss != null && userss.size() > 0) {
                if (users != null && users.size() > 0) {

                    Iterator iter = users.keySet().iterator();
                    while (iter.hasNext()) {
                        Object key = iter.next();
                        Object val = users.get(key);
                        Object val2 = userss.get(key);
                        if (val == val2) {
                            users.remove(users.get(key));
                        }
                    }
                    users.putAll(userss);
                } else {
                    users.putAll(userss);
                }

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Same merge as mergeNotes, applied to the albums map.
     */
    private void mergeAlbums(Map<Integer, AlbumBean> listBeans) {
        try {
            if (listBeans != null && listBeans.size() > 0) {
                if (albums != null && albums.size() > 0) {

                    Iterator iter = albums.keySet().iterator();
                    while (iter.hasNext()) {
                        Object key = iter.next();
                        Object val = albums.get(key);
                        Object val2 = listBeans.get(key);
                        if (val == val2) {
                            albums.remove(albums.get(key));
                        }
                    }
                    albums.putAll(listBeans);
                } else {
                    albums.putAll(listBeans);
                }

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Same merge as mergeNotes, applied to the chapters map.
     */
    private void mergeChapters(Map<Integer, ChapterInfo> chapterBeanMap) {
        try {
            if (chapterBeanMap != null && chapterBeanMap.size() > 0) {
                if (chapters != null && chapters.size() > 0) {

                    Iterator iter = chapters.keySet().iterator();
                    while (iter.hasNext()) {
                        Object key = iter.next();
                        Object val = chapters.get(key);
                        Object val2 = chapterBeanMap.get(key);
                        if (val == val2) {
                            chapters.remove(chapters.get(key));
                        }
                    }
                    chapters.putAll(chapterBeanMap);
                } else {
                    chapters.putAll(chapterBeanMap);
                }

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Same merge as mergeNotes, applied to the comics map.
     */
    private void mergeComics(Map<Integer, ComicBean> listBeans) {
        try {
            if (listBeans != null && listBeans.size() > 0) {
                if (comics != null && comics.size() > 0) {

                    Iterator iter = comics.keySet().iterator();
                    while (iter.hasNext()) {
                        Object key = iter.next();
                        Object val = comics.get(key);
                        Object val2 = listBeans.get(key);
                        if (val == val2) {
                            comics.remove(comics.get(key));
                        }
                    }
                    comics.putAll(listBeans);
                } else {
                    comics.putAll(listBeans);
                }

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Forwards a successful removal to the adapter; the null check covers a removal arriving
     * before the online check has created the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)// 在ui线程执行
    public void onEventMainThread(UniverseRemoveEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                if (adapter != null) {
                    adapter.removePostNotices(event.getUnicerseListBean());
                }
            }
        }
    }
}
