/*
 * Shows one thread as rows of an Adapter. getCount adds a trailing "more" row while the element at
 * index 0 is a UniverseParentComment and fewer replies follow it than its reply count. getView
 * returns the more row for the view type past the data, and otherwise dispatches on the element's
 * runtime class to bindRoot, bindReply or bindPost. All three share bindCommon; root and reply
 * rows also use bindMenu. Binding reads shared state: the users map for names and avatars,
 * currentUser for ownership, and uid for the badge. refreshLogUserBean must run before rows are
 * bound, or no row is treated as the signed-in user's.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.BaseListAdapter;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.UniverseCommentBean2;
import com.bytedance.bdtracker.UniverseListBean;
import com.bytedance.bdtracker.UniverseParentComment;
import com.bytedance.bdtracker.UserDao;
import com.ellara.app.R;
import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.HashMap;
import java.util.Map;

/**
 * One comment thread: the root comment (UniverseParentComment) first, then its replies
 * (UniverseCommentBean2), then a "more replies" row while fewer replies are loaded than the root
 * counts. A post (UniverseListBean) in the list is drawn as a short row with its own actions.
 * Positions given to the listener are indexes into the list.
 */
public class UniverseCommentAdapter extends BaseListAdapter<Object> {

    public interface CommentActionListener {
        /**
         * Reply to item (a reply) or, when item is null, to the root comment.
         */
        void postBean(int position, UniverseParentComment parent, UniverseCommentBean2 item, LoginUserBean user);

        void onPhoto(int position, LoginUserBean user);

        /**
         * Own comment or reply tapped for its menu; itemId is the comment id.
         */
        void onDelMine(View view, int position, int itemId);

        void onMore();

        void onConcern(View view, int position, UniverseListBean bean, LoginUserBean user);

        void onPraise(View view, int position, UniverseListBean bean);

        void onDel(int position, UniverseListBean bean);
    }

    /**
     * These view types must stay within getViewTypeCount's 2, so more rows recycle only as more
     * rows.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_MORE = 1;

    private CommentActionListener itemListener;
    /**
     * Keyed by author uid. A missing entry gives a blank name, an empty avatar and ignored photo
     * taps. setUsers may replace the map with null, which every lookup checks.
     */
    private Map<Integer, LoginUserBean> users = new HashMap<>();
    /**
     * Null until refreshLogUserBean runs, and while null isMine is false, so no menu or delete
     * action appears.
     */
    private LoginUserBean currentUser;
    /**
     * Author of the root comment; their replies carry the "楼主" mark.
     */
    private int uid;

    /**
     * activity is the screen hosting the list; rows act through the listener.
     */
    public UniverseCommentAdapter(Context context, Activity activity) {
        super(context);
    }

