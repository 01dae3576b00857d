package com.ellara.app.mainpage.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;

import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.ComicComment;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.MineToMeMessageBaseBean;
import com.bytedance.bdtracker.MineToMeMessageResult;
import com.bytedance.bdtracker.ToMeMessageAdapter;
import com.bytedance.bdtracker.UserInfo;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.MineToMeMessageRecord;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.activity.comment.TopicDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Paged list of the likes the user's comments received (v1/my/message/like). The reply has the
 * shape of the @me list, so rows are built the same way; the tag keeps the two lists' results
 * apart.
 */
public class MinePraiseMessageListActivity extends StepActivity {

    public static final String TAG = "MinePraiseMessageListActivity";
    SmartRefreshLayout refreshLayout;
    ListView listView;
    ToMeMessageAdapter adapter;
    /**
     * Page sent with the next request; it advances only on a successful result.
     */
    private int pageIndex = 0;
    List<ComicComment> messages = new LinkedList<>();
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
    protected void setupData() {
        setTitle("赞我的");
        UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                loginUser = loginUserBean;
                pageIndex = 0;
                adapter = new ToMeMessageAdapter(getActivity());
                adapter.setItemListner(itemClickListener);
                listView.setAdapter(adapter);
                showLoadingDialog("");
                LoginPageManager.getInstance().doGetMinePraiseMeMessage(getActivity(), false, pageIndex, TAG);
                return null;
            }

            @Override
            public void onUserOffline() {
                CommonUtils.toLoginActivity(getActivity());
                closeOpration();
            }
        });
    }

    @Override
    protected void setupListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                noHasMore(refreshLayout, false);
                pageIndex = 0;
                LoginPageManager.getInstance().doGetMinePraiseMeMessage(getActivity(), false, pageIndex, TAG);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                LoginPageManager.getInstance().doGetMinePraiseMeMessage(getActivity(), true, pageIndex, TAG);
            }
        });
    }

    @Override
    public void setEmptyClick() {
        showLoadingDialog("");
        pageIndex = 0;
        LoginPageManager.getInstance().doGetMinePraiseMeMessage(getActivity(), false, pageIndex, TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineToMeMessageResult response) {
        try {
            if (response == null || !TAG.equals(response.getNameStr())) {
                return;
            }
            hideLoadingDialog();
            if (response.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh();
            }
            MineToMeMessageBaseBean page = response.getMineToMeMessageBaseBean();
            if (!response.isSuccess() || page == null || adapter == null) {
                setEmpty(messages.size());
                return;
            }
            if (!response.isLoadmore()) {
                messages.clear();
            }
            pageIndex = response.isLoadmore() ? pageIndex + 1 : 1;
            List<MineToMeMessageRecord> records = page.getRecords();
            messages.addAll(toRows(records, page.getUsers(), page.getComments()));
            // A page of one record or fewer is the last one.
            noHasMore(refreshLayout, records == null || records.size() <= 1);
            adapter.reLoad(messages);
            adapter.notifyDataSetChanged();
            setEmpty(messages.size());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * One row per like: who liked (users by uid), the comic (comments by comic id) and the liked
     * comment's text.
     */
    private List<ComicComment> toRows(List<MineToMeMessageRecord> records, Map<Integer, UserInfo> users, Map<Integer, ComicBean> comics) {
        List<ComicComment> rows = new LinkedList<>();
        if (records == null) {
            return rows;
        }
        for (MineToMeMessageRecord record : records) {
            if (record == null) {
                continue;
            }
            ComicComment row = new ComicComment();
            row.setComicid(record.getComicid());
            row.setCommentid(record.getCommentid());
            row.setCreated_at(record.getCreated_at());
            row.setUid(record.getUid());
            row.setContent(TextUtils.isEmpty(record.getContent()) ? "赞了你的评论" : record.getContent());
            row.setContent_main(record.getContent_main());
            row.setComment(comics == null ? null : comics.get(record.getComicid()));
            row.setUser(users == null ? null : users.get(record.getUid()));
            row.setMine_name(loginUser != null ? loginUser.getNickname() : "");
            rows.add(row);
        }
        return rows;
    }

    ToMeMessageAdapter.ToMeClickListener itemClickListener = new ToMeMessageAdapter.ToMeClickListener() {
        @Override
        public void onClick(ComicComment item) {
            if (item != null) {
                // Opens the liked comment with its replies, as the @me list does.
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("to_comment_id", item.getComicid());
                intent.putExtra("to_parent_id", item.getCommentid());
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onHandlerMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }
}
