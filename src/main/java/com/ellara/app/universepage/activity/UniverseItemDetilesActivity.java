/*
 * Shows one comment thread, with the parent comment at the top and its replies below, and lets the
 * user post replies, keep unsent drafts and delete their own comments. Requests go out through
 * UniverseManager, and their results come back as EventBus events handled on the main thread. Post
 * and delete results are accepted only when they carry this class's TAG. The handlers share
 * dataList, usersMap and page with the adapter. They also share replyTargetId and replyToUid,
 * which name the comment and user the next post answers, and drafts, which holds unsent text for
 * each target. Registration must happen before the first request goes out and is undone in free().
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.DateTimeUtils;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.UniverseCommentBean2;
import com.bytedance.bdtracker.UniverseDetilesListBean;
import com.bytedance.bdtracker.UniverseListBean;
import com.bytedance.bdtracker.UniverseParentComment;

import com.bytedance.bdtracker.AdapterRefreshEvent;
import com.bytedance.bdtracker.CommentDeletedEvent;
import com.bytedance.bdtracker.CommentPostedEvent;
import com.bytedance.bdtracker.CommentsLoadedEvent;
import com.bytedance.bdtracker.UniverseRemoveEvent;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.publicutils.CommentPopupMenu;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.ellara.app.refreshheader.ClassicssNewFooter;
import com.ellara.app.universepage.adapter.UniverseCommentAdapter;
import com.ellara.app.universepage.manager.UniverseManager;

import com.bytedance.bdtracker.UserDao;

import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.LoginResultEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UniverseItemDetilesActivity extends StepActivity  {
    public static String TAG = "UniverseItemDetilesActivity";

    /**
     * Count of pages loaded so far, passed to the manager as the page to fetch. A refresh sets it
     * to 0. A successful first page sets it to 1, and each successful load-more adds one. For
     * example, after the first load it is 1, so load-more asks for page 1, and on success it
     * becomes 2.
     */
    private int page = 0;

    RefreshLayout refreshLayout;

    ListView listView;

    /**
     * Index 0 holds the parent comment when one was returned, and replies follow in the order they
     * arrived. Positions in delete events index into this list.
     */
    private List<Object> dataList = new ArrayList<>();

    UniverseCommentAdapter adapter;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState); // after register: it sends the first request
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_universe_detiles);
    }

    TextView titleView;
    String showId;

    /**
     * Intent extra key for the thread id, read in initData and sent with every list request.
     */
    public static String SHOW_ID = "show_id";

    @Override
    protected void initView() {
        titleView = (TextView) generateFindViewById(R.id.title);
        CommonUtils.setTextViewSize(titleView);
        listView = (ListView) generateFindViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);


        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);

        inputEditText = (EditText) findViewById(R.id.edit_comment_inputer);
        postButton = (TextView) findViewById(R.id.tv_post_comment);

        refreshLayout.setRefreshFooter(new ClassicssNewFooter(getActivity()).setDrawableSize(20).
                setProgressResource(R.drawable.anim_get_new_load));
    }

    @Override
    protected void initData() {
        // Placeholder title, replaced by updateReplyCount once the parent comment and its reply
        // count are loaded.
        titleView.setText("回复");
        showId = getIntent().getStringExtra(SHOW_ID);
        adapter = new UniverseCommentAdapter(getActivity(), getActivity());
        adapter.setItemListner(commentActionListener);
        listView.setAdapter(adapter);
        adapter.refreshLogUserBean();
        // First page request, with page 0 and load-more off. The result arrives as a
        // CommentsLoadedEvent.
        UniverseManager.getInstance().doGetRecommentItemCommentDetilesList(getActivity(), showId, TAG, page, false);
    }

    /**
     * Hands the current item count to the base class's setEmpty, so a first load that returned
     * nothing shows the empty state.
     */
    private void showEmptyState() {
        try {
            int dataSize = dataList.size();
            setEmpty(dataSize);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Lifts any earlier no-more-data state, and resets page so the response handler
                // treats the result as a fresh first page.
                noHasMore(refreshLayout,false);
                page = 0;
                UniverseManager.getInstance().doGetRecommentItemCommentDetilesList(getActivity(), showId, TAG, page, false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override

            public void onLoadmore(RefreshLayout refreshLayout) {
                // Uses page unchanged. It only advances in the CommentsLoadedEvent handler, so a
                // failed load-more asks for the same page again.
                UniverseManager.getInstance().doGetRecommentItemCommentDetilesList(getActivity(), showId, TAG, page, true);
            }

        });
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginUserBean bean = UserDao.queryUserOne();
                // Guests with is_guest "1" are sent to the login dialog and nothing is posted.
                if (bean != null && "1".equals(bean.getIs_guest())) {
                    CommonUtils.toLoginDialogActivity(getActivity(), false);
                    return;
                }
                String content = inputEditText.getText().toString().trim();

                if (TextUtils.isEmpty(content)) {
                    showMsg("请输入内容！");
                    return;
                }

                // The CommentPostedEvent handler calls setEnabled again with false once a response
                // tagged with this TAG arrives.
                setEnabled(postButton, true);

                // Sends the trimmed text addressed to replyTargetId. The outcome comes back as a
                // CommentPostedEvent named with TAG.
                UniverseManager.getInstance().doPostUniverseDetilesMessage(getActivity(),TAG, universeId,replyTargetId,content);

                ScreenUtils.hiddenInputMethod(getActivity(), inputEditText);
            }
        });
    }

    @Override
    public void free() {

        EventBusHelper.unregister(this);
        clearGlide();
    }

    private void refreshCommentState() {
    }

    EditText inputEditText;
    String universeId;
    String replyTargetId;
    TextView postButton;

    /**
     * Handles both first-page and load-more results. It always stops the matching refresh or
     * load-more indicator first, even on failure, so the spinner never stays up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentsLoadedEvent event) {
        if (event != null) {
            if (event.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh(false);
            }

            if (event.isSuccess()) {
                try {
                    if (!event.isLoadmore()) {
                        // A first page replaces everything, so cached users from the old list are
                        // dropped too.
                        dataList.clear();
                        usersMap.clear();
                    }
                    UniverseDetilesListBean unicerseItemDetilesListBean = event.getUnicerseItemDetilesListBean();
                    // On a first page the list is already cleared here, so the empty state shows.
                    // page is not advanced.
                    if (null == unicerseItemDetilesListBean) {
                        showEmptyState();
                        return;
                    }
                    if (event.isLoadmore()) {
                        page++;
                    } else {
                        page = 1;
                    }

                    mergeUsers(event.getUsers());
                    // The parent comment is added only with a first page, which keeps it at index
                    // 0 while later pages append after it.
                    if (!event.isLoadmore()) {
                        if (unicerseItemDetilesListBean.getComment() != null) {
                            parentComment = unicerseItemDetilesListBean.getComment();
                            dataList.add(parentComment);
                            updateReplyCount();
                            int uid = parentComment.getUid();
                            // Gives the adapter the parent author's uid.
                            adapter.setUid(uid);
                        }
                    }
                    if (null != unicerseItemDetilesListBean.getList()
                            && unicerseItemDetilesListBean.getList().size() > 0) {
                        dataList.addAll(unicerseItemDetilesListBean.getList());
                    }
                    adapter.setUsers(usersMap);

                    adapter.reLoads(dataList);
                    adapter.notifyDataSetChanged();

                    // After each load the reply target falls back to the parent comment and its
                    // author.
                    if (parentComment != null) {
                        replyTargetId = "" + parentComment.getId();
                        replyToUid = "" + parentComment.getUid();
                    }

                    // An empty or missing reply list means the end was reached, so load-more is
                    // turned off until the next refresh.
                    if (unicerseItemDetilesListBean.getList() == null
                            || unicerseItemDetilesListBean.getList().size() == 0) {
                        noHasMore(refreshLayout, true);
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
            refreshCommentState();
        }
    }

    UniverseParentComment parentComment;

    /**
     * After a successful pull, the adapter re-reads the logged-in user and redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                if (adapter != null) {
                    adapter.refreshLogUserBean();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Same redraw as for PullEvent, so a login made on this screen shows at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                if (adapter != null) {
                    adapter.refreshLogUserBean();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentPostedEvent event) {
        if (event != null) {
            try {
                // Post results for other screens share this event type and are ignored here.
                if (!TAG.equals(event.getNameStr())) {
                    return;
                }
                setEnabled(postButton, false);
                if (event.isSuccess()) {
                    // Stays "0" when no user is stored. It is compared with replyToUid below to
                    // tell replies to others from replies to oneself.
                    String cachUid = "0";
                    LoginUserBean bean = UserDao.queryUserOne();
                    if (bean != null) {
                        cachUid = bean.getId() + "";
                    }
                    // Builds the new reply locally from the input text, so it shows without
                    // reloading the list.
                    UniverseCommentBean2 comment = new UniverseCommentBean2();
                    comment.setContent(inputEditText.getText().toString().trim());
                    if (!TextUtils.isEmpty(replyTargetId)) {
                        int pid = Integer.parseInt(replyTargetId);
                        comment.setTocommentid(pid);
                    }
                    if (!TextUtils.isEmpty(cachUid)) {
                        comment.setUid(Integer.parseInt(cachUid));
                    }
                    if (!TextUtils.isEmpty(replyToUid)) {
                        if (!cachUid.equals(replyToUid)) {//回复他人
                            int ruid = Integer.parseInt(replyToUid);
                            comment.setTouid(ruid);
                        }
                    }
                    comment.setTocommentid(event.getCommentid());
                    // The id returned by the server becomes the local item's id, so a later delete
                    // of this item sends that id.
                    comment.setId(event.getCommentid());
                    // The creation time is the local clock at the moment the post succeeded.
                    comment.setCreated_at(DateTimeUtils.formatDate_yyyy_MM_dd_HH_mm_ss(System.currentTimeMillis()));
                    // Index 1 puts the new reply just below the parent at index 0, so the newest
                    // reply shows first.
                    dataList.add(1, comment);
                    adapter.reLoads(dataList);

                    LoginUserBean userBean = null;
                    userBean = UserDao.queryUserOne();
                    // Adds the current user to the user cache so the adapter can show the author
                    // of the new reply. A missing user or a non-numeric id is silently skipped.
                    try {
                        Map<Integer, LoginUserBean> userBeanMap = new HashMap<>();
                        int uid = Integer.parseInt(userBean.getId());
                        userBeanMap.put(uid, userBean);
                        mergeUsers(userBeanMap);
                        adapter.setUsers(usersMap);
                    } catch (Exception e) {

                    }
                    try {
                        // The comment count only goes up when the adapter's first item is a
                        // UniverseListBean.
                        if (adapter.getDaList().get(0) instanceof UniverseListBean) {

                            UniverseListBean listBean = (UniverseListBean) adapter.getDaList().get(0);
                            listBean.setComment_cnt(listBean.getComment_cnt() + 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();

                    listView.setSelection(0);
                    // Runs before replyTargetId is reset, so the draft removed is the one for the
                    // comment just answered.
                    removeDraft();
                    if (parentComment != null) {
                        replyTargetId = "" + parentComment.getId();
                    }
                    if (inputEditText != null) {
                        inputEditText.setText("");
                    }
                    inputEditText.setHint("快来说点什么吧…");
                    refreshCommentState();

                    // Keeps the title in step locally. For example, 3 replies become 4 and the
                    // title shows 4 followed by the reply-count suffix.
                    parentComment.setReply_count(parentComment.getReply_count()+1);
                    updateReplyCount();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Does nothing until both the parent comment and the title view exist. A count of 0 shows the
     * plain label with no number.
     */
    private void updateReplyCount() {
        if (parentComment == null || titleView == null)
            return;
        String count;
        if (parentComment.getReply_count() > 0) {
            count = (parentComment.getReply_count()) + "条回复";
        } else {
            count = "回复";
        }
        titleView.setText(count);
    }

    /**
     * Drafts are keyed by the target comment id as a string, the same form replyTargetId uses.
     */
    private void removeDraft() {
        if (null != drafts && drafts.size() > 0 &&
                !TextUtils.isEmpty(replyTargetId)) {
            drafts.remove(replyTargetId);
        }
    }

    private void mergeUsers(Map<Integer, LoginUserBean> users) {
        try {
            if (null != users && users.size() > 0) {
                if (null != usersMap
                        && usersMap.size() > 0) {

                    for (Integer key : usersMap.keySet()) {
                        if (usersMap.get(key).equals(users.get(key))) {
                            usersMap.remove(usersMap.get(key));
                        }
                    }
                    // putAll lets incoming entries replace cached ones with the same uid. Null or
                    // empty input leaves the cache as it is.
                    usersMap.putAll(users);
                } else {
                    usersMap.putAll(users);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Author uid of the comment being answered, as a string. A touid is added to a post only when
     * this differs from the current user's id.
     */
    private String replyToUid ="0";
    /**
     * Unsent input text keyed by the id string of the comment it answers, kept while the screen
     * lives.
     */
    Map<String, String> drafts = new LinkedHashMap<>();
    private Map<Integer, LoginUserBean> usersMap = new HashMap<>();
    private Map<Integer, AlbumBean> albumBeans = new HashMap<>();
    private Map<Integer, ComicBean> comicBeans = new HashMap<>();
    private Map<Integer, ChapterInfo> chapterBeans = new HashMap<>();



    int retryCount;

    /**
     * Holds the delete menu that is open, if any, so at most one is shown at a time.
     */
    CommentPopupMenu popupMenu;
    /**
     * Callbacks from the adapter's rows, covering reply taps, avatar taps, delete, load more and
     * card actions.
     */
    UniverseCommentAdapter.CommentActionListener commentActionListener = new UniverseCommentAdapter.CommentActionListener() {


        // Works as a toggle. If the keyboard is showing, a tap saves the draft for the current
        // target, resets the target to the parent and hides the keyboard. Otherwise it aims the
        // input at the tapped reply, or at the parent when item is null, restores that target's
        // draft and shows the keyboard.
        @Override
        public void postBean(int poistion, UniverseParentComment parantBean, UniverseCommentBean2 item, LoginUserBean appVoUserBean) {
            try {
                LoginUserBean bean = UserDao.queryUserOne();
                if (bean != null && "1".equals(bean.getIs_guest())) {
                    CommonUtils.toLoginDialogActivity(getActivity(), false);
                    return;
                }
                if (isSoftShowings()) {
                    // pendingComment is the reply chosen by the previous tap, and null means the
                    // parent. So the text is saved under the target it was being written for.
                    saveDraft(pendingComment);
                    inputEditText.setText("");
                    inputEditText.setHint("快来说点什么吧…");
                    replyTargetId = "" + parentComment.getId();
                    replyToUid = "" + parentComment.getUid();//回复根

                    AndroidUtils.hiddenInputMethod(getActivity(), inputEditText);
                    return;
                } else {
                    pendingComment = item;
                    inputEditText.setText("");
                    if (item != null) {
                        replyTargetId = "" + item.getId();
                        replyToUid = "" + appVoUserBean.getId();//回复当前
                        LoginUserBean userBean = null;
                        userBean = UserDao.queryUserOne();
                        if (userBean != null && appVoUserBean != null) {
                            // Answering one's own comment gets the generic hint instead of a name.
                            if (userBean.getId().equals(appVoUserBean.getId())) {
                                inputEditText.setHint("快来说点什么吧…");
                            } else {
                                inputEditText.setHint("回复：" + CommonUtils.getName(appVoUserBean.getId(), appVoUserBean.getNickname()));
                            }
                        } else {
                            if (appVoUserBean != null) {
                                inputEditText.setHint("回复：" + CommonUtils.getName(appVoUserBean.getId(), appVoUserBean.getNickname()));
                            }
                        }
                        // Brings back any saved draft for this target and puts the cursor at its
                        // end.
                        if (!TextUtils.isEmpty(getDraft(replyTargetId))) {
                            inputEditText.setText(getDraft(replyTargetId));
                            inputEditText.setSelection(getDraft(replyTargetId).length());
                        }
                    } else if (parentComment != null) {
                        replyTargetId = "" + parentComment.getId();
                        replyToUid = "" + parentComment.getUid();//回复根

                        inputEditText.setHint("快来说点什么吧…");
                        if (!TextUtils.isEmpty(getDraft(replyTargetId))) {
                            inputEditText.setText(getDraft(replyTargetId));
                            inputEditText.setSelection(getDraft(replyTargetId).length());
                        }
                    }
                    AndroidUtils.showInput(getActivity(), inputEditText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Scans every key for a match and returns "" when there is no draft. With the
        // one-entry-per-key map this gives the same result as a direct lookup.
        private String getDraft(String replyTargetId) {
            String draft = "";
            if (null != drafts && drafts.size() > 0) {

                for (String key : drafts.keySet()) {
                    if (key.equals(replyTargetId)) {
                        draft = drafts.get(key);
                    }
                }
            }
            return draft;
        }

        // Reply item chosen by the last tap that opened the keyboard. Null means the input targets
        // the parent comment.
        UniverseCommentBean2 pendingComment;

        // Blank or whitespace-only text is not stored, so an earlier draft for the same target is
        // kept.
        private void saveDraft(UniverseCommentBean2 item) {
            if (null != inputEditText) {
                String draft = inputEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(draft)) {

                    if (item != null) {
                        drafts.put("" + item.getId(), draft);
                    } else {
                        if (parentComment != null) {
                            drafts.put("" + parentComment.getId(), draft);
                        }
                    }
                }
            }
        }

        @Override
        public void onPhoto(int poistion, LoginUserBean appVoUserBean) {
            if (appVoUserBean != null) {
                CommonUtils.toMimeOrOtherHomePageActivity(getActivity(), appVoUserBean, null,TAG+showId);
            }
        }


        @Override
        public void onDelMine(final View view, final int poistion, final int itemId) {
            // Any menu still open is closed first, so this tap always shows a fresh menu bound to
            // this row's itemId and position.
            if (popupMenu != null) {
                popupMenu.dismiss();
                popupMenu = null;
            }
            if (popupMenu == null) {
                popupMenu = new CommentPopupMenu(getActivity());
                popupMenu.setOnItemClickListener(new CommentPopupMenu.PopupItemClickListener() {
                    @Override
                    public void setOnItemClick(View view) {
                        // The deletion result comes back as a CommentDeletedEvent carrying this
                        // position, which the handler uses to remove the row.
                        UniverseManager.getInstance().doDelComment(getActivity(),TAG,itemId,poistion);
                        popupMenu.dismiss();
                        popupMenu = null;
                    }
                });
                popupMenu.showAsDropDown(view, Gravity.START | Gravity.TOP, -(view.getHeight() - DensityUtils.dip2px(getActivity(), 20)), 0);
            }
        }

        @Override
        public void onMore() {
            UniverseManager.getInstance().doGetRecommentItemCommentDetilesList(getActivity(), showId, TAG, page, true);
        }




        @Override
        public void onConcern(View view, final int position, UniverseListBean universeListBean, LoginUserBean bean) {

        }

        @Override
        public void onPraise(View animationView, final int position, final UniverseListBean universeListBean) {

        }

        @Override
        public void onDel(int position, UniverseListBean universeBean) {

        }
    };



    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSoftShowings()) {
                inputEditText.setText("");
                inputEditText.setHint("快来说点什么吧…");
                replyTargetId = "" + parentComment.getId();
                replyToUid = "" + parentComment.getUid();//回复根
            } else {
                closeOpration();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Treats the keyboard as visible when the visible frame's bottom is above two thirds of the
     * decor view's height. For example, with a decor height of 1920 the threshold is 1280, so a
     * frame ending at 1100 counts as open. Any exception is taken as closed.
     */
    public boolean isSoftShowings() {
        try {
            int screenHeight = getWindow().getDecorView().getHeight();
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int height = rect.bottom;
            return screenHeight * 2 / 3 > height;
        } catch (Exception e) {
            CommonUtils.getException(e);
            return false;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseRemoveEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                closeOpration();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentDeletedEvent event) {
        if (event != null) {
            if (!TAG.equals(event.getNameStr())) {
                return;
            }
            if (event.isSuccess()) {
                if (null != dataList && dataList.size() > 0) {
                    if(event.getPosition()==0){
                        closeOpration();
                        return;
                    }
                    dataList.remove(event.getPosition());
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        if (event != null) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

}
