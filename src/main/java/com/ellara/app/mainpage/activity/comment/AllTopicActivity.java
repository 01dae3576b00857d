/*
 * Shows a comic's topic comments in a pull-to-refresh list that can switch between a latest and a
 * hot ordering. Requests go through AllCommentManager with a tag built from the cartoon id.
 * Replies come back as EventBus events handled on the main thread, and only events whose tag
 * matches are applied. The shared items list starts with one TopicHeadInfo header followed by the
 * comments, and pageIndex counts loaded pages so load-more asks for the next one. Like and unlike
 * replies are matched to the tapped row through a nickname-based tag and the stored
 * praisePosition.
 */
package com.ellara.app.mainpage.activity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bytedance.bdtracker.CommentListResult;
import com.bytedance.bdtracker.CartoonCommentResult;
import com.bytedance.bdtracker.TopicCommentsResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.TopicListAdapter;
import com.bytedance.bdtracker.CommentBean2;
import com.bytedance.bdtracker.TopicHeadInfo;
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

public class AllTopicActivity extends StepActivity {

    public final static String TO_CARTOON_ID = "to_cartoon_id";
    public final static String TO_CARTOON_NAME = "to_cartoon_name";
    /**
     * Prefix of the list request tag, joined with the cartoon id: id 42 gives
     * "AllTopicActivity42". The TopicCommentsResult handler compares the event's name against this
     * to drop results meant for other screens.
     */
    public final static String ALLTOPICACTIVITY = "AllTopicActivity";
    /**
     * Like tags are this prefix plus the comment author's nickname. The like result handler
     * rebuilds both tags from the returned comment and compares them with the event's name to tell
     * an add from a delete.
     */
    public final static String ALLTOPICACTIVITYLIKEADD = "alltopicactivitylikeadd";
    public final static String ALLTOPICACTIVITYLIKEDEL = "alltopicactivitylikedel";
    ListView listView;
    RefreshLayout refreshLayout;
    ImageView postButton;
    private TopicListAdapter commentAdapter;
    /**
     * Adapter contents, with the TopicHeadInfo header at index 0 and comments after it. Every
     * non-load-more result clears the list and adds a new header.
     */
    private List<Object> items = new ArrayList<>();
    int cartoonId;
    String cartoonName;
    /**
     * Stays 0 until a page with comments arrives, then holds the number of pages loaded. A refresh
     * sets it to 1 and each non-empty load-more adds 1, so after page 0 and one load-more it is 2,
     * and the next load-more requests page 2.
     */
    int pageIndex = 0;
    /**
     * Row of the most recently tapped like button. The like result event carries no position, so
     * its handler uses this value to repaint the row, and only the latest tap is kept.
     */
    private int praisePosition = 0;
    CommentListResult allCommentsBean;

