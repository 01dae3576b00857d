/*
 * Shows a scrolling thread of reply messages with the user passed in the intent, lets the
 * logged-in user post to that user, and offers a follow button. initData starts the first load,
 * and results arrive as EventBus events on the main thread. Each handler keeps the shared list
 * (oldest first), users and timestamp fields in step, then pushes them into the adapter.
 * Pull-to-refresh prepends older pages. A 10-second CountDownTimer polls for newer replies after
 * each newest-page response and re-arms itself after each poll response. Nearby replies are
 * grouped by showing a time label only when the gap from the last labelled reply exceeds five
 * minutes.
 */
package com.ellara.app.mainpage.activity.mine.message;

import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.DateTimeUtils;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.AdapterRefreshEvent;
import com.bytedance.bdtracker.ClearReplyListEvent;
import com.bytedance.bdtracker.NewReplyListEvent;
import com.bytedance.bdtracker.ListTypeChangedEvent;
import com.bytedance.bdtracker.SendReplyResultEvent;
import com.bytedance.bdtracker.ReplyListEvent;
import com.bytedance.bdtracker.UniverseConcernEvent;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.adapter.MineMessageReplyListAdapter;
import com.ellara.app.mainpage.bean.ReplyMessageBean;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.manager.UniverseManager;
import com.bytedance.bdtracker.UserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc : 我的回复消息
 */
public class MessageReplyActvity extends StepActivity {

    /**
     * Request tag. List-load events must carry TAG followed by the viewed user's id, while send
     * and follow results must carry TAG alone.
     */
    public final static String TAG = "MessageReplyActvity";
    /**
     * Intent extra key for the serializable LoginUserBean whose replies are shown. It may be
     * absent, in which case "0" or "" stands in for the id in requests.
     */
    public final static String UID = "uid";

    RefreshLayout refreshLayout;

    TextView btnGZ;

    RecyclerView recyclerView;

    EditText edtContent;

    TextView title;

    TextView txtPost;

    LinearLayout llNoPost;

    LinearLayout llComment;

    RelativeLayout rl_main;

    /**
     * User taken from the UID extra. Null is tolerated almost everywhere by falling back to an
     * empty or "0" id.
     */
    LoginUserBean loginUser;
    MineMessageReplyListAdapter adapter;
    /**
     * True when the stored logged-in user has the same id as loginUser. This hides the follow
     * button and skips updateConcernButton.
     */
    boolean isSelf;
    /**
     * Created lazily by startReplyPolling. It is cancelled in onPause and restarted in onResume,
     * so polling stops while the screen is hidden.
     */
    CountDownTimer countDownTimer;

    /**
     * Adapter rows, oldest first: older pages are inserted at index 0 and newer replies are
     * appended. Handlers only inspect items that are ReplyMessageBean.
     */
    private List<Object> list = new ArrayList<>();
    /**
     * Users keyed by numeric id, filled from each response and passed to the adapter so rows can
     * show sender details.
     */
    private Map<Integer, LoginUserBean> users = new HashMap<>();

    private int page = 0;


    /**
     * Avatar taps open the tapped user's home page. A null user is ignored.
     */
    MineMessageReplyListAdapter.PhotoClickListener itemListener = new MineMessageReplyListAdapter.PhotoClickListener() {

        @Override
        public void onPhoto(int position, ReplyMessageBean item, LoginUserBean user) {
            if (user != null){
                CommonUtils.toMimeOrOtherHomePageActivity(getActivity(), ""+user.getId(), CommonUtils.getName(user.getId(), user.getNickname()), "");
            }
        }
    };

    @Override
    protected void setContentLayout() {
        this.setContentView(R.layout.activity_mine_message_reply_list);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with unregister in free, so the subscriber methods below receive results only
        // while this activity is alive.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent before reloading, so initData reads the new UID extra instead
        // of the old one.
        setIntent(intent);
        initData();
    }

    @Override
    protected void handleMessage(Message msg) {
    }


