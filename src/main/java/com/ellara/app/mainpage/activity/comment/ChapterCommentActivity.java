/*
 * Shows the topic comments for one chapter of a comic in a pull-to-refresh list whose header
 * switches between latest and hot ordering. Cartoon and chapter ids arrive as strings from the
 * intent and go to AllCommentManager. Its replies come back as EventBus events handled on the main
 * thread and are filtered by a tag built from the chapter id. Items hold the TopicHeadInfo header
 * at index 0 followed by comments, and pageIndex counts loaded pages so load-more asks for the
 * next one. Like toggles are matched to the tapped row through a nickname tag and praisePosition.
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

public class ChapterCommentActivity extends StepActivity {

    public final static String TO_CARTOON_ID = "to_cartoon_id";
    public final static String TO_CARTOON_NAME = "to_cartoon_name";
    public final static String TO_CHAPTER_ID = "to_chapter_id";
    /**
     * Prefix of the list request tag, joined with the chapter id: chapter "15" gives
     * "ChapterCommentActivity15". The TopicCommentsResult handler drops any event whose name
     * differs.
     */
    public final static String ALLTOPICACTIVITY = "ChapterCommentActivity";
    /**
     * Like tags are this prefix plus the comment author's nickname. The like handler rebuilds both
     * tags from the returned comment to tell an add from a delete.
     */
    public final static String ALLTOPICACTIVITYLIKEADD = "chapterCommentActivitylikeadd";
    public final static String ALLTOPICACTIVITYLIKEDEL = "chapterCommentActivitylikedel";
    ListView listView;
    RefreshLayout refreshLayout;
    ImageView postButton;
    private TopicListAdapter commentAdapter;
    /**
     * Adapter contents, with the TopicHeadInfo header at index 0 and comments after it. Every
     * non-load-more result clears the list and adds a new header.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Kept as strings from the intent and passed unchanged to the request methods. The post button
     * is the only place they are parsed to int.
     */
    String chapterId;
    String cartoonId;
    String cartoonName;
    /**
     * Stays 0 until a page with comments arrives, then counts loaded pages. A refresh result sets
     * it to 1 and each non-empty load-more adds 1, so after page 0 and one load-more it is 2, and
     * the next load-more requests page 2.
     */
    int pageIndex = 0;
    /**
     * Row of the most recently tapped like button. The like result event has no position, so its
     * handler repaints this row, and only the latest tap is kept.
     */
    private int praisePosition = 0;
    CommentListResult allCommentsBean;
    // true: hot list, false: latest list
    boolean showHot = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Exceptions from the base onCreate or from registration go to CommonUtils.getException instead of
        // propagating. Registration is released in free().
        try {
            super.onCreate(savedInstanceState);
            EventBusHelper.register(this);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.fragment_chapter_topic_list);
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
     * Passes the comment count to setEmpty: header plus 8 comments gives 8, header alone gives 0.
     * Exceptions go to CommonUtils.getException.
     */
    private void updateEmptyState() {
        try {
            // the first item is the header, not a comment
            setEmpty(this.items.size() - 1);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void initData() {
        // A missing extra yields null. String concatenation then turns it into
        // "ChapterCommentActivitynull", and because the request and the result check build the tag
        // the same way, both still match.
        chapterId = getIntent().getStringExtra(TO_CHAPTER_ID);
        cartoonId = getIntent().getStringExtra(TO_CARTOON_ID);
        cartoonName = getIntent().getStringExtra(TO_CARTOON_NAME);
        setTitle(cartoonName);
        // The header row exists before data arrives. Each result replaces it with a fresh one that
        // reflects showHot.
        addHeaderItem();
        commentAdapter = new TopicListAdapter(getActivity());
        commentAdapter.setItemListner(itemListener);
        listView.setAdapter(commentAdapter);
    }

    // the list header switches between the latest and the hot list
    private void addHeaderItem() {
        TopicHeadInfo topicHeadInfo = new TopicHeadInfo();
        topicHeadInfo.setShow(showHot);
        items.add(topicHeadInfo);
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
                // Stored before the request so the CartoonCommentResult handler can locate the
                // row. That handler dismisses the loading indicator shown here.
                praisePosition = position;
                showLoading("");
                // A liked comment sends a delete, otherwise an add. The nickname in the tag lets
                // the reply be matched to this action.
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
                // The header's show flag was copied from showHot when it was built, so negating it
                // flips the mode: a header built as latest (false) switches to hot.
                showHot = !commentDetaillistBean.isShow();
                pageIndex = 0;
                noHasMore(refreshLayout, false);
                // Latest uses doGetChapterTopicList and hot uses doGetChapterTopicListTwo, both
                // from page 0. The non-load-more reply then clears the list and rebuilds the
                // header in the new mode.
                if (!showHot) {
                    AllCommentManager.getInstance().doGetChapterTopicList(getActivity(),
                            false,
                            cartoonId,
                            chapterId,
                            pageIndex, ALLTOPICACTIVITY + chapterId);
                } else {
                    AllCommentManager.getInstance().doGetChapterTopicListTwo(getActivity(),
                            false,
                            cartoonId,
                            chapterId,
                            pageIndex, ALLTOPICACTIVITY + chapterId);
                }
            }
        }
    };

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh asks for page 0 of the current ordering; the reply replaces the
                // whole list.
                pageIndex = 0;
                if (!showHot) {
                    AllCommentManager.getInstance().doGetChapterTopicList(getActivity(),
                            false,
                            cartoonId,
                            chapterId,
                            pageIndex, ALLTOPICACTIVITY + chapterId);
                } else {
                    AllCommentManager.getInstance().doGetChapterTopicListTwo(getActivity(),
                            false,
                            cartoonId,
                            chapterId,
                            pageIndex, ALLTOPICACTIVITY + chapterId);
                }
            }

        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Requests page pageIndex, which equals the number of loaded pages. Passing true
                // makes the reply append rather than clear.
                if (!showHot) {
                    AllCommentManager.getInstance().doGetChapterTopicList(getActivity(),
                            true,
                            cartoonId,
                            chapterId,
                            pageIndex, ALLTOPICACTIVITY + chapterId);
                } else {
                    AllCommentManager.getInstance().doGetChapterTopicListTwo(getActivity(),
                            true,
                            cartoonId,
                            chapterId,
                            pageIndex, ALLTOPICACTIVITY + chapterId);
                }
            }

        });
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each id falls back to 0 when it is null or not a number, since Integer.parseInt
                // throws NumberFormatException in both cases. The second parse runs even if the
                // first fails.
                int cartoonId_ = 0;
                int chapterId_ = 0;
                try {
                    cartoonId_ = Integer.parseInt(cartoonId);
                } catch (NumberFormatException e) {
                    CommonUtils.getException(e);
                }
                try {
                    chapterId_ = Integer.parseInt(chapterId);
                } catch (NumberFormatException e) {
                    CommonUtils.getException(e);
                }
                // Opens the comment composer for this comic and chapter with the parsed ids.
                CommonUtils.toPostCommentActivity(getActivity(), cartoonId_, chapterId_, false);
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
     * Handles like add/delete replies. The loading indicator is dismissed for every reply,
     * including a null one.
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
            // matches neither, such as one sent from another screen's tag, changes nothing here.
            String liketagAdd = ALLTOPICACTIVITYLIKEADD + result.getNickname();
            String liketagDel = ALLTOPICACTIVITYLIKEDEL + result.getNickname();
            if (liketagAdd.equals(allBean.getNameStr())) {
                result.setLiked(true);
                // Repaints only the row at praisePosition with the returned comment rather than
                // reloading the adapter.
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
     * Applies a page of chapter comments. A reply tagged for another chapter is ignored, although
     * the loading indicator is still dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicCommentsResult allBean) {
        dismissLoading();
        if (allBean == null) {
            return;
        }
        // only handle results requested by this screen
        if (!(ALLTOPICACTIVITY + chapterId).equals(allBean.getNameStr())) {
            return;
        }
        // A load-more reply keeps the current rows. Any other reply clears them and inserts a new
        // header first, so the header stays at index 0.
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
            commentAdapter.notifyDataSetChanged();
        }
        // Both the success path and the failure path end here, with the refresh stopped and the
        // empty state recomputed from items.
        refreshLayout.finishRefresh();
        updateEmptyState();
    }

    /**
     * Builds display beans by joining each raw comment with its author from the users map, keyed
     * by uid. It then appends them to items and reloads the adapter with the whole list;
     * exceptions go to CommonUtils.getException.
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
                // Appends after the header on a refresh, or after the earlier pages on a
                // load-more.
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
                AllCommentManager.getInstance().doGetChapterTopicList(getActivity(),
                        false,
                        cartoonId,
                        chapterId,
                        pageIndex, ALLTOPICACTIVITY + chapterId);
            } else {
                AllCommentManager.getInstance().doGetChapterTopicListTwo(getActivity(),
                        false,
                        cartoonId,
                        chapterId,
                        pageIndex, ALLTOPICACTIVITY + chapterId);
            }
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();

    }
}