    public void setItemListner(CommentActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void refreshLogUserBean() {
        // Loads the signed-in user from UserDao. Call notifyDataSetChanged afterwards so rows
        // already shown re-evaluate ownership.
        currentUser = UserDao.queryUserOne();
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUsers(Map<Integer, LoginUserBean> users) {
        this.users = users;
    }

    private UniverseParentComment getRoot() {
        // The root is recognised only at index 0. A list that starts with a post yields null,
        // which removes the more row and gives reply taps a null root.
        if (getDaList() != null && getDaList().size() > 0 && getDaList().get(0) instanceof UniverseParentComment) {
            return (UniverseParentComment) getDaList().get(0);
        }
        return null;
    }

    private boolean hasMore() {
        UniverseParentComment root = getRoot();
        // size − 1 counts every element after index 0 as a loaded reply: with reply_count 5 and 3
        // replies loaded, size is 4 and 3 < 5, so the more row shows; with 5 loaded, 5 < 5 is
        // false.
        return root != null && getDaList().size() - 1 < root.getReply_count();
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // The extra row sits at position super.getCount(), just past the data.
        return hasMore() ? count + 1 : count;
    }

    @Override
    public Object getItem(int position) {
        // The more row has no data element, so it yields null.
        return position < super.getCount() ? getDaList().get(position) : null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the data size is the more row; this is the same split that
        // getCount adds.
        return position < super.getCount() ? TYPE_ITEM : TYPE_MORE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_MORE) {
            return getMoreView(convertView);
        }
        if (convertView == null) {
            // The holder is created once per inflated row and kept in the tag, so recycled rows
            // skip the findViewById calls.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_detail_list, parent, false);
            convertView.setTag(new CommentHolder(convertView));
        }
        CommentHolder holder = (CommentHolder) convertView.getTag();
        // A failure while binding is passed to CommonUtils.getException, and the row is still
        // returned, possibly partly bound.
        try {
            Object item = getDaList().get(position);
            if (item instanceof UniverseParentComment) {
                bindRoot(holder, (UniverseParentComment) item, position);
            } else if (item instanceof UniverseCommentBean2) {
                bindReply(holder, (UniverseCommentBean2) item, position);
            } else if (item instanceof UniverseListBean) {
                bindPost(holder, (UniverseListBean) item, position);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return convertView;
    }

    private View getMoreView(View convertView) {
        // Reuses the view only when it is already a TextView. Padding, colour, text and listener
        // are reapplied on every bind.
        TextView moreView = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        int pad = DensityUtils.dip2px(getContext(), 12);
        moreView.setPadding(pad, pad, pad, pad);
        moreView.setGravity(Gravity.CENTER);
        moreView.setTextColor(Color.parseColor("#e89b00"));
        moreView.setText("查看更多回复");
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onMore();
                }
            }
        });
        return moreView;
    }

    private void bindRoot(CommentHolder holder, final UniverseParentComment root, final int position) {
        final LoginUserBean user = users != null ? users.get(root.getUid()) : null;
        bindCommon(holder, user, root.getCreated_at(), position);
        holder.contentText.setText(root.getContent());
        // Hidden explicitly because this holder may come from a reply row where the badge was
        // visible.
        holder.badgeText.setVisibility(View.GONE);
        holder.countText.setVisibility(View.VISIBLE);
        // A reply_count of 3 gives "3条回复"; 0 or less gives "暂无回复".
        holder.countText.setText(root.getReply_count() > 0 ? root.getReply_count() + "条回复" : "暂无回复");
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // A null reply tells the listener that the tap was on the root comment itself.
                    itemListener.postBean(position, root, null, user);
                }
            }
        });
        bindMenu(holder, root.getUid(), root.getId(), position);
    }

    private void bindReply(CommentHolder holder, final UniverseCommentBean2 reply, final int position) {
        final LoginUserBean user = users != null ? users.get(reply.getUid()) : null;
        bindCommon(holder, user, reply.getCreated_at(), position);
        holder.countText.setVisibility(View.GONE);
        // The badge shows only when the reply's author equals uid, which setUid sets.
        holder.badgeText.setVisibility(reply.getUid() == uid ? View.VISIBLE : View.GONE);
        holder.badgeText.setText("楼主");
        LoginUserBean toUser = users != null ? users.get(reply.getTouid()) : null;
        // A reply to someone other than the root's author names them first.
        if (reply.getTouid() != 0 && reply.getTouid() != uid && toUser != null) {
            holder.contentText.setText("回复 " + CommonUtils.getName(toUser.getId(), toUser.getNickname())
                    + "：" + reply.getContent());
        } else {
            holder.contentText.setText(reply.getContent());
        }
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // getRoot() is read at tap time, so it reflects the list as it is then, not
                    // when the row was bound.
                    itemListener.postBean(position, getRoot(), reply, user);
                }
            }
        });
        bindMenu(holder, reply.getUid(), reply.getId(), position);
    }

    private void bindPost(CommentHolder holder, final UniverseListBean post, final int position) {
        final LoginUserBean user = users != null ? users.get(post.getUid()) : null;
        bindCommon(holder, user, post.getCreated_at(), position);
        holder.contentText.setText(post.getContent());
        // Clears any content listener left by a comment row this holder was recycled from.
        holder.contentText.setOnClickListener(null);
        holder.countText.setVisibility(View.VISIBLE);
        holder.countText.setText(post.getComment_cnt() + "条评论");
        // For posts, the menu view becomes the like button: with isIs_price true and like_cnt 12
        // it reads "已赞 12", otherwise "赞 12".
        holder.menuText.setVisibility(View.VISIBLE);
        holder.menuText.setText((post.isIs_price() ? "已赞 " : "赞 ") + post.getLike_cnt());
        holder.menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onPraise(v, position, post);
                }
            }
        });
        // Delete for the user's own post, follow otherwise. Attaching an OnClickListener makes the
        // badge clickable again after bindCommon turned that off.
        holder.badgeText.setVisibility(View.VISIBLE);
        if (isMine(post.getUid())) {
            holder.badgeText.setText("删除");
            holder.badgeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onDel(position, post);
                    }
                }
            });
        } else {
            holder.badgeText.setText(post.isIs_focus() ? "已关注" : "关注");
            holder.badgeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onConcern(v, position, post, user);
                    }
                }
            });
        }
    }

    /**
     * Runs first in every bind, so the row-specific code after it can override the badge state it
     * resets.
     */
    private void bindCommon(CommentHolder holder, final LoginUserBean user, String createdAt, final int position) {
        holder.nameText.setText(user != null ? CommonUtils.getName(user.getId(), user.getNickname()) : "");
        getBitmap(holder.photoImage, user != null ? user.getAvatar() : "", 1);
        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no known user the tap does nothing, since onPhoto needs a user.
                if (itemListener != null && user != null) {
                    itemListener.onPhoto(position, user);
                }
            }
        });
        // createdAt is turned into milliseconds by DateTimeUtils and shown as a relative time.
        holder.timeText.setText(DateTimeUtils.prettyDeltaTime(DateTimeUtils.getNowMillisecondNumber(createdAt)));
        // Holders are shared across row kinds, so the badge starts each bind inert; only bindPost
        // gives it an action.
        holder.badgeText.setOnClickListener(null);
        holder.badgeText.setClickable(false);
    }

    /**
     * The "···" menu appears on the signed-in user's own comments only.
     */
    private void bindMenu(CommentHolder holder, int authorId, final int itemId, final int position) {
        // A row by someone else hides the menu and skips the listener, and the view stays hidden
        // until an own row reuses it.
        if (!isMine(authorId)) {
            holder.menuText.setVisibility(View.GONE);
            return;
        }
        holder.menuText.setVisibility(View.VISIBLE);
        holder.menuText.setText("···");
        holder.menuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onDelMine(v, position, itemId);
                }
            }
        });
    }

    private boolean isMine(int authorId) {
        // currentUser's id is a String and the author id an int, so the int is converted before
        // comparing: author 42 matches id "42".
        return currentUser != null && String.valueOf(authorId).equals(currentUser.getId());
    }

    /**
     * Fields are named for their role in these rows, not their resource ids: menuText uses the
     * praise id and badgeText the level id.
     */
    static class CommentHolder {
        ImageView photoImage;
        TextView nameText;
        TextView badgeText;
        TextView timeText;
        TextView menuText;
        TextView contentText;
        TextView countText;

        CommentHolder(View view) {
            photoImage = (ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo);
            nameText = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_user_name);
            badgeText = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
            timeText = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_post_time);
            menuText = (TextView) view.findViewById(R.id.tv_cartoon_detail_comment_praise);
            contentText = (TextView) view.findViewById(R.id.tv_cartoon_detail_chapter_content);
            countText = (TextView) view.findViewById(R.id.tv_cartoon_detail_comment_number);
        }
    }
}
