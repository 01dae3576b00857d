/*
 * Binds a mixed list to two row types: TopicHeadInfo entries become a header whose title switches
 * between two labels, and CommentBean2 entries become comment rows. getItemViewType picks the
 * type; getView inflates each type's own layout and caches its holder under a separate tag key,
 * Tag_TOPIC_HEAD or Tag_SHOW_TOPIC, so a recycled view finds its holder again. Clicks go to the
 * TopicListener. The two updataView overloads patch one visible row in place: one refreshes a
 * comment's praise icon and count, and the other switches the header title and stores the header
 * back at index 0.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class TopicListAdapter extends BaseListAdapter<Object> {

    /**
     * These are view type ids; Android requires them to lie between 0 and getViewTypeCount() minus
     * 1, and both values do.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Read by the click handlers at click time, so it takes effect for rows that were bound before
     * setItemListner was called.
     */
    private TopicListener listener;

    public void setItemListner(TopicListener listener) {
        this.listener = listener;
    }

    public TopicListAdapter(Context context) {
        super(context);
    }

    public TopicListAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        // A null backing list reports zero rows instead of failing.
        return getDaList() == null ? 0 : getDaList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no list; the object may be a header or a comment, so callers
        // must check its type.
        return getDaList() == null ? null : getDaList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move with the slots when entries are inserted or
        // removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types give the ListView separate recycling pools, so a header view is never handed
        // to a comment row or the other way round.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as TYPE_ITEM; headers map to TYPE_HEAD, comments to TYPE_ITEM, and any other
        // object falls back to the base class. An exception, such as one from a null list, is
        // logged and leaves TYPE_ITEM.
        int type = TYPE_ITEM;
        try {
            if (getDaList().get(position) instanceof TopicHeadInfo) {
                type = TYPE_HEAD;
            } else if (getDaList().get(position) instanceof CommentBean2) {
                type = TYPE_ITEM;
            } else {
                type = super.getItemViewType(position);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return type;
    }

    /**
     * Header taps receive the header and its position, praise taps the comment and its position,
     * and row taps only the comment.
     */
    public interface TopicListener {
        void toCommentDetail(CommentBean2 info);

        void toRefreshHead(TopicHeadInfo info, int position);

        void toCommentPraise(CommentBean2 info, int position);

    }

    /**
     * Holds the header title view; getView fills it right after inflation.
     */
    class HeadHolder {
        TextView headTitle;

        private HeadHolder() {
        }
    }

    /**
     * Child views of one comment row, each assigned in getView when the row is inflated, so later
     * binds skip findViewById.
     */
    class ItemHolder {
        TextView userName;
        TextView postTime;
        TextView chapterContent;
        TextView descend;
        TextView praise;
        TextView commentNumber;
        ImageView photo;
        LinearLayout itemLayout;
        ImageView photoBg;
        ImageView vipIcon;
        TextView userLevel;

        private ItemHolder() {
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View convertViewdd = convertView;
        ItemHolder itemHolder = null;
        HeadHolder headHolder = null;
        // The type is computed first because it decides both which layout to inflate and which tag
        // key to read on reuse.
        final int Type = getItemViewType(position);

        // Fresh views: each type inflates its own layout and stores its holder under a
        // type-specific tag key, which the reuse branch below reads back.
        if (convertView == null) {
            switch (Type) {
                case TYPE_HEAD:
                    headHolder = new HeadHolder();
                    convertViewdd = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_head, parent, false);
                    headHolder.headTitle = (TextView) convertViewdd.findViewById(R.id.tv_topic_list_head);

                    convertViewdd.setTag(R.id.Tag_TOPIC_HEAD, headHolder);
                    break;
                case TYPE_ITEM:
                    itemHolder = new ItemHolder();
                    convertViewdd = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_list, parent, false);
                    itemHolder.userName = (TextView) convertViewdd.findViewById(R.id.iv_cartoon_detail_comment_user_name);
                    itemHolder.postTime = (TextView) convertViewdd.findViewById(R.id.iv_cartoon_detail_comment_post_time);
                    itemHolder.chapterContent = (TextView) convertViewdd.findViewById(R.id.tv_cartoon_detail_chapter_content);
                    itemHolder.descend = (TextView) convertViewdd.findViewById(R.id.tv_cartoon_detail_descend);
                    itemHolder.praise = (TextView) convertViewdd.findViewById(R.id.tv_cartoon_detail_comment_praise);
                    itemHolder.commentNumber = (TextView) convertViewdd.findViewById(R.id.tv_cartoon_detail_comment_number);
                    itemHolder.photo = (ImageView) convertViewdd.findViewById(R.id.iv_cartoon_detail_comment_photo);
                    itemHolder.vipIcon = (ImageView) convertViewdd.findViewById(R.id.iv_head_is_vip);
                    itemHolder.photoBg = (ImageView) convertViewdd.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
                    itemHolder.userLevel = (TextView) convertViewdd.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
                    itemHolder.itemLayout = (LinearLayout) convertViewdd.findViewById(R.id.ll_item_topic_list);

                    convertViewdd.setTag(R.id.Tag_SHOW_TOPIC, itemHolder);
                    break;
            }
        } else {
            // On reuse, the holder is read by the key for this type; this works because the
            // two-type count keeps the ListView from passing back a view of the other type.
            switch (Type) {
                case TYPE_HEAD:
                    headHolder = (HeadHolder) convertViewdd.getTag(R.id.Tag_TOPIC_HEAD);
                    break;
                case TYPE_ITEM:
                    itemHolder = (ItemHolder) convertViewdd.getTag(R.id.Tag_SHOW_TOPIC);
                    break;
            }
        }
        // With no list, the view is returned after holder setup but without data.
        if (getDaList() == null) {
            return convertViewdd;
        }
        Object object = getDaList().get(position);

        switch (Type) {
            case TYPE_HEAD:
                // The cast relies on getItemViewType having matched a TopicHeadInfo at this
                // position.
                final TopicHeadInfo headInfo = (TopicHeadInfo) object;
                if (headInfo != null) {

                    // The title reads "最新" when isShow is true and "最热" when it is false, the same
                    // mapping that updataView uses.
                    headHolder.headTitle.setText(headInfo.isShow() ? "最新" : "最热");

                    // The handler captures this bind's header and position, and the listener
                    // decides what refreshing means.
                    headHolder.headTitle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            listener.toRefreshHead(headInfo, position);

                        }
                    });
                }
                break;
            case TYPE_ITEM:
                // The cast relies on TYPE_ITEM; a null entry returns the view without rebinding
                // its fields.
                final CommentBean2 bean = (CommentBean2) object;
                if (bean == null) {

                    return convertViewdd;
                }
                CommonUtils.setTextViewSize(itemHolder.userName);
                // Content is shown as it is; this adapter adds no reply prefix.
                itemHolder.chapterContent.setText(bean.getContent());
                itemHolder.commentNumber.setText("" + NumberFormatUtils.getReplyNumberStr(bean.getReply_count()));

                // The like count goes through NumberFormatUtils here, unlike the plain number that
                // updataView writes.
                itemHolder.praise.setText("" + NumberFormatUtils.getNumberStr(bean.getLike_count()));

                // The filled or the plain praise icon is picked from isLiked on every bind, then
                // set at its intrinsic size on the left with 5 pixels of padding.
                Drawable drawable = getContext().getResources().getDrawable(
                        bean.isLiked() ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);

                itemHolder.praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                itemHolder.praise.setCompoundDrawablePadding(5);
                itemHolder.userName.setText(bean.getNickname());

                itemHolder.userLevel.setBackgroundResource(LevelDrawableMapper.getLevelDrawable(bean.getLvl()));
                // Time formatting is wrapped so that a created_at value it cannot handle is only
                // logged, and the rest of the row still gets bound.
                try {
                    itemHolder.postTime.setText(DateTimeUtils.prettyDeltaTime(DateTimeUtils
                            .getNowMillisecondNumber(bean.getCreated_at())));
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                // Unlike CommentListAdapter, every comment row gets the chapter label, and it is
                // reset to "" when there is no chapter so a recycled row loses the old text.
                if (bean.getChapterBean() != null) {
                    itemHolder.descend.setText("出自章节：#" + bean.getChapterBean().getName() +  "#");
                } else {
                    itemHolder.descend.setText("");
                }
                // The avatar reloads only when its URL differs from the one stored in the show_img
                // tag, which stops a reload on each rebind of the same row.
                if (bean.getAvatar() != null && !bean.getAvatar().equals(itemHolder.photo.getTag(R.id.show_img))) {
                    getBitmap(itemHolder.photo, bean.getAvatar(), 30, 0, 0);
                    itemHolder.photo.setTag(R.id.show_img, bean.getAvatar());

                }

                // A non-empty widget URL loads when it differs from the show_img_two tag and then
                // shows photoBg; an empty one clears and hides it and resets the tag to "", so the
                // next URL always loads.
                if (!TextUtils.isEmpty(bean.getVip_widgeturl())) {
                    if (bean.getVip_widgeturl() != null && !bean.getVip_widgeturl().equals(itemHolder.photoBg.getTag(R.id.show_img_two))) {
                        getBitmap(itemHolder.photoBg, bean.getVip_widgeturl(), false);
                        itemHolder.photoBg.setTag(R.id.show_img_two, bean.getVip_widgeturl());
                    }
                    itemHolder.photoBg.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.photoBg.setImageDrawable(null);
                    itemHolder.photoBg.setVisibility(View.GONE);
                    itemHolder.photoBg.setTag(R.id.show_img_two, "");

                }
                // Listeners are replaced on every bind so each one captures this bind's bean and
                // position, not those from an earlier use of the recycled view.
                itemHolder.praise.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        listener.toCommentPraise(bean,position);
                    }
                });

                // Row taps pass only the bean, no position.
                itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        listener.toCommentDetail(bean);

                    }
                });


                // Set both ways so a recycled row does not keep the VIP icon of the comment it
                // showed before.
                itemHolder.vipIcon.setVisibility(bean.isIs_vip() ? View.VISIBLE : View.GONE);


                break;
        }

        return convertViewdd;
    }

    /**
     * Reflects a comment's praise toggle without a full rebind. An on-screen position maps to
     * child index position minus the first visible position (for example, position 4 with first
     * visible 1 is child 3), and that row's icon and count are set directly; in every case the
     * list entry is replaced with bean, so the next getView binds from it.
     */
    public void updataView(int position, ListView listView, CommentBean2 bean, boolean isPraise) {
        try {
            if (getContext() == null) {
                return;
            }
            // 获取第一个可见位置
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            // 获取最后一个可见位置
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // 判断选择的position是否在第一个和最后一个中
            if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                // 拿到对应position的View
                View view = listView.getChildAt(position - firstVisiblePosition);

                // Comment rows keep their holder under Tag_SHOW_TOPIC, so the position is expected
                // to be a comment row, not the header.
                ItemHolder holder = (ItemHolder) view.getTag(R.id.Tag_SHOW_TOPIC);

                Drawable drawable = getContext().getResources().getDrawable(
                        isPraise ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);

                holder.praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holder.praise.setCompoundDrawablePadding(5);

                // Addition happens before the concatenation: like_count 9 shows "10" when isPraise
                // is true and "9" when it is false.
                holder.praise.setText(isPraise ? bean.getLike_count() + 1 + "" : bean.getLike_count() + "");

                getDaList().set(position, bean);
            } else {
                // Off-screen rows only get the list updated; getView rebuilds their text from bean
                // when they scroll into view.
                getDaList().set(position, bean);
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Switches the header: when position is on screen, the title is set directly with the same
     * labels getView uses; in both branches isHot is copied into the bean's isShow and the bean is
     * written to index 0. The position only decides visibility, so the header is expected to be
     * the first entry.
     */
    public void updataView(int position, ListView listView, TopicHeadInfo bean, boolean isHot) {
        try {
            if (getContext() == null) {
                return;
            }
            // 获取第一个可见位置
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            // 获取最后一个可见位置
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // 判断选择的position是否在第一个和最后一个中
            if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                // 拿到对应position的View
                View view = listView.getChildAt(position - firstVisiblePosition);

                // The header's holder is read by the key that getView stored it under.
                HeadHolder holder = (HeadHolder) view.getTag(R.id.Tag_TOPIC_HEAD);

                holder.headTitle.setText(isHot ? "最新" : "最热");

                // Storing the flag keeps the next getView of this header in step with the text
                // just set.
                bean.setShow(isHot);

                getDaList().set(0, bean);
            } else {
                bean.setShow(isHot);
                getDaList().set(0, bean);
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }

}
