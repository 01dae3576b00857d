/*
 * Binds a list of CommentBean2 comments to rows inflated from one layout, where row 0 also shows a
 * header block with the chapter source and a count taken from size. Rows are recycled: getHolder
 * caches a CommentHolder in each view's tag, and the avatar and widget images reload only when
 * their URL differs from the one stored in the image view's tag. Taps on the praise label or on
 * the row go to the CommentListener given to setItemListner. updataView patches one visible row's
 * praise icon and count in place and replaces that list entry, without a full rebind.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class CommentListAdapter extends BaseListAdapter<CommentBean2> {
    private CommentListener listener;

    /**
     * Count shown in row 0's header through the fragment_comment_number string; it is not derived
     * from the list, so the header shows whatever setSize last stored, 0 by default.
     */
    int size = 0;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * The click handlers built in getView read this field when clicked, not when bound, so a
     * listener set later also applies to rows that are already on screen.
     */
    public void setItemListner(CommentListener listener) {
        this.listener = listener;
    }

    public CommentListAdapter(Context context) {
        super(context);
    }

    public CommentListAdapter(Context context, List<CommentBean2> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        // A null backing list counts as empty, so the ListView shows no rows.
        return getDaList() == null ? 0 : getDaList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set; with a list, an out-of-range position is left to
        // List.get.
        return getDaList() == null ? null : getDaList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the comment, when the
        // list changes.
        return position;
    }


    /**
     * Callbacks for the two clickable parts of a row; both receive the bean and position that were
     * captured when the row was last bound.
     */
    public interface CommentListener {
        void toClick(CommentBean2 info, int position);

        void toCommentPraise(CommentBean2 info, int position);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only a null convertView costs a layout inflation.
        View convertViewdd = convertView;
        if (convertView == null) {
            convertViewdd = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_detail_list, parent,
                    false);
        }
        // The holder is fetched before the null checks, so even on an early return the view
        // already carries its holder tag.
        final CommentHolder holder = getHolder(convertViewdd);
        // With no list, or with a null entry below, the view is returned without its fields being
        // rebound.
        if (getDaList() == null) {
            return convertViewdd;
        }
        final CommentBean2 bean = getDaList().get(position);
        if (bean == null) {

            return convertViewdd;
        }
        CommonUtils.setTextViewSize(holder.allCommentText);
        CommonUtils.setTextViewSize(holder.userName);

        // With a parent name, fromHtml builds the text from a reply label, the parent name in
        // colour #e89b00 and then ": " with the content; without one, the plain content is shown.
        if (TextUtils.isEmpty(bean.getParentName())) {
            holder.chapterContent.setText(bean.getContent());
        } else {
            holder.chapterContent.setText(NumberFormatUtils.fromHtml("回复","#e89b00",bean.getParentName(),": " + bean.getContent()));
        }

        // Reply and like counts both go through NumberFormatUtils before display, so their text
        // can differ from the raw numbers.
        holder.commentNumber.setText("" + NumberFormatUtils.getReplyNumberStr(bean.getReply_count()));

        holder.praise.setText("" + NumberFormatUtils.getNumberStr(bean.getLike_count()));

        // The praise icon is the filled or the plain drawable, chosen by isLiked, and it is set on
        // every bind so a recycled row never keeps the previous comment's state.
        Drawable drawable = getContext().getResources().getDrawable(
                bean.isLiked() ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);

        // The icon sits on the left at its intrinsic size, 5 pixels away from the count text.
        holder.praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.praise.setCompoundDrawablePadding(5);
        holder.userName.setText(bean.getNickname());
        // Time formatting is wrapped so that a created_at value it cannot handle is only logged,
        // and the rest of the row still gets bound.
        try {
            holder.postTime.setText(DateTimeUtils.prettyDeltaTime(DateTimeUtils
                    .getNowMillisecondNumber(bean.getCreated_at())));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


        // The allEmptyLayout block is shown on a row only when the list holds exactly one comment;
        // with more comments it is hidden on every row.
        if (getDaList() != null && getDaList().size() == 1) {
            holder.allEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.allEmptyLayout.setVisibility(View.GONE);
        }

        // Only row 0 sets the chapter label, to "出自章节：#name#" or an empty string; the visibility
        // lines below hide descend on the other rows.
        if (position == 0) {
            if (bean.getChapterBean() != null) {
                holder.descend.setText("出自章节：#" + bean.getChapterBean().getName() + "#");
            } else {
                holder.descend.setText("");
            }
        }

        // The header count is the fragment_comment_number format filled with size as text; for
        // example, size 12 fills it with "12".
        holder.hotNumber.setText(String.format(getContext().getResources().getString(R.string.fragment_comment_number),""
                + getSize()));



        // The level background comes from LevelDrawableMapper for the bean's lvl, so the level
        // badge changes with the comment shown.
        holder.userLevel.setBackgroundResource(LevelDrawableMapper.getLevelDrawable(bean.getLvl()));

        // Row 0 gets the topic header, the chapter label and a white background; every other row
        // hides both and uses the login_button_text colour, so a recycled view is reset whichever
        // row it held before.
        holder.topicHeadLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.descend.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.itemLayout.setBackgroundResource(position == 0 ? R.color.bg_white : R.color.login_button_text);
        // The avatar URL is kept in the photo's show_img tag, and the image loads only when the
        // new URL differs, which stops a reload on each rebind of the same row; a null avatar
        // leaves the image and the tag as they were.
        if (bean.getAvatar() != null && !bean.getAvatar().equals(holder.photo.getTag(R.id.show_img))) {
            getBitmap(holder.photo, bean.getAvatar(), 30, 0, 0);
            holder.photo.setTag(R.id.show_img, bean.getAvatar());
        }

        // A non-empty widget URL shows photoBg and loads it when it differs from the show_img_two
        // tag; an empty one clears the image, hides the view and resets the tag to "", so the next
        // non-empty URL always loads.
        if (!TextUtils.isEmpty(bean.getVip_widgeturl())) {
            holder.photoBg.setVisibility(View.VISIBLE);
            if (bean.getVip_widgeturl() != null && !bean.getVip_widgeturl().equals(holder.photoBg.getTag(R.id.show_img_two))) {
                getBitmap(holder.photoBg, bean.getVip_widgeturl(), false);
                holder.photoBg.setTag(R.id.show_img_two, bean.getVip_widgeturl());
            }
        } else {

            holder.photoBg.setImageDrawable(null);
            holder.photoBg.setVisibility(View.GONE);
            holder.photoBg.setTag(R.id.show_img_two, "");
        }
        // New click listeners are attached on every bind, so each one captures this call's bean
        // and position rather than those from an earlier use of the recycled view.
        holder.praise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                listener.toCommentPraise(bean, position);
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                listener.toClick(bean, position);
            }
        });


        // Visibility is set both ways so a recycled row does not keep the VIP icon of the comment
        // it showed before.
        holder.vipIcon.setVisibility(bean.isIs_vip() ? View.VISIBLE : View.GONE);
        return convertViewdd;
    }

    /**
     * Creates and attaches a CommentHolder the first time a view is seen and reuses it after that;
     * the cast relies on the view's plain tag being set only here.
     */
    private CommentHolder getHolder(View convertView) {
        Object tag = convertView.getTag();
        CommentHolder holder;
        if (tag == null) {
            holder = new CommentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) tag;
        }
        return holder;
    }

    /**
     * Looks up each child view once per inflated row, so findViewById does not run on every bind;
     * all fifteen fields are assigned in the constructor.
     */
    class CommentHolder {
        ImageView photoBg;
        TextView allCommentText;
        RelativeLayout allEmptyLayout;
        TextView userLevel;
        TextView userName;
        TextView postTime;
        TextView chapterContent;
        TextView descend;
        TextView praise;
        TextView hotNumber;
        TextView commentNumber;
        ImageView photo;
        LinearLayout topicHeadLayout;
        LinearLayout itemLayout;
        ImageView vipIcon;

        CommentHolder(View convertView) {
            photoBg = (ImageView) convertView.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
            vipIcon = (ImageView) convertView.findViewById(R.id.iv_head_is_vip);
            allCommentText = (TextView) convertView.findViewById(R.id.tv_all_comment);
            allEmptyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_all_empty_show);
            userLevel = (TextView) convertView.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
            userName = (TextView) convertView.findViewById(R.id.iv_cartoon_detail_comment_user_name);
            postTime = (TextView) convertView.findViewById(R.id.iv_cartoon_detail_comment_post_time);
            chapterContent = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_chapter_content);
            descend = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_descend);
            praise = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_comment_praise);
            hotNumber = (TextView) convertView.findViewById(R.id.tv_item_topic_show_hot_number);
            commentNumber = (TextView) convertView.findViewById(R.id.tv_cartoon_detail_comment_number);
            photo = (ImageView) convertView.findViewById(R.id.iv_cartoon_detail_comment_photo);
            topicHeadLayout = (LinearLayout) convertView.findViewById(R.id.ll_topic_detail_head);
            itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_topic_list);
        }
    }

    /**
     * Reflects a praise toggle without a full rebind. A position that is on screen maps to child
     * index position minus the first visible position (for example, position 7 with first visible
     * 5 is child 2), and that row's icon and count are updated directly. In every case the list
     * entry at position is replaced with bean, so later binds read from it.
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

                // The row's plain tag holds the CommentHolder that getHolder stored.
                CommentHolder holder = (CommentHolder) view.getTag();

                Drawable drawable = getContext().getResources().getDrawable(
                        isPraise ? R.drawable.icon_choose_is_praise : R.drawable.icon_choose_praise);

                holder.praise.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holder.praise.setCompoundDrawablePadding(5);

                // Addition happens before the string concatenation: like_count 41 shows "42" when
                // isPraise is true and "41" when it is false, never "411"; this text skips the
                // NumberFormatUtils formatting that getView applies.
                holder.praise.setText(isPraise ? bean.getLike_count() + 1 + "" : bean.getLike_count() + "");

                getDaList().set(position, bean);
            } else {
                // Off-screen rows only get the list updated; their text is built from bean the
                // next time getView binds them.
                getDaList().set(position, bean);
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);

        }
    }

}