    // true: hot list, false: latest list
    boolean showHot = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes both onEventMainThread handlers; free() removes the subscription.
        EventBusHelper.register(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.fragment_all_topic_list);
        listView = (ListView) generateFindViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        postButton = (ImageView) findViewById(R.id.iv_post_topic_button);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);

    }

    @Override
    protected void onDataReady() {

    }

    /**
     * Passes the comment count to setEmpty: header plus 10 comments gives 10, header alone gives
     * 0. Exceptions go to CommonUtils.getException rather than propagating.
     */
    private void updateEmptyState() {
        try {
            // the first item is the header, not a comment
            setEmpty(this.items.size() - 1);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }


    /**
     * Allows further load-more only when the batch held at least two comments. An empty, null or
     * single-comment batch marks the list as having no more pages.
     */
    private void updateNoMoreState(List<CommentBean2> itemsTemp) {
        if (itemsTemp != null && itemsTemp.size() > 1) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    @Override
    protected void initData() {
        // A missing extra gives cartoon id 0, which then also goes into every request tag.
        cartoonId = getIntent().getIntExtra(TO_CARTOON_ID, 0);
        cartoonName = getIntent().getStringExtra(TO_CARTOON_NAME);
        setTitle(cartoonName);
        // The header is added before any data arrives, so the first row exists from the start.
        // Each result replaces it with a fresh header that reflects showHot.
        addHeaderItem();
        commentAdapter = new TopicListAdapter(getActivity());
        commentAdapter.setItemListner(itemListener);
        listView.setAdapter(commentAdapter);
    }

    /**
     * Row callbacks from the adapter: opening a comment, toggling its like, and tapping the header
     * to switch ordering.
     */
    private TopicListAdapter.TopicListener itemListener = new TopicListAdapter.TopicListener() {
        @Override
        public void toCommentDetail(CommentBean2 commentDetaillistBean) {
            if (commentDetaillistBean == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("to_comment_id", commentDetaillistBean.getComicid());
            intent.putExtra("to_parent_id", commentDetaillistBean.getId());
            startActivity(intent);
        }

        @Override
        public void toCommentPraise(CommentBean2 commentDetaillistBean, int position) {
            if (commentDetaillistBean != null) {
                // Stored before the request so the CartoonCommentResult handler can find the row.
                // That handler also dismisses the loading indicator shown here.
                praisePosition = position;
                showLoading("");
                // A liked comment sends a delete, otherwise an add. The tag carries the nickname
                // so the reply can be matched to this action.
                if (commentDetaillistBean.isLiked()) {
                    AllCommentManager.getInstance().doPostMainChapterLikeDel(
                            getActivity(),
                            false,
                            commentDetaillistBean,
                            ALLTOPICACTIVITYLIKEDEL + commentDetaillistBean.getNickname()
                    );
                } else {
                    AllCommentManager.getInstance().doPostMainChapterLikeAdd(
                            getActivity(),
                            false,
                            commentDetaillistBean,
                            ALLTOPICACTIVITYLIKEADD + commentDetaillistBean.getNickname());
                }

            }
        }

        @Override
        public void toRefreshHead(TopicHeadInfo commentDetaillistBean, int position) {
            if (commentDetaillistBean != null) {
                // The header's show flag was copied from showHot when the header was built, so
                // negating it flips the ordering: a header built in latest mode (false) switches
                // to hot.
                showHot = !commentDetaillistBean.isShow();
                // Restarts at page 0 and re-enables load-more. The non-load-more reply then clears
                // the list and rebuilds the header in the new mode.
                pageIndex = 0;
                noHasMore(refreshLayout, false);
                if (!showHot) {
                    AllCommentManager.getInstance().doGetTopicList(getActivity(),
                            false,
                            cartoonId,
                            pageIndex, ALLTOPICACTIVITY + cartoonId);
                } else {
                    AllCommentManager.getInstance().doGetTopicHotList(getActivity(),
                            false,
                            cartoonId,
                            pageIndex, ALLTOPICACTIVITY + cartoonId);
                }
            }
        }
    };

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh re-enables load-more and asks for page 0 of the current
                // ordering; the reply replaces the whole list.
                noHasMore(AllTopicActivity.this.refreshLayout, false);
                pageIndex = 0;
                if (!showHot) {
                    AllCommentManager.getInstance().doGetTopicList(getActivity(),
                            false,
                            cartoonId,
                            pageIndex, ALLTOPICACTIVITY + cartoonId);
                } else {
                    AllCommentManager.getInstance().doGetTopicHotList(getActivity(),
                            false,
                            cartoonId,
                            pageIndex, ALLTOPICACTIVITY + cartoonId);
                }
            }

        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Requests page pageIndex, which already equals the number of loaded pages.
                // Passing true makes the reply append instead of clearing.
                if (!showHot) {
                    AllCommentManager.getInstance().doGetTopicList(getActivity(),
                            true,
                            cartoonId,
                            pageIndex, ALLTOPICACTIVITY + cartoonId);
                } else {
                    AllCommentManager.getInstance().doGetTopicHotList(getActivity(),
                            true,
                            cartoonId,
                            pageIndex, ALLTOPICACTIVITY + cartoonId);
                }
            }

        });

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment composer for this comic, passing 0 as the chapter argument.
                CommonUtils.toPostCommentActivity(getActivity(), cartoonId, 0, false);
            }
        });
    }

    private boolean hasItems(List<ChapterInfo> itemsTemp) {
        return itemsTemp != null && itemsTemp.size() > 0;
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    /**
     * Handles like add/delete replies. The loading indicator is dismissed first for every reply,
     * even one that is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonCommentResult allBean) {
        dismissLoading();
        if (allBean == null) {
            return;
        }
        if (allBean.isSuccess()) {
            final CommentBean2 result = allBean.getCartoonDetailCommentListItemBean();
            if (result == null) {
                return;
            }
            // Both tags are rebuilt from the returned comment's nickname. A reply whose name
            // matches neither leaves the list unchanged.
            String liketagAdd =ALLTOPICACTIVITYLIKEADD + result.getNickname();
            String liketagDel =ALLTOPICACTIVITYLIKEDEL + result.getNickname();
            if (liketagAdd.equals(allBean.getNameStr())) {
                result.setLiked(true);
                // Repaints only the row at praisePosition with the returned comment instead of
                // reloading the whole adapter.
                commentAdapter.updataView(praisePosition, listView, result, true);
            } else if (liketagDel.equals(allBean.getNameStr())) {
                result.setLiked(false);
                commentAdapter.updataView(praisePosition, listView, result, false);

            }
        } else {
            if (!allBean.isSuccess() && allBean.getCode() == 401) {

            }
        }
    }

    /**
     * Releases the EventBus registration made in onCreate.
     */
    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    /**
     * Applies a page of topic comments. A reply tagged for a different cartoon id is ignored,
     * although the loading indicator is still dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicCommentsResult allBean) {
        dismissLoading();
        if (allBean == null) {
            return;
        }
        // only handle results requested by this screen
        if (!(ALLTOPICACTIVITY + cartoonId).equals(allBean.getNameStr())) {
            return;
        }
        // A load-more reply keeps the current rows. Any other reply clears them and inserts a new
        // header first, so index 0 stays the header.
        if (allBean.isLoadmore()) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
            items.clear();
            addHeaderItem();
        }

        if (allBean.isSuccess()) {
            allCommentsBean = allBean.getTopicAllCommentsBean();
            if (allCommentsBean != null) {
                loadComments(allBean.isLoadmore());
            } else {
                // A successful reply with no body returns here, before the second finishRefresh
                // and updateEmptyState.
                return;
            }
        } else {
            //没有成功
            commentAdapter.reLoad(this.items);
            // On failure the adapter is reloaded with whatever items holds now: only the header
            // after a refresh, or the earlier pages after a load-more.
            commentAdapter.notifyDataSetChanged();
        }
        refreshLayout.finishRefresh();
        updateEmptyState();
    }

    // the list header switches between the latest and the hot list
    private void addHeaderItem() {
        TopicHeadInfo topicHeadInfo = new TopicHeadInfo();
        topicHeadInfo.setShow(showHot);
        items.add(topicHeadInfo);
    }

    /**
     * Builds display beans by joining each raw comment with its author from the users map (keyed
     * by uid) and its chapter from the chapters map (keyed by chapter id). It then appends them to
     * items and reloads the adapter; exceptions go to CommonUtils.getException.
     */
    private void loadComments(boolean isLoadMore) {
        try {
            if (allCommentsBean == null) {
                return;
            }
            List<CommentBean2> listData = new LinkedList<>();
            if (allCommentsBean != null && allCommentsBean.getComments() != null) {
                List<RawComment> comments = allCommentsBean.getComments();
                Map<Integer, UserInfo> userMap = allCommentsBean.getUsers();
                Map<Integer, ChapterInfo> chapterMap = allCommentsBean.getChapters();
                if (comments != null && comments.size() > 0) {
                    for (int i = 0; i < comments.size(); i++) {
                        RawComment rawComment = comments.get(i);
                        // Null entries are skipped, so fewer rows can be appended than the reply's
                        // comment count.
                        if (rawComment == null) {
                            continue;
                        }
                        CommentBean2 commentBean = new CommentBean2();
                        commentBean.setContent(rawComment.getContent());
                        commentBean.setCreated_at(rawComment.getCreated_at());
                        commentBean.setUid(rawComment.getUid());
                        commentBean.setChapterid(rawComment.getChapterid());
                        commentBean.setComicid(rawComment.getComicid());
                        commentBean.setLike_count(rawComment.getLike_count());
                        commentBean.setReply_count(rawComment.getReply_count());
                        commentBean.setId(rawComment.getId());
                        commentBean.setLiked(rawComment.isLiked());
                        // When the uid is missing from the map, the avatar, nickname and other
                        // profile fields stay unset on the bean.
                        if (userMap != null && userMap.size() > 0) {
                            UserInfo userInfo = userMap.get(rawComment.getUid());
                            if (userInfo != null) {
                                commentBean.setAvatar(userInfo.getAvatar());
                                commentBean.setNickname(userInfo.getNickname());
                                commentBean.setGender(userInfo.getGender());
                                commentBean.setLvl(userInfo.getLvl());
                                commentBean.setIs_vip(userInfo.isIs_vip());
                                commentBean.setVip_widget(userInfo.getVip_widget());
                                commentBean.setVip_widgeturl(userInfo.getVip_widgeturl());
                            }
                        }
                        if (chapterMap != null && chapterMap.size() > 0) {
                            ChapterInfo chapterInfo = chapterMap.get(rawComment.getChapterid());
                            // A chapter id absent from the map sets a null chapter bean. A null or
                            // empty map leaves the field untouched.
                            commentBean.setChapterBean(chapterInfo);
                        }
                        listData.add(commentBean);
                    }
                }

                // pageIndex advances only when this batch produced comments, so an empty load-more
                // requests the same page again next time.
                if (listData != null && listData.size() > 0) {
                    if (isLoadMore) {
                        pageIndex = pageIndex + 1;
                    } else {
                        pageIndex = 1;
                    }
                }
                // Judged on the new batch alone, before it is added to the list.
                updateNoMoreState(listData);
                items.addAll(listData);
                commentAdapter.reLoad(this.items);
                commentAdapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Reloads page 0 on every resume while at most one page has been loaded. Once pageIndex
     * reaches 2 or more, the paged list is kept as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pageIndex == 0 || pageIndex == 1) {
            pageIndex = 0;
            if (!showHot) {
                AllCommentManager.getInstance().doGetTopicList(getActivity(),
                        false,
                        cartoonId,
                        pageIndex, ALLTOPICACTIVITY + cartoonId);
            } else {
                AllCommentManager.getInstance().doGetTopicHotList(getActivity(),
                        false,
                        cartoonId,
                        pageIndex, ALLTOPICACTIVITY + cartoonId);
            }
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();

    }
}
