/*
 * Lists comments that mention the signed-in user, with pull-to-refresh and load-more. Setup first
 * checks that a user is online; only then is the adapter created and page 0 requested through
 * LoginPageManager with TAG. Replies arrive as MineToMeMessageResult events on the main thread.
 * Each page's records are joined with the user and comment maps from the same reply into
 * ComicComment items and added to the shared messages list. pageIndex advances on each successful
 * reply, and tapping an item opens the topic detail screen for that comment.
 */
package com.ellara.app.mainpage.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.MineToMeMessageBaseBean;
import com.bytedance.bdtracker.MineToMeMessageRecord;
import com.bytedance.bdtracker.ComicComment;
import com.bytedance.bdtracker.MineToMeMessageResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.ToMeMessageAdapter;
import com.bytedance.bdtracker.UserInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.activity.comment.TopicDetailActivity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineToMeMessageListActivity extends StepActivity {

    public static final String TAG = "MineToMeMessageListActivity";
    SmartRefreshLayout refreshLayout;
    ListView listView;
    ToMeMessageAdapter adapter;
    /**
     * Next page to request: set to 1 by a successful refresh and raised by one on each successful
     * load-more, e.g. 1, then 2, then 3.
     */
    private int pageIndex = 0;
    List<ComicComment> messages = new LinkedList<>();
    MineToMeMessageBaseBean messageBean;
    /**
     * Set once the online check succeeds; its nickname is copied into every item built from a
     * reply.
     */
    LoginUserBean loginUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_mine_show_message_list);
    }

    @Override
    protected void setupViews() {
        refreshLayout = (SmartRefreshLayout) generateFindViewById(R.id.refreshLayout);
        listView = (ListView) generateFindViewById(R.id.lv_content);
    }

    @Override
    protected void onHandlerMessage(Message msg) {

    }

    private void refreshEmptyView() {
        try {
            setEmpty(messages.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void setupData() {
        setTitle("@我的");
        UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(final LoginUserBean loginUserBean) {
                // Only a non-null user triggers setup, and onUserOffline does nothing, so an
                // offline user gets no adapter and no request.
                if (loginUserBean != null) {
                    pageIndex = 0;
                    loginUser = loginUserBean;
                    adapter = new ToMeMessageAdapter(getActivity());
                    adapter.setItemListner(itemClickListener);
                    listView.setAdapter(adapter);
                    showLoadingDialog("");
                    LoginPageManager.getInstance().doGetMineToMeMessage(getActivity(),
                            false, pageIndex, TAG);
                }
                return null;
            }

            @Override
            public void onUserOffline() {

            }
        });
    }

    @Override
    protected void setupListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Load-more is switched back on and the index reset before page 0 is asked for
                // again.
                noHasMore(refreshLayout, false);
                pageIndex = 0;
                LoginPageManager.getInstance().doGetMineToMeMessage(getActivity(),
                        false, pageIndex, TAG);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The current index is sent unchanged; it only advances when a successful reply
                // arrives, so a failed load-more asks for the same page again.
                LoginPageManager.getInstance().doGetMineToMeMessage(getActivity(),
                        true, pageIndex, TAG);
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineToMeMessageResult response) {
        try {
            // Hidden before any check, so the dialog closes even for null replies or replies
            // tagged for another screen.
            hideLoadingDialog();
            if (response == null) return;
            if (!TAG.equals(response.getNameStr())) {
                return;
            }
            if (response.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                // Only a successful refresh drops the old items; a failed refresh keeps what was
                // shown.
                if (response.isSuccess()) {
                    messages.clear();
                }
                refreshLayout.finishRefresh();
            }
            messageBean = response.getMineToMeMessageBaseBean();
            // A reply without a body returns after finishing the spinner, leaving the list, the
            // index and the load-more state untouched.
            if (messageBean == null) return;
            if (response != null && response.isSuccess()) {
                // The index advances even when the successful page has no records.
                pageIndex = response.isLoadmore() ? pageIndex + 1 : 1;
            }
            List<MineToMeMessageRecord> messageRecords = messageBean.getRecords();
            Map<Integer, UserInfo> userMap = messageBean.getUsers();
            Map<Integer, ComicBean> commentMap = messageBean.getComments();
            // An empty or missing page turns load-more off; missing parts count as empty.
            updateHasMore(messageRecords);
            // Missing parts become empty collections, so the loop and the lookups below need no
            // null checks.
            if (messageRecords == null) messageRecords = new LinkedList<>();
            if (userMap == null) userMap = new HashMap<>();
            if (commentMap == null) commentMap = new HashMap<>();
            List<ComicComment> newComics = new LinkedList<>();
            for (int i = 0; i < messageRecords.size(); i++) {
                MineToMeMessageRecord record = messageRecords.get(i);
                // Null records are skipped, so newComics can be shorter than the page.
                if (record != null) {
                    ComicComment comicComment = new ComicComment();
                    comicComment.setComicid(record.getComicid());
                    comicComment.setCommentid(record.getCommentid());
                    comicComment.setCreated_at(record.getCreated_at());
                    comicComment.setContent_main(record.getContent_main());
                    comicComment.setUid(record.getUid());
                    comicComment.setContent(record.getContent());
                    // The commented-on item is looked up by the record's comic id and the author
                    // by its uid; a key missing from a map leaves that field null.
                    comicComment.setComment(commentMap.get(record.getComicid()));
                    comicComment.setUser(userMap.get(record.getUid()));
                    // Falls back to an empty name when no user was stored.
                    comicComment.setMine_name(loginUser != null ? loginUser.getNickname() : "");
                    newComics.add(comicComment);
                }
            }
            // On a successful refresh the new page replaces the list; on load-more or a failed
            // reply it is appended.
            if (response != null && response.isSuccess()) {
                if (!response.isLoadmore()) {
                    messages.clear();
                }
            }
            messages.addAll(newComics);
            // The adapter receives the whole accumulated list, then the empty view is updated from
            // its size.
            adapter.reLoad(messages);
            adapter.notifyDataSetChanged();
            refreshEmptyView();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    ToMeMessageAdapter.ToMeClickListener itemClickListener = new ToMeMessageAdapter.ToMeClickListener() {
        @Override
        public void onClick(ComicComment item) {
            if (item != null) {
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                // The comic id goes out as to_comment_id and the comment id as to_parent_id.
                intent.putExtra("to_comment_id", item.getComicid());
                intent.putExtra("to_parent_id", item.getCommentid());
                startActivity(intent);
            }
        }

    };

    private void updateHasMore(List<MineToMeMessageRecord> messages) {
        // Example: a page of 10 records keeps load-more on; a page of 1 or 0 records, or none at
        // all, switches it off.
        if (messages != null && messages.size() > 1) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }
}
