/*
 * Shows one topic comment followed by its replies in a pull-to-refresh list, and lets the user
 * reply to the topic or to a reply and like rows. initData reads the topic id and requests the
 * first page. Matching TopicDetailResult events go through loadComments, which turns the topic and
 * replies into CommentBean2 rows, appends them to comments and reloads the adapter. Tapping a row
 * through itemListener sets parentCommentId, replyId and isReply, which sendComment then uses. A
 * successful post reloads from offset 0. Like taps record praisePosition so the
 * CartoonCommentResult handler can redraw that row. offset is shared by the refresh, load-more and
 * post handlers and by loadComments.
 */
package com.ellara.app.mainpage.activity.comment;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.CommentDetailResult;
import com.bytedance.bdtracker.ReplyInfo;
import com.bytedance.bdtracker.CartoonCommentResult;
import com.bytedance.bdtracker.StatusCodeResult;
import com.bytedance.bdtracker.TopicDetailResult;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NetworkUtils;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.CommentListAdapter;
import com.bytedance.bdtracker.CommentBean2;
import com.bytedance.bdtracker.RawComment;
import com.bytedance.bdtracker.UserInfo;
import com.bytedance.bdtracker.ChapterInfo;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.manager.AllCommentManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicDetailActivity extends StepActivity {


    public static final String TO_COMMENT_ID = "to_comment_id";
    /**
     * Extra holding the topic id, used in every list request and tag and as the default parent for
     * posts.
     */
    public static final String TO_PARENT_ID = "to_parent_id";
    /**
     * Like tags get the item's nickname appended. The CartoonCommentResult handler rebuilds the tag from the
     * returned item to tell add from delete.
     */
    public static final String ALLTOPICACTIVITYLIKEADD = "alltopicactivitylikeadd";
    public static final String ALLTOPICACTIVITYLIKEDEL = "alltopicactivitylikedel";
    /**
     * Posts use this tag as it stands; list requests append toParentId to it.
     */
    public static final String ALLTOPICACTIVITY = "TopicDetailActivity";
    ListView listView;
    RefreshLayout refreshLayout;
    CommentDetailResult topicDetail;
    EditText commentInput;
    TextView postButton;
    int toCommentId;
    int toParentId;
    private CommentListAdapter adapter;
    /**
     * Rows from every page loaded so far; only a successful non-load-more result clears it.
     */
    private List<CommentBean2> comments = new ArrayList<CommentBean2>();
    /**
     * 0 before the first load, 1 after a non-empty first page, and one higher after each non-empty
     * load-more page; passed to doGetTopicDetailList as given.
     */
    int offset = 0;
    /**
     * Row index of the most recent like tap; the CartoonCommentResult handler redraws this index
     * rather than searching for the returned item.
     */
    private int praisePosition = 0;
    private int maxLength = 512;
    private CommentListAdapter.CommentListener itemListener = new CommentListAdapter.CommentListener() {

        @Override
        public void toCommentPraise(CommentBean2 data, int position) {
            AndroidUtils.hiddenInputMethod(getActivity(), commentInput);
            if (null != data) {
                praisePosition = position;
                showLoading("");
                if (data.isLiked())
                    AllCommentManager.getInstance().doPostMainChapterLikeDel(getActivity(), position == 0 ? false : true, data, ALLTOPICACTIVITYLIKEDEL + data.getNickname());
                else {
                    AllCommentManager.getInstance().doPostMainChapterLikeAdd(getActivity(), position == 0 ? false : true, data, ALLTOPICACTIVITYLIKEADD + data.getNickname());
                }
            }
        }

        @Override
        public void toClick(CommentBean2 data, int position) {
            try {
                if (null == data || commentInput == null) {
                    return;
                }

                // A reply row targets that reply's id under its commentid and shows its nickname
                // as the hint. The topic row sets replyId to 0 and the parent to toParentId. Both
                // cases clear the input.
                if (0 != position) {
                    replyId = data.getId();
                    parentCommentId = data.getCommentid();
                    isReply = true;
                    commentInput.setText("");
                    commentInput.setHint("回复：" + data.getNickname());
                } else {
                    replyId = 0;
                    parentCommentId = toParentId;
                    isReply = true;
                    commentInput.setText("");
                    commentInput.setHint("快来说点什么吧…");
                }
                // A tap toggles the keyboard: it hides the keyboard if it is showing and opens it
                // if it is not.
                if (TopicDetailActivity.this.isSoftShowing()) {
                    AndroidUtils.hiddenInputMethod(getActivity(), commentInput);
                } else {
                    AndroidUtils.showInputMethod(getActivity(), commentInput);
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    };

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initView() {
        // The layout is set here because initLayout is empty, and it must come before the view
        // lookups below.
        setContentView(R.layout.fragment_topic_detail_list);
        listView = generateFindViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        commentInput = (EditText) findViewById(R.id.edit_comment_inputer);
        postButton = (TextView) findViewById(R.id.tv_post_comment);

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);

    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData() {
        setTitle("话题详情");
        toCommentId = getIntent().getIntExtra(TO_COMMENT_ID, 0);
        toParentId = getIntent().getIntExtra(TO_PARENT_ID, 0);
        adapter = new CommentListAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        // Stays up until the TopicDetailResult handler calls hideLoading.
        showLoading("");
        // The list tag embeds toParentId, so the TopicDetailResult handler ignores lists fetched for other
        // topics.
        AllCommentManager.getInstance().doGetTopicDetailList(getActivity(), false, toParentId, offset, ALLTOPICACTIVITY + toParentId);
    }

    @Override
    protected void initListener() {
        commentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // 刷新和更多的事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout paramRefreshLayout) {
                // Refresh clears the no-more flag and resets offset to 0. The request goes out
                // with loadmore false, so the handler clears comments and the topic row is
                // rebuilt.
                noHasMore(refreshLayout, false);
                AndroidUtils.hiddenInputMethod(getActivity(), commentInput);
                offset = 0;
                AllCommentManager.getInstance().doGetTopicDetailList(getActivity(), false, toParentId, offset, ALLTOPICACTIVITY + toParentId);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout paramRefreshLayout) {
                AndroidUtils.hiddenInputMethod(getActivity(), commentInput);
                // Load-more sends the current offset unchanged; loadComments advances it only when
                // the page returns rows.
                AllCommentManager.getInstance().doGetTopicDetailList(getActivity(), true, toParentId, offset, ALLTOPICACTIVITY + toParentId);
            }
        });
    }

    private void sendComment() {
        // Without a stored user the tap opens login before the content is even checked.
        if (UserDao.queryUserOne() == null) {
            CommonUtils.toLoginActivity(getActivity());
            return;
        }
        String content = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showMsg("请输入话题内容！");
            return;
        }
        // parentCommentId is 0 until a row is tapped; in that case the post goes under the topic
        // itself.
        if (0 == parentCommentId) {
            parentCommentId = toParentId;
        }
        // The keyboard is hidden before the network check, so it closes even when the post is
        // refused for having no network.
        AndroidUtils.hiddenInputMethod(getActivity(), commentInput);
        if (NetworkUtils.getNetworkTypeName(this) == "none") {
            showMsg("没有网络！");
            return;
        }
        showLoading("");
        // This tag lacks the id suffix used for list requests; the StatusCodeResult handler matches it exactly.
        AllCommentManager.getInstance().doPostComment(getActivity(), isReply, parentCommentId, replyId, content, ALLTOPICACTIVITY);
    }

    /************************
     * 后台请求返回
     ***********************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusCodeResult result) {
        hideLoading();
        if (result == null) return;
        // Unlike PostCommentActivity, an empty message shows no toast, but the toast still appears
        // for results carrying any tag.
        if (!TextUtils.isEmpty(result.getMessage()))
            showMsg(result.getMessage());
        if (!ALLTOPICACTIVITY.equals(result.getNameStr()))
            return;
        if (result.isSuccess()) {
            commentInput.setText("");
            offset = 0;
            // A successful post clears the input and reloads from offset 0 with loadmore false, so
            // the list is rebuilt and includes the new reply.
            AllCommentManager.getInstance().doGetTopicDetailList(getActivity(), false, toParentId, offset, ALLTOPICACTIVITY + toParentId);
        } else if (!result.isSuccess() && 401 == result.getCode()) {
            return;
        }
    }

    /**
     * Reply target chosen by itemListener.toClick; both ids start at 0 until a row is tapped.
     */
    int parentCommentId = 0;
    int replyId = 0;
    /**
     * No shown code sets this to false.
     */
    boolean isReply = true;//所有的回复都是isReply=true

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonCommentResult result) {
        hideLoading();
        if (result == null) return;
        if (result.isSuccess()) {
            CommentBean2 data = result.getCartoonDetailCommentListItemBean();
            if (null == data) {
                return;
            }
            // The tag is rebuilt from the returned item's nickname, and the first branch whose tag
            // matches sets the liked state and redraws row praisePosition.
            if ((ALLTOPICACTIVITYLIKEADD + data.getNickname()).equals(result.getNameStr())) {
                data.setLiked(true);
                adapter.updataView(praisePosition, listView, data, true);
            } else if ((ALLTOPICACTIVITYLIKEDEL + data.getNickname()).equals(result.getNameStr())) {

                data.setLiked(false);
                adapter.updataView(praisePosition, listView, data, false);
            }
        } else if (!result.isSuccess() && 401 == result.getCode())

        {
            return;
        }
    }

    @Override
    public void free() {
        // Only unregisters; unlike PostCommentActivity, this page does not hide the keyboard here.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicDetailResult result) {
        hideLoading();
        if (result == null) return;
        // Results tagged for another topic id, or for posts, are ignored apart from hideLoading.
        if ((ALLTOPICACTIVITY + toParentId).equals(result.getNameStr()))

        {
            // Stops the spinner that matches the request kind; finishRefresh is also called again
            // below for every matching result.
            if (result.isLoadmore())
                refreshLayout.finishLoadmore();
            else
                refreshLayout.finishRefresh();

            if (result.isSuccess()) {
                if (!result.isLoadmore()) {
                    // comments is emptied before the bean check, so a null bean on a refresh
                    // returns before the adapter is reloaded and before onLoadComplete.
                    comments.clear();
                }
                topicDetail = result.getTopicDetailAllBean();
                if (null == topicDetail)
                    return;
                loadComments(result.isLoadmore());
            }

            refreshLayout.finishRefresh();
            // 设置加载完成
            onLoadComplete();
        }
    }

    /**
     * 加载评论
     */
    private void loadComments(boolean isLoadMore) {
        // Any exception while building rows is swallowed, leaving comments and the adapter as they
        // were.
        try {
            if (null == topicDetail)
                return;
            List<CommentBean2> items = new LinkedList<CommentBean2>();
            Map<Integer, UserInfo> users = topicDetail.getUsers();
            RawComment comment = topicDetail.getComment();
            Map<Integer, ChapterInfo> chapters = topicDetail.getChapters();
            if (null != comment) {
                // The topic row is built only for a first page or a refresh, which keeps it at
                // position 0, the position itemListener treats as the topic.
                if (!isLoadMore) {
                    CommentBean2 data = new CommentBean2();
                    data.setContent(comment.getContent());
                    data.setCreated_at(comment.getCreated_at());
                    data.setUid(comment.getUid());
                    data.setChapterid(comment.getChapterid());
                    data.setLike_count(comment.getLike_count());
                    data.setReply_count(comment.getReply_count());
                    data.setId(comment.getId());
                    // The topic row's commentid is the topic id itself, not a value from the
                    // response.
                    data.setCommentid(toParentId);
                    data.setLiked(comment.isLiked());
                    // The topic row is added to items only inside this check, so a null or empty
                    // users map leaves the page without it.
                    if (null != users && users.size() > 0) {
                        UserInfo user = users.get(comment.getUid());
                        if (null != user) {
                            data.setAvatar(user.getAvatar());
                            data.setNickname(user.getNickname());
                            data.setGender(user.getGender());
                            data.setLvl(user.getLvl());
                            data.setIs_vip(user.isIs_vip());
                            data.setVip_widget(user.getVip_widget());
                            data.setVip_widgeturl(user.getVip_widgeturl());
                        }
                        items.add(data);
                    }
                    if (null != chapters && chapters.size() > 0) {
                        // The chapter is attached after the add, but to the same object, so the
                        // listed row still gets it.
                        data.setChapterBean(chapters.get(data.getChapterid()));
                    }
                }
                if (null != topicDetail.getReplies()) {
                    List<ReplyInfo> replies = topicDetail.getReplies();
                    if (null != replies && replies.size() > 0) {
                        for (int i = 0; i < replies.size(); i++) {
                            ReplyInfo reply = replies.get(i);
                            if (null != reply) {
                                CommentBean2 data2 = new CommentBean2();
                                data2.setContent(reply.getContent());
                                data2.setCreated_at(reply.getCreated_at());
                                data2.setUid(reply.getUid());
                                // For replies, chapterid is filled from the reply's parentid, not
                                // from a chapter field.
                                data2.setChapterid(reply.getParentid());
                                data2.setLike_count(reply.getLike_count());
                                data2.setReply_count(reply.getReply_count());
                                data2.setCommentid(reply.getCommentid());
                                data2.setParentid(reply.getParentid());
                                data2.setParentuid(reply.getParentuid());
                                data2.setId(reply.getId());
                                data2.setLiked(reply.isLiked());
                                if (null != users && users.size() > 0) {
                                    UserInfo user = users.get(reply.getUid());

                                    if (null != user) {
                                        data2.setAvatar(user.getAvatar());
                                        data2.setNickname(user.getNickname());
                                        data2.setGender(user.getGender());
                                        data2.setLvl(user.getLvl());
                                        data2.setIs_vip(user.isIs_vip());
                                        data2.setVip_widget(user.getVip_widget());
                                        data2.setVip_widgeturl(user.getVip_widgeturl());
                                    }
                                    // parentuid is looked up in the same users map to name the
                                    // person being replied to.
                                    UserInfo parentUser = users.get(reply.getParentuid());
                                    if (null != parentUser) {
                                        data2.setParentName(parentUser.getNickname());
                                    }
                                }
                                items.add(data2);
                            }
                        }
                    }
                }
            }

            // With a first page of the topic plus 20 replies, offset becomes 1, and a 20-row
            // load-more makes it 2. An empty page leaves offset unchanged.
            if (null != items && items.size() > 0) {
                if (isLoadMore)
                    offset++;
                else
                    offset = 1;
            }
            // Only this page's rows are checked, before they are appended, so the refresh state
            // reflects the latest page rather than the whole list.
            updateRefreshState(items);
            comments.addAll(items);

            if (null != topicDetail.getComment())
                adapter.setSize(topicDetail.getComment().getReply_count());
            adapter.reLoad(comments);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // 忽略异常
        }
    }

    // 刷新和加载更多的状态
    private void updateRefreshState(List<CommentBean2> items) {
        // More than one row allows refresh and load-more and clears no-more. Exactly one row, such
        // as the topic alone on a first page, turns off refresh, load-more and over-scroll. Zero
        // rows marks no more data but keeps the gestures on.
        if (items != null && items.size() > 1) {
            noHasMore(refreshLayout, false);
            refreshLayout.setEnableOverScrollDrag(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);
        } else if (items.size() == 1) {
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
        } else {
            noHasMore(refreshLayout, true);
            refreshLayout.setEnableOverScrollDrag(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory closes the page through the inherited closeOpration.
        closeOpration();
    }

    private void onLoadComplete() {
    }
}
