/*
 * Flattens one post and its comments into ListView rows of five kinds. notifyDataSetChanged
 * rebuilds rows, a table of type and index pairs, from the data list and the hide flag. getCount,
 * getItem, getItemViewType and getView read only that table, so data changes appear only after
 * notifyDataSetChanged. The post row is drawn by an embedded UniverseAllListAdapter through its
 * RecyclerView holder, whose callbacks go on to itemListener with position 0. The users map,
 * current user and noHas flag are read when each row is bound.
 */
package com.ellara.app.universepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.AlbumBean;
import com.bytedance.bdtracker.BaseListAdapter;
import com.bytedance.bdtracker.ChapterInfo;
import com.bytedance.bdtracker.ComicBean;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.UniverseCommentBean2;
import com.bytedance.bdtracker.UniverseListBean;
import com.bytedance.bdtracker.UniverseParentComment;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.VoteOption;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ellara.app.R;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The post detail list. The list given to reLoads holds the post (UniverseListBean) at index 0
 * and its comments (UniverseParentComment) after it. Rows drawn: the post, drawn by the feed's own
 * renderer; the ad attached to the post; a "comments" header; the comments with their first
 * replies; a footer that loads more or says there is no more. Positions given to the listener
 * are indexes into that list.
 */
public class UniverseAdapter extends BaseListAdapter<Object> {

    public interface ItemListener {
        void onMore();

        void onTP(int position, UniverseListBean bean, VoteOption option);

        void onConcern(View view, int position, UniverseListBean bean, LoginUserBean user);

        void onPraise(View view, int position, UniverseListBean bean);

        /**
         * A comment was tapped; a null item is a tap on the comment box.
         */
        void postBean(UniverseParentComment item, int position);

        void onPhoto(int position, UniverseListBean bean, LoginUserBean user);

        void onDel(int position, UniverseListBean bean);

        void onDelMine(View view, int position, UniverseParentComment comment);
    }

    /**
     * These also serve as ListView view types, so they must stay from 0 to 4: getViewTypeCount
     * returns 5, and ListView needs every type to be below that count.
     */
    private static final int TYPE_POST = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_COMMENT = 3;
    private static final int TYPE_FOOTER = 4;
    /**
     * At most this many replies are previewed under a comment.
     */
    private static final int SHOWN_REPLIES = 2;

    private ItemListener itemListener;
    /**
     * Authors of comments and replies, keyed by uid.
     */
    private Map<Integer, LoginUserBean> users = new HashMap<>();
    /**
     * Null until refreshLogUserBean is called; while it is null, isMine is false and no delete
     * controls show.
     */
    private LoginUserBean currentUser;
    private boolean noHas;
    private boolean hide;

    /**
     * The post row is drawn by the feed adapter, fed a one-item list.
     */
    private final List<Object> postList = new ArrayList<>();
    private final UniverseAllListAdapter feedRenderer;

    /**
     * Row type and list index of each row; rebuilt on notifyDataSetChanged only, so the count
     * the ListView sees changes together with the notification.
     */
    private final List<int[]> rows = new ArrayList<>();

    public UniverseAdapter(Context context, Activity activity) {
        super(context);
        // The single slot is filled with the post before each bind; the null placeholder keeps the
        // renderer's list at one item.
        postList.add(null);
        feedRenderer = new UniverseAllListAdapter(context, activity, postList);
        // The renderer only ever sees a one-item list, so each callback is forwarded with 0, the
        // post's index in the data list.
        feedRenderer.setItemListner(new UniverseAllListAdapter.UniverseItemListener() {
            @Override
            public void onPhoto(int position, UniverseListBean bean, LoginUserBean user) {
                if (itemListener != null) {
                    itemListener.onPhoto(0, bean, user);
                }
            }

            @Override
            public void onConcern(View view, int position, UniverseListBean bean, LoginUserBean user) {
                if (itemListener != null) {
                    itemListener.onConcern(view, 0, bean, user);
                }
            }

            @Override
            public void onPraise(View view, int position, UniverseListBean bean) {
                if (itemListener != null) {
                    itemListener.onPraise(view, 0, bean);
                }
            }

            @Override
            public void onTP(int position, UniverseListBean bean, VoteOption option) {
                if (itemListener != null) {
                    itemListener.onTP(0, bean, option);
                }
            }
        });
    }