    @Override
    protected void findViews() {
        rl_main = (RelativeLayout) generateFindViewById(R.id.rl_main);
        llNoPost = (LinearLayout) generateFindViewById(R.id.ll_no_post);
        llComment = (LinearLayout) generateFindViewById(R.id.ll_post_comment);
        title = (TextView) generateFindViewById(R.id.title);
        txtPost = (TextView) generateFindViewById(R.id.tv_post_comment);
        edtContent = (EditText) generateFindViewById(R.id.edit_comment_inputer);
        btnGZ = (TextView) generateFindViewById(R.id.tv_bar_gz);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) generateFindViewById(R.id.lv_content);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Load-more at the bottom is disabled. Only the pull-down refresh is used, and it fetches
        // older replies.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        CommonUtils.setTextViewSize(title);
    }

    /**
     * Creation time of the oldest reply that shows a time label. It is the anchor markShowTime
     * uses when older pages are prepended.
     */
    String lastReplyTime = null;
    /**
     * Creation time of the newest reply that shows a time label. It is the anchor for newly
     * appended replies and locally sent ones.
     */
    String latestCommentTime = null;
    /**
     * Id of the newest reply received. The poller sends it so the server returns only later
     * replies.
     */
    int lastReplyId = 0;


    @Override
    protected void initData() {

        // An absent extra leaves loginUser null, so the title is not set and requests use fallback
        // ids.
        loginUser = (LoginUserBean) getIntent().getSerializableExtra(UID);
        isSelf = false;

        LoginUserBean loginUserBean = UserDao.queryUserOne();
        if (loginUserBean != null) {
            String uid = loginUserBean.getId();
            String path_uid = loginUser != null ? loginUser.getId() : "0";
            if (uid.equals(path_uid)) {
                isSelf = true;
            }
        }

        if (loginUser != null) {
            title.setText(CommonUtils.getName(loginUser.getId(), loginUser.getNickname()));
        }

        btnGZ.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        // The button is also hidden when the passed user is already followed. Its getIs_focus
        // value is compared as the string "true".
        if (loginUser != null && "true".equals("" + loginUser.getIs_focus())) {
            btnGZ.setVisibility(View.GONE);
        }

        adapter = new MineMessageReplyListAdapter(getActivity(), list);
        adapter.refreshLogUserBean();
        adapter.setItemListner(itemListener);
        recyclerView.setAdapter(adapter);


        // First page request, with loadmore false and id 0. Its answer arrives as a
        // ReplyListEvent.
        UniverseManager.getInstance().doGetMineReplyMessageList(getActivity(), TAG, false, 0, loginUser != null ? loginUser.getId() : "");

        rl_main.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Fires when the root view's bottom moves up, as happens when the soft keyboard
                // shrinks the window, unless the old bottom was 1. The thread is then scrolled
                // back to the newest reply.
                if (oldBottom != 1 && oldBottom > bottom) {
                    try {
                        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.scrollToPosition(list.size()-1);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });

    }

    @Override
    protected void bindListeners() {
        txtPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LoginUserBean param = UserDao.queryUserOne();
                if (param != null) {
                    // Guests are sent to the login dialog instead of posting.
                    if ("1".equals(param.getIs_guest())) {//游客
                        CommonUtils.toLoginDialogActivity(getActivity(), false);
                        return;
                    }
                }
                String content = edtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showMsg("请输入内容！");

                    return;
                }
                // Button state is changed before sending and changed back in the
                // SendReplyResultEvent handler.
                setEnabled(txtPost, true);
                AndroidUtils.hiddenInputMethod(getActivity(), edtContent);
                // The input text is not cleared here. The success handler reads it again to build
                // the local copy of the sent reply.
                UniverseManager.getInstance().doMessageReply(getActivity(), TAG, loginUser != null ? loginUser.getId() : "0", content);

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The id of the oldest loaded reply (first in the list) marks where the older page
                // should start. It stays 0 when the list is empty or its first item is not a
                // reply.
                int id = 0;
                try {
                    if (list != null && list.size() > 0 && list.get(0) instanceof ReplyMessageBean) {
                        ReplyMessageBean bean = (ReplyMessageBean) list.get(0);
                        if (bean != null) {
                            id = bean.getId();
                        }
                    }
                } catch (Exception e) {
                }
                UniverseManager.getInstance().doGetMineReplyMessageList(getActivity(), TAG, true, id, loginUser != null ? loginUser.getId() : "");
            }
        });

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReplyListEvent event) {
        try {
            if (event != null) {
                // Ignores list events meant for another conversation, matched by TAG plus the
                // viewed user's id.
                String loadName = TAG + (loginUser != null ? loginUser.getId() : "");
                if (!loadName.equals(event.getNameStr())) {
                    return;
                }
                // Stops the pull-down header for every older-page response, before success is
                // checked.
                if (event.isLoadmore()) {
                    refreshLayout.finishRefresh(false);
                }
                if (event.isSuccess()) {
                    // An empty page still merges users and updates the blocked/no-post view, but
                    // leaves the list untouched.
                    if (event.getListBeans() == null || event.getListBeans().size() == 0) {//空页面
                        mergeUsers(event.getUsers());
                        setNoDataVisible(event.isIs_block());
                        return;
                    }
                    // A first load replaces all rows and users. An older page keeps them and adds
                    // to them.
                    if (!event.isLoadmore()) {//首次加载
                        list.clear();
                        this.users.clear();
                    }
                    mergeUsers(event.getUsers());
                    page = event.isLoadmore() ? (page + 1) : 1;
                    if (event.isLoadmore()) {//更早的数据插入到顶部
                        // Older replies are deduplicated against existing rows and given time
                        // labels, then put on top. The scroll to the page size keeps the
                        // previously first row in view. That size is taken after deduplication,
                        // because removeDuplicateReplies removes items from this same list.
                        list.addAll(0, removeDuplicateReplies(event.getListBeans()));
                        adapter.setUsers(this.users);
                        adapter.setDate(list);
                        adapter.setShowTime(event.getCurrent_time());
                        adapter.notifyDataSetChanged();
                        adapter.notifyItemRangeChanged(0, list.size());
                        recyclerView.scrollToPosition(event.getListBeans().size());
                    } else {//新数据
                        list.addAll(markNewReplies(event.getListBeans()));
                        adapter.setUsers(this.users);
                        adapter.setDate(list);
                        adapter.setShowTime(event.getCurrent_time());
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);

                        setNoDataVisible(event.isIs_block());
                        // The newest-page load sets the poll anchor and starts polling. Older-page
                        // loads do neither.
                        recordLastReplyId(event.getListBeans());
                        startReplyPolling();

                        // Only the first newest-page load sets lastReplyTime, using the oldest
                        // reply of that page as the anchor for later older pages.
                        if (lastReplyTime == null) {
                            if (event.getListBeans() != null && event.getListBeans().get(0) != null) {
                                lastReplyTime = event.getListBeans().get(0).getCreated_at();
                            }
                        }
                    }
                    updateConcernButton();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * For each existing row, drops at most one incoming reply with the same id, then labels what
     * is left. The incoming list is changed in place and returned.
     */
    private List<ReplyMessageBean> removeDuplicateReplies(List<ReplyMessageBean> listBeans) {
        try {
            if (list != null && list.size() > 0 && listBeans != null && listBeans.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof ReplyMessageBean) {
                        ReplyMessageBean bean = (ReplyMessageBean) list.get(i);
                        if (bean != null) {
                            for (int j = 0; j < listBeans.size(); j++) {
                                ReplyMessageBean bean2 = listBeans.get(j);
                                if (bean2.getId() == bean.getId()) {
                                    listBeans.remove(bean2);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return markShowTime(listBeans);
    }

    /**
     * Walks from the newest to the oldest incoming reply, comparing each with lastReplyTime.
     * Example: anchor 10:20, reply at 10:17 is within 5 minutes and gets no label; reply at 10:12
     * gets a label and becomes the new anchor. Index 0 always gets a label. Nothing is labelled
     * when lastReplyTime is null.
     */
    private List<ReplyMessageBean> markShowTime(List<ReplyMessageBean> listBeans) {
        try {
            if (lastReplyTime != null) {
                for (int i = listBeans.size() - 1; i >= 0; i--) {
                    ReplyMessageBean bean2 = listBeans.get(i);
                    if (i!=0) {
                        long lastTime = DateTimeUtils.getNowMillisecondNumber(lastReplyTime);
                        long show_time_pre = DateTimeUtils.getNowMillisecondNumber(bean2.getCreated_at());
                        if (lastTime - show_time_pre <= (5 * 60 * 1000)) {

                            bean2.setShow_time(0);
                        } else {
                            bean2.setShow_time(1);
                            lastReplyTime = bean2.getCreated_at();
                        }
                    }else {
                        bean2.setShow_time(1);
                    }
                }
            }
        } catch (Exception e) {
        }
        return listBeans;
    }

    /**
     * Labels replies that will be appended. When rows already exist, duplicates by id are removed
     * first and the first new reply is not forced to show a label. When there are no rows, the
     * first reply always gets one. Example: anchor 10:00, reply at 10:03 gets no label; reply at
     * 10:07 is labelled and moves the anchor to 10:07.
     */
    private List<ReplyMessageBean> markNewReplies(List<ReplyMessageBean> list) {
        try {
            if (this.list != null && this.list.size() > 0) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < this.list.size(); i++) {
                        if (this.list.get(i) instanceof ReplyMessageBean) {
                            ReplyMessageBean bean = (ReplyMessageBean) this.list.get(i);
                            if (bean != null) {
                                for (int j = 0; j < list.size(); j++) {
                                    ReplyMessageBean bean2 = list.get(j);
                                    if (bean2.getId() == bean.getId()) {
                                        list.remove(bean2);
                                    }
                                }
                            }
                        }
                    }
                    for (int j = 0; j < list.size(); j++) {
                        // On the very first batch the anchor starts at that batch's first reply,
                        // so it is compared with itself and gets a gap of zero.
                        if (latestCommentTime == null) {
                            latestCommentTime = list.get(0).getCreated_at();
                        }
                        ReplyMessageBean bean2 = list.get(j);
                        long lastTime = DateTimeUtils.getNowMillisecondNumber(latestCommentTime);
                        long show_time_pre = DateTimeUtils.getNowMillisecondNumber(bean2.getCreated_at());
                        if (show_time_pre - lastTime <= (5 * 60 * 1000)) {
                            bean2.setShow_time(0);
                        } else {
                            bean2.setShow_time(1);
                            latestCommentTime = bean2.getCreated_at();
                        }
                    }
                }
            } else {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (latestCommentTime == null) {
                            latestCommentTime = list.get(0).getCreated_at();
                        }
                        ReplyMessageBean bean2 = list.get(i);
                        long lastTime = DateTimeUtils.getNowMillisecondNumber(latestCommentTime);
                        long show_time = DateTimeUtils.getNowMillisecondNumber(bean2.getCreated_at());
                        if(i!=0) {
                            if (show_time - lastTime <= (5 * 60 * 1000)) {

                                bean2.setShow_time(0);
                            } else {
                                bean2.setShow_time(1);
                                latestCommentTime = bean2.getCreated_at();
                            }
                        }else {
                            bean2.setShow_time(1);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return list;
    }

    private void recordLastReplyId(List<ReplyMessageBean> listBeans) {
        if (listBeans != null && listBeans.size() > 0) {
            // Takes the last item, the newest in the page, because the list is kept oldest first.
            lastReplyId = listBeans.get(listBeans.size() - 1).getId();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewReplyListEvent event) {
        try {
            if (event != null) {
                String loadName = TAG + (loginUser != null ? loginUser.getId() : "");
                if (!loadName.equals(event.getNameStr())) {
                    return;
                }
                if (event.isSuccess()) {
                    if (event.getListBeans() == null || event.getListBeans().size() == 0) {//空页面
                        // Nothing new: the timer is restarted so polling continues.
                        startReplyPolling();
                        return;
                    }

                    // Checked before adding rows, so the list auto-scrolls only if the user was
                    // already at the bottom.
                    boolean isLast = isAtListBottom();
                    mergeUsers(event.getUsers());
                    list.addAll(markNewReplies(event.getListBeans()));
                    adapter.setUsers(this.users);
                    adapter.setDate(list);
                    adapter.setShowTime(event.getCurrent_time());
                    adapter.notifyDataSetChanged();
                    int start = 0;
                    try {
                        // Index just before the first appended reply. Rows are rebound from there
                        // only when that index is positive.
                        start = list.size() - event.getListBeans().size() - 1;
                    } catch (Exception e) {
                    }
                    if (start > 0) {
                        adapter.notifyItemRangeChanged(start, list.size());
                    }

                    recordLastReplyId(event.getListBeans());
                    startReplyPolling();
                    if (isLast) {
                        recyclerView.scrollToPosition(list.size() - 1);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    private boolean isAtListBottom() {
        boolean isLast = false;
        try {
            if (recyclerView != null) {
                if (!recyclerView.canScrollVertically(1)) {
                    isLast = true;
                }
            }
        } catch (Exception e) {
        }
        return isLast;
    }

    /**
     * isBlock true shows the no-post panel and hides the input bar. False does the reverse.
     */
    private void setNoDataVisible(boolean isBlock) {
        if (isBlock) {
            llNoPost.setVisibility(View.VISIBLE);
            llComment.setVisibility(View.GONE);

        } else {
            llNoPost.setVisibility(View.GONE);
            llComment.setVisibility(View.VISIBLE);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendReplyResultEvent event) {
        if (event != null) {
            try {
                if (!TAG.equals(event.getNameStr())) {
                    return;
                }
                // Re-enables posting on any result carrying TAG, successful or not.
                setEnabled(txtPost, false);
                if (event.isSuccess()) {
                    LoginUserBean bean = UserDao.queryUserOne();
                    if (bean != null) {
                        Map<Integer, LoginUserBean> userMap = new HashMap<>();
                        // A non-numeric stored id throws here, and the surrounding catch drops the
                        // local echo.
                        int userId = Integer.parseInt(bean.getId());
                        userMap.put(userId, bean);
                        mergeUsers(userMap);
                        adapter.setUsers(this.users);

                        // Builds a local copy of the sent reply, using the server's comment id,
                        // the current time and the input text, instead of reloading the list.
                        ReplyMessageBean replyMessageBean = new ReplyMessageBean();
                        replyMessageBean.setId(event.getCommentid());
                        replyMessageBean.setFromuid(userId);

                        long cTime = System.currentTimeMillis();
                        replyMessageBean.setCreated_at(DateTimeUtils.formatDate_yyyy_MM_dd_HH_mm_ss(cTime));

                        // Same five-minute rule as markNewReplies, measured from latestCommentTime
                        // to now. The first labelled reply becomes the anchor when none exists.
                        if (latestCommentTime != null) {
                            long lastTime = cTime;
                            long show_time_pre = DateTimeUtils.getNowMillisecondNumber(latestCommentTime);
                            if (lastTime - show_time_pre <= (5 * 60 * 1000)) {
                                replyMessageBean.setShow_time(0);
                            } else {
                                replyMessageBean.setShow_time(1);
                                latestCommentTime = replyMessageBean.getCreated_at();
                            }
                        } else {
                            replyMessageBean.setShow_time(1);
                            latestCommentTime = replyMessageBean.getCreated_at();
                        }
                        replyMessageBean.setContent(edtContent.getText().toString().trim());
                        list.add(replyMessageBean);
                        adapter.setDate(list);
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(list.size() - 1);
                        edtContent.setText("");
                        edtContent.setHint("快来说点什么吧…");

                    }
                }
            } catch (Exception e) {
            }

        }
    }

    private void updateConcernButton() {
        if (users != null && users.size() > 0 && !isSelf) {
            // Looks up the viewed user by numeric id in the merged users and shows the button only
            // if that user is not followed.
            int path_uid = Integer.parseInt(loginUser != null ? loginUser.getId() : "0");
            LoginUserBean bean = users.get(path_uid);
            if (bean != null) {
                btnGZ.setVisibility("true".equals("" + bean.getIs_focus()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * 更新是否已加载完成
     *
     * @param isNoData
     */
    private void updateLoadMoreState(List<ReplyMessageBean> isNoData) {
        if (isNoData != null && isNoData.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }


    /**
     * Adds all users from the response to users. Entries with the same id are overwritten by the
     * new ones.
     */
    private void mergeUsers(Map<Integer, LoginUserBean> map) {
        try {
            if (map != null && map.size() > 0) {
                if (this.users != null && this.users.size() > 0) {
                    Set<Integer> idSet = this.users.keySet();
                    for (int id : idSet) {
                        LoginUserBean list = this.users.get(id);
                        if (list.equals(map.get(id))) {
                            this.users.remove(list);
                        }
                    }
                    this.users.putAll(map);
                } else {
                    this.users.putAll(map);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onAction(View v) {
        CommonUtils.toMessageListSettingActivity(getActivity(), loginUser);
    }

    /**
     * 关注
     *
     * @param v
     */
    public void onConcern(View v) {
        // Guests are stopped here.
        if (CommonUtils.isYK(getActivity())) {
            return;
        }
        setEnabled(btnGZ, true);
        // The follow request sends the viewed user's entry from users. That entry may be null if
        // no response has listed them yet.
        int path_uid = Integer.parseInt(loginUser != null ? loginUser.getId() : "0");
        LoginUserBean bean = users.get(path_uid);
        UniverseManager.getInstance().doGetAddOrDelConcern(this.getActivity(), TAG, null, bean);
    }

    /**
     * Treats the keyboard as shown when the visible frame's bottom is below two thirds of the
     * window height. Example: height 1800 gives 1200, so a bottom of 1000 counts as shown.
     */
    public boolean isSoftShowings() {
        boolean isShow = false;
        try {
            //获取当前屏幕的大小
            int height = getWindow().getDecorView().getHeight();
            Rect rect = new Rect();
            //取得窗口可见区域
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int keyHeight = rect.bottom;
            isShow = (height * 2) / 3 > keyHeight ? true : false; //判断高度
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return isShow;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Back with the keyboard up clears the draft and restores the hint instead of
                // leaving. In both branches the key is consumed.
                if (isSoftShowings()) {
                    edtContent.setText("");
                    edtContent.setHint("快来说点什么吧…");
                } else {
                    closeOpration();
                }
                return true;
            } catch (Exception e) {
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearReplyListEvent event) {
        try {
            // Matches on the cleared user's id. A null loginUser makes this throw, and the catch
            // swallows it.
            if (event != null && event.getLoginUserBean() != null && event.getLoginUserBean().getId().equals(loginUser.getId())) {
                if (event.isSuccess()) {
                    list.clear();
                    adapter.setDate(list);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseConcernEvent event) {

        if (event != null) {
            // Button state is restored for any follow result before the tag check, even results
            // meant for another screen.
            setEnabled(btnGZ, false);
            if (!TAG.equals(event.getNameStr())) {
                return;
            }
            if (event.isSuccess()) {
                btnGZ.setVisibility(View.GONE);
                showMsg("关注成功");
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListTypeChangedEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                // Type 0 shows the input bar. Any other type shows the no-post panel. There is no
                // tag filter.
                setNoDataVisible(event.getType() == 0 ? false : true);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (countDownTimer != null) {
            // Restarts the countdown, so the next poll fires 10 seconds after resuming.
            countDownTimer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void startReplyPolling() {
        try {
            if (countDownTimer != null) {
                countDownTimer.start();
            } else {
                // One 10-second countdown that fires only onFinish. It does not repeat on its own:
                // the next poll is armed only when a newest-page or poll response calls this
                // method again.
                countDownTimer = new CountDownTimer(10000, 10000) {//每间隔10s请求一次

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        // Asks for replies newer than lastReplyId. The answer arrives as a
                        // NewReplyListEvent.
                        UniverseManager.getInstance().doGetNewReplyMessageList(getActivity(), TAG, lastReplyId + "", loginUser != null ? loginUser.getId() : "");

                    }
                };
                countDownTimer.start();
            }
        } catch (Exception e) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        try {
            if (event != null && loginUser != null) {
                // Refreshes the title from loginUser's id and nickname through
                // CommonUtils.getName.
                title.setText(CommonUtils.getName(loginUser.getId(), loginUser.getNickname()));
            }
        } catch (Exception e) {
        }

    }


}
