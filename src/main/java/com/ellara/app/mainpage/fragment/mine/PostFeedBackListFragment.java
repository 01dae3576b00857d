/*
 * Shows the signed-in user's submitted feedback as a paged list with pull-to-refresh and
 * load-more. Requests go out through AllCommentManager.doGetFeedBackList tagged with TAG, and each
 * reply arrives as a FeedBackListResult event on the main thread. The handler matches that event
 * by its tag, turns it into FeedBackItemBean rows and pushes them into FeedbackAdapter. pageIndex
 * is shared by the refresh and load-more listeners, lazyLoad and the result handler, and the
 * handler advances it only when a page brings rows. The event bus registration made in onCreate is
 * released in free.
 */
package com.ellara.app.mainpage.fragment.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.bdtracker.FeedBackListResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.FeedbackAdapter;
import com.bytedance.bdtracker.CommentPage;
import com.bytedance.bdtracker.Comment;
import com.bytedance.bdtracker.FeedBackReplyBean;
import com.bytedance.bdtracker.FeedBackItemBean;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingOnInvisibleFragment;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.manager.AllCommentManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 反馈列表
 */
public class PostFeedBackListFragment extends StepNoSlidingOnInvisibleFragment {

    private static String TAG = "PostFeedBackListFragment";

    ListView listView;
    RefreshLayout refreshLayout;
    View rootView;
    LoginUserBean userBean;

    /**
     * Page number for the next load-more request; refresh and lazyLoad reset it to 0, and each
     * non-empty result moves it forward.
     */
    private int pageIndex = 0;


    private FeedbackAdapter adapter;
    /**
     * Rows handed to the adapter; a successful refresh result replaces them and a load-more result
     * appends to them.
     */
    private List<FeedBackItemBean> feedBackItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Results reach this fragment only through the event bus, so registration has to be in
        // place before any request is made.
        EventBusHelper.register(this);

    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused; onDestroyView detaches it so the same instance can
        // be returned to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine_feed_back_list, null);
        }
        return rootView;
    }


    /**
     * Drives the empty-state view from the item count. Exceptions go to CommonUtils.getException instead
     * of propagating.
     */
    private void updateEmptyState() {
        try {
            setEmpty(rootView, feedBackItems.size());
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    @Override
    protected void initView() {

        listView = (ListView) rootView.findViewById(R.id.lv_discover_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setEnableRefresh(true);

    }

    @Override
    protected void initData() {

        // Stored user whose nickname is copied into every row built in onEventMainThread; when it
        // is null, rows get an empty name.
        userBean = UserDao.queryUserOne();

        adapter = new FeedbackAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        listView.setAdapter(adapter);

        // The adapter is attached to listView here, so initView must already have run; setting
        // loaded lets lazyLoad fetch once the fragment is also visible.
        loaded = true;
        lazyLoad();

    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The no-more state is reset first so that load-more works again after an earlier
                // empty page.
                noHasMore(refreshLayout, false);
                pageIndex = 0;
                AllCommentManager.getInstance().doGetFeedBackList(getActivity(), false, pageIndex, TAG);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Uses the current pageIndex without resetting it; for example, after a refresh
                // sets it to 1, this asks for page 1, and a non-empty reply moves it to 2.
                AllCommentManager.getInstance().doGetFeedBackList(getActivity(), true, pageIndex, TAG);
            }
        });

    }


    private FeedbackAdapter.FeedbackClickListener itemClickListener = new FeedbackAdapter.FeedbackClickListener() {


        @Override
        public void Click(FeedBackItemBean bean) {
        }


    };


    @Override
    public void free() {
        // Pairs with EventBusHelper.register in onCreate.
        EventBusHelper.unregister(this);
    }


    @Override
    public void onInvisible() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View can have only one parent, so the cached rootView is removed from its old
        // container before createView hands it out again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }


    @Override
    public void lazyLoad() {
        // Runs from initData and from onResume; the request is made only when the checker reports
        // a non-null online user, and it always restarts at page 0.
        if (loaded && visible) {

            UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean user) {
                    if (user != null) {
                        pageIndex = 0;
                        AllCommentManager.getInstance().doGetFeedBackList(getActivity(), false, pageIndex, TAG);
                    }
                    return null;
                }

                @Override
                public void onUserOffline() {
                }
            });

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedBackListResult feedBackListResult) {
        if (feedBackListResult == null) {
            return;
        }
        try {
            // Results from other requesters are ignored; only replies whose nameStr equals TAG are
            // handled.
            if (!TAG.equals(feedBackListResult.getNameStr())) {
                return;
            }
            showMsg(feedBackListResult.getMessage());

            // The isMore flag decides which spinner to stop; a refresh result clears the old rows
            // only when it succeeded, so a failed refresh keeps what was shown.
            if (feedBackListResult.isMore()) {
                refreshLayout.finishLoadmore();
            } else {
                if (feedBackListResult.isSuccess()) {
                    feedBackItems.clear();
                }
                refreshLayout.finishRefresh();
            }

            // A failed 401 result stops here after its spinner has been closed, leaving the rows
            // untouched.
            if (!feedBackListResult.isSuccess() && feedBackListResult.getCode() == 401) {
                return;
            }

            CommentPage feedBackAllListBean = feedBackListResult.getFeedBackAllListBean();
            if (feedBackAllListBean == null) {
                return;
            }
            List<Comment> list = feedBackAllListBean.getList();
            // An empty or null page marks that there is no more data; a non-empty page clears that
            // mark.
            setNoMoreState(list);
            Map<Integer, FeedBackReplyBean> replies = feedBackAllListBean.getReplies();
            List<FeedBackItemBean> lists = new LinkedList<>();
            if (feedBackItems == null) {
                feedBackItems = new LinkedList<>();
            }

            boolean isHasReplies = false;
            if (replies != null && replies.size() > 0) {
                isHasReplies = true;
            }

            if (list != null && list.size() > 0) {
                // Example: a refresh asks for page 0, and a non-empty reply sets pageIndex to 1;
                // each non-empty load-more then adds one. An empty page leaves it unchanged.
                if (feedBackListResult.isMore()) {
                    pageIndex++;
                } else {
                    pageIndex = 1;
                }

                for (int i = 0; i < list.size(); i++) {
                    Comment mainFeedBackBean = list.get(i);
                    if (mainFeedBackBean != null) {
                        FeedBackItemBean item = new FeedBackItemBean();
                        item.setContent(mainFeedBackBean.getContent());
                        item.setCreated_at(mainFeedBackBean.getCreated_at());
                        item.setId(mainFeedBackBean.getId());
                        item.setName(userBean != null ? userBean.getNickname() : "");
                        if (isHasReplies) {
                            // Replies are keyed by the feedback id; a row without a matching reply
                            // keeps its reply fields unset.
                            FeedBackReplyBean mainFeedBackReplistBean = replies.get(mainFeedBackBean.getId());
                            if (mainFeedBackReplistBean != null) {
                                item.setReplies_content(mainFeedBackReplistBean.getContent());
                                item.setReplies_created_at(mainFeedBackReplistBean.getCreated_at());
                            }

                        }
                        lists.add(item);
                    }
                }
            }

            // Appending after the earlier clear means a refresh ends with only the new page, while
            // a load-more keeps the earlier pages above it.
            feedBackItems.addAll(lists);
            adapter.reLoad(feedBackItems);
            adapter.notifyDataSetChanged();
            updateEmptyState();

        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        lazyLoad();
    }

    @Override
    protected void handleMessage3(Message msg) {

    }


    private void setNoMoreState(List<Comment> lists) {
        if (lists != null && lists.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }
}