    public void setItemListner(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void refreshLogUserBean() {
        // Re-read for isMine; the change shows on the next redraw.
        currentUser = UserDao.queryUserOne();
        feedRenderer.refreshLogUserBean();
    }

    public void setUsers(Map<Integer, LoginUserBean> users) {
        // The same map is held, not copied, and is shared by the renderer and the comment rows.
        this.users = users;
        feedRenderer.setUsers(users);
    }

    public void setAlbums(Map<Integer, AlbumBean> albums) {
        feedRenderer.setAlbums(albums);
    }

    public void setComics(Map<Integer, ComicBean> comics) {
        feedRenderer.setComics(comics);
    }

    public void setChapters(Map<Integer, ChapterInfo> chapters) {
        feedRenderer.setChapters(chapters);
    }

    /**
     * True once the last page of comments is in: the footer then says so instead of loading.
     */
    public void setNoHas(boolean noHas) {
        this.noHas = noHas;
    }

    /**
     * True hides the ad row, e.g. after the ad failed to load.
     */
    public void setHide(boolean hide) {
        this.hide = hide;
    }

    private UniverseListBean getPost() {
        // Null when the list is missing or empty or doesn't start with a post;
        // notifyDataSetChanged then builds no rows at all.
        if (getDaList() != null && getDaList().size() > 0 && getDaList().get(0) instanceof UniverseListBean) {
            return (UniverseListBean) getDaList().get(0);
        }
        return null;
    }

    /**
     * After a like (isPrice) or follow change on the post: the caller has already set is_price or
     * is_focus, so a like only moves the count before the post is redrawn.
     */
    public void updataView(int position, ListView listView, UniverseListBean item, boolean isPrice, boolean isAdd) {
        UniverseListBean post = getPost();
        if (item == null || post == null || post.getId() != item.getId()) {
            return;
        }
        if (isPrice) {
            // Example: like_cnt 5 becomes 6 when the item is now liked and 4 when unliked; an
            // unliked count of 0 stays 0 through the max.
            post.setLike_cnt(Math.max(0, post.getLike_cnt() + (item.isIs_price() ? 1 : -1)));
        }
        notifyDataSetChanged();
    }

    /**
     * After a vote on the shown post: records the option and counts the vote once.
     */
    public void updataView(ListView listView, UniverseListBean item, VoteOption option) {
        UniverseListBean post = getPost();
        // The last check turns a repeated vote for the option already recorded into a no-op, so
        // that option isn't counted twice.
        if (item == null || option == null || post == null || post.getId() != item.getId()
                || post.getVote() == null || post.getVote().getVoteid() == option.getId()) {
            return;
        }
        post.getVote().setVoteid(option.getId());
        if (post.getVote().getOptions() != null) {
            // Every option with the matching id gains one vote.
            for (VoteOption candidate : post.getVote().getOptions()) {
                if (candidate != null && candidate.getId() == option.getId()) {
                    candidate.setCount(candidate.getCount() + 1);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Example: a post with an ad and comments at indexes 1 and 2 gives rows POST, AD, HEADER,
        // COMMENT 1, COMMENT 2, FOOTER, a count of 6; with hide set, the count is 5.
        rows.clear();
        List<Object> data = getDaList();
        UniverseListBean post = getPost();
        if (post != null) {
            rows.add(new int[]{TYPE_POST, 0});
            if (!hide && post.getAd() != null) {
                rows.add(new int[]{TYPE_AD, 0});
            }
            rows.add(new int[]{TYPE_HEADER, 0});
            // Starts at 1 to skip the post; entries of other types get no row.
            for (int i = 1; i < data.size(); i++) {
                if (data.get(i) instanceof UniverseParentComment) {
                    rows.add(new int[]{TYPE_COMMENT, i});
                }
            }
            rows.add(new int[]{TYPE_FOOTER, 0});
        }
        // The rows are rebuilt before the base call, so the ListView's re-query sees the new
        // count.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        int[] row = rows.get(position);
        // Ad, header and footer rows carry no item, so they return null.
        return row[0] == TYPE_POST || row[0] == TYPE_COMMENT ? getDaList().get(row[1]) : null;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[0];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] row = rows.get(position);
        try {
            switch (row[0]) {
                case TYPE_POST:
                    return getPostView(convertView, parent);
                case TYPE_AD:
                    return getAdView(convertView);
                case TYPE_HEADER:
                    return getHeaderView(convertView);
                case TYPE_COMMENT:
                    return getCommentView(row[1], convertView, parent);
                default:
                    return getFooterView(convertView);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        // A row that fails to bind shows the recycled view or an empty placeholder instead of the
        // exception leaving getView.
        return convertView != null ? convertView : new View(getContext());
    }

    private View getPostView(View convertView, ViewGroup parent) {
        UniverseListBean post = getPost();
        // The detail shows the whole text and lists the comments itself.
        post.setOpen(true);
        // The renderer reads its item from postList, so the slot must hold the current post before
        // bindViewHolder.
        postList.set(0, post);
        RecyclerView.ViewHolder holder;
        // The holder is kept in the row view's tag; a convertView without one gets a fresh holder
        // from the renderer.
        if (convertView != null && convertView.getTag() instanceof RecyclerView.ViewHolder) {
            holder = (RecyclerView.ViewHolder) convertView.getTag();
        } else {
            holder = feedRenderer.createViewHolder(parent, feedRenderer.getItemViewType(0));
            holder.itemView.setTag(holder);
        }
        feedRenderer.bindViewHolder(holder, 0);
        View itemView = holder.itemView;
        // In the feed these open this very screen; here they do nothing.
        View allLayout = itemView.findViewById(R.id.ll_all);
        if (allLayout != null) {
            allLayout.setOnClickListener(null);
            allLayout.setClickable(false);
        }
        View contentText = itemView.findViewById(R.id.tv_content);
        if (contentText != null) {
            contentText.setOnClickListener(null);
        }
        View previewLayout = itemView.findViewById(R.id.ll_back_content);
        if (previewLayout != null) {
            // The feed's comment preview is hidden because this list shows the comments as rows of
            // their own.
            previewLayout.setVisibility(View.GONE);
        }
        return itemView;
    }

    private View getAdView(View convertView) {
        FrameLayout container = convertView instanceof FrameLayout ? (FrameLayout) convertView : new FrameLayout(getContext());
        // Emptied on each bind, so a recycled container doesn't keep an earlier ad view.
        container.removeAllViews();
        Object ad = getPost().getAd();
        View adView = null;
        if (ad instanceof NativeExpressADView) {
            adView = (NativeExpressADView) ad;
            ((NativeExpressADView) ad).render();
        } else if (ad instanceof TTNativeExpressAd) {
            adView = ((TTNativeExpressAd) ad).getExpressAdView();
        }
        if (adView != null) {
            // A view can have only one parent, and addView throws for a child that already has
            // one, so the ad view is first detached from any earlier container.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
        }
        return container;
    }

    private View getHeaderView(View convertView) {
        LinearLayout header;
        // A TextView[] tag marks a header built here, so a recycled header is rebound without
        // building it again.
        if (convertView instanceof LinearLayout && convertView.getTag() instanceof TextView[]) {
            header = (LinearLayout) convertView;
        } else {
            header = new LinearLayout(getContext());
            header.setOrientation(LinearLayout.HORIZONTAL);
            header.setGravity(Gravity.CENTER_VERTICAL);
            int pad = DensityUtils.dip2px(getContext(), 15);
            header.setPadding(pad, pad, pad, pad / 2);
            TextView countView = new TextView(getContext());
            countView.setTextColor(Color.parseColor("#333333"));
            countView.setTextSize(15);
            TextView delView = new TextView(getContext());
            delView.setTextColor(Color.parseColor("#999999"));
            delView.setTextSize(13);
            delView.setText("删除");
            header.addView(countView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            header.addView(delView);
            // Holds the count and delete views, so binding needs no lookups.
            header.setTag(new TextView[]{countView, delView});
        }
        TextView[] views = (TextView[]) header.getTag();
        final UniverseListBean post = getPost();
        views[0].setText("全部评论 " + post.getComment_cnt());
        views[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // A null comment means the comment box, as ItemListener.postBean defines.
                    itemListener.postBean(null, 0);
                }
            }
        });
        // The delete control for the post shows only to the post's author.
        views[1].setVisibility(isMine(post.getUid()) ? View.VISIBLE : View.GONE);
        views[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onDel(0, post);
                }
            }
        });
        return header;
    }

    private View getFooterView(View convertView) {
        TextView footer = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        int pad = DensityUtils.dip2px(getContext(), 12);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.parseColor("#999999"));
        if (noHas) {
            // Only the post in the list gives the "no comments yet" text; any entry after it gives
            // the "no more comments" text.
            footer.setText(getDaList().size() > 1 ? "没有更多评论了" : "还没有评论，快来抢沙发吧");
            // Cleared so that a recycled footer doesn't keep the load-more click.
            footer.setOnClickListener(null);
        } else {
            footer.setText("加载更多评论");
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onMore();
                    }
                }
            });
        }
        return footer;
    }

    private View getCommentView(final int index, View convertView, ViewGroup parent) {
        if (convertView == null || !(convertView.getTag() instanceof CommentHolder)) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_detail_list, parent, false);
            convertView.setTag(new CommentHolder(convertView));
        }
        CommentHolder holder = (CommentHolder) convertView.getTag();
        final UniverseParentComment comment = (UniverseParentComment) getDaList().get(index);
        // An author missing from the users map shows an empty name, and an empty avatar string is
        // passed to getBitmap.
        final LoginUserBean user = users != null ? users.get(comment.getUid()) : null;
        holder.nameText.setText(user != null ? CommonUtils.getName(user.getId(), user.getNickname()) : "");
        getBitmap(holder.photoImage, user != null ? user.getAvatar() : "", 1);
        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on an unknown author's photo are ignored; comment rows pass null for the
                // post.
                if (itemListener != null && user != null) {
                    itemListener.onPhoto(index, null, user);
                }
            }
        });
        UniverseListBean post = getPost();
        // The badge marks comments written by the post's author.
        holder.badgeText.setVisibility(post != null && comment.getUid() == post.getUid() ? View.VISIBLE : View.GONE);
        holder.badgeText.setText("楼主");
        holder.timeText.setText(DateTimeUtils.prettyDeltaTime(DateTimeUtils.getNowMillisecondNumber(comment.getCreated_at())));
        holder.contentText.setText(comment.getContent());
        // The content, the replies and the reply count all call postBean with this comment and its
        // list index.
        View.OnClickListener openThread = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.postBean(comment, index);
                }
            }
        };
        holder.contentText.setOnClickListener(openThread);
        bindReplies(holder, comment, openThread);
        // The menu shows only for the viewer's own comments, and is hidden otherwise because row
        // views are recycled.
        if (isMine(comment.getUid())) {
            holder.menuText.setVisibility(View.VISIBLE);
            holder.menuText.setText("···");
            holder.menuText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onDelMine(v, index, comment);
                    }
                }
            });
        } else {
            holder.menuText.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The first replies as "name：text" lines, then "共N条回复 >" when there are more.
     */
    private void bindReplies(CommentHolder holder, UniverseParentComment comment, View.OnClickListener openThread) {
        StringBuilder preview = new StringBuilder();
        List<UniverseCommentBean2> replies = comment.getReplies();
        int shown = 0;
        if (replies != null) {
            for (UniverseCommentBean2 reply : replies) {
                // continue rather than break: once SHOWN_REPLIES lines are in, the loop still runs
                // but adds nothing, and null replies are skipped without counting.
                if (reply == null || shown >= SHOWN_REPLIES) {
                    continue;
                }
                LoginUserBean author = users != null ? users.get(reply.getUid()) : null;
                if (preview.length() > 0) {
                    preview.append('\n');
                }
                preview.append(author != null ? CommonUtils.getName(author.getId(), author.getNickname()) : "")
                        .append("：").append(reply.getContent());
                shown++;
            }
        }
        holder.repliesText.setVisibility(preview.length() > 0 ? View.VISIBLE : View.GONE);
        holder.repliesText.setText(preview);
        holder.repliesText.setOnClickListener(openThread);
        // Example: reply_count 5 with 2 shown displays "共5条回复 >"; reply_count 2 with 2 shown hides
        // it.
        boolean more = comment.getReply_count() > shown;
        holder.countText.setVisibility(more ? View.VISIBLE : View.GONE);
        holder.countText.setText("共" + comment.getReply_count() + "条回复 >");
        holder.countText.setOnClickListener(openThread);
    }

    private boolean isMine(int authorId) {
        // Ids are compared as strings, because the user's id is a String and author ids are ints:
        // uid 42 matches "42", and a null or empty id never matches.
        return currentUser != null && !TextUtils.isEmpty(currentUser.getId())
                && currentUser.getId().equals(String.valueOf(authorId));
    }

    /**
     * Views of item_topic_detail_list, found once per inflated row and kept in that row's tag.
     */
    static class CommentHolder {
        ImageView photoImage;
        TextView nameText;
        TextView badgeText;
        TextView timeText;
        TextView menuText;
        TextView contentText;
        TextView repliesText;
        TextView countText;

        CommentHolder(View view) {
            photoImage = (ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo);
            nameText = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_user_name);
            badgeText = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
            timeText = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_post_time);
            // The view with the praise id serves as the menu for the viewer's own comments.
            menuText = (TextView) view.findViewById(R.id.tv_cartoon_detail_comment_praise);
            contentText = (TextView) view.findViewById(R.id.tv_cartoon_detail_chapter_content);
            repliesText = (TextView) view.findViewById(R.id.tv_cartoon_detail_descend);
            countText = (TextView) view.findViewById(R.id.tv_cartoon_detail_comment_number);
        }
    }
}
