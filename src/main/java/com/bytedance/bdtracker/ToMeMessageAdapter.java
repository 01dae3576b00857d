/*
 * Binds comments addressed to the user into rows inflated from item_mine_to_me_message. Each row
 * can show the commented comic's cover, title and text, the commenter's avatar, VIP icon, level,
 * name and a VIP frame image, and the comment's time and content. getView reuses recycled rows and
 * their ToMeViewHolder. Each image view stores its last URL in a tag, show_img or show_img_two, so
 * unchanged images are not reloaded. Binding runs inside one try block, and a tap on the main
 * layout hands the comment to the ToMeClickListener set through setItemListner.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class ToMeMessageAdapter extends BaseListAdapter<ComicComment> {
    public void setItemListner(ToMeClickListener listner) {
        this.listener = listner;
    }

    private ToMeClickListener listener;

    public ToMeMessageAdapter(Context context, List<ComicComment> da) {
        super(context, da);
    }

    public ToMeMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_to_me_message, null);
        }
        ToMeViewHolder mHolder = getViewHolder(convertView);

        List<ComicComment> da = getDaList();
        if (da == null) {
            return convertView;
        }
        ComicComment item = da.get(position);
        if (item == null) {
            return convertView;
        }
        try {
            // The title is cleared first so a recycled row shows no earlier comic title when this
            // comment has no comic info.
            mHolder.cartoonNameView.setText("");
            ComicBean info = item.getComment();
            if (info != null) {
                //set book img
                if (info.getCover() == null || !info.getCover().equals(mHolder.cartoonImageView.getTag(R.id.show_img))) {
                    // This load runs only when the URL differs from the one cached under show_img.
                    // Setting the tag afterwards stops the same cover from loading twice. A missing
                    // cover (or avatar below) is passed on too, which clears the recycled image.
                    getBitmap(mHolder.cartoonImageView, info.getCover(), 0, 0,0);
                    mHolder.cartoonImageView.setTag(R.id.show_img, info.getCover());
                }

                mHolder.cartoonContentView.setText(item.getContent_main());
                mHolder.cartoonNameView.setText(info.getTitle());
            }
            //user info
            UserInfo userInfo = item.getUser();
            if (userInfo != null){
                // GONE removes the VIP icon's space for users who are not VIP.
                mHolder.vipIconView.setVisibility(userInfo.isIs_vip()? View.VISIBLE : View.GONE);
                //set Avatar
                if (userInfo.getAvatar() == null || !userInfo.getAvatar().equals(mHolder.avatarView.getTag(R.id.show_img))) {
                    // Uses the same tag check as the cover but on the avatar view, passing 30 as
                    // the first numeric argument where the cover passes 0.
                    getBitmap(mHolder.avatarView,userInfo.getAvatar(),30,0,0);
                    mHolder.avatarView.setTag(R.id.show_img, userInfo.getAvatar());
                }
                //user name
                mHolder.nameView.setText(userInfo.getNickname());
                //Level
                mHolder.levelView.setBackgroundResource(LevelDrawableMapper.getLevelDrawable(userInfo.getLvl()));
            }
            //评论时间
            mHolder.timeView.setText(DateTimeUtils.prettyDeltaTime(DateTimeUtils.getNowMillisecondNumber(item.getCreated_at())));
            //评论内容
            mHolder.contentView.setText(item.getContent());

            // The listener is called without a null check, so setItemListner should be called
            // before rows can be tapped.
            mHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(item);
                }
            });

            // The frame image is shown only when the user has a non-empty vip widget URL. Its URL
            // is cached under the separate show_img_two tag.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getVip_widgeturl())) {
                if (userInfo.getVip_widgeturl() != null) {
                    if (!userInfo.getVip_widgeturl().equals(mHolder.coverBgView.getTag(R.id.show_img_two))) {
                        // Uses the getBitmap overload that takes a boolean instead of the numeric
                        // arguments used for the cover and avatar.
                        getBitmap(mHolder.coverBgView, userInfo.getVip_widgeturl(), false);
                        mHolder.coverBgView.setTag(R.id.show_img_two, userInfo.getVip_widgeturl());
                    }
                }
                mHolder.coverBgView.setVisibility(View.VISIBLE);
            } else {
                // Without a URL the frame is cleared, hidden and its tag reset to "". A later user
                // with a non-empty URL then never matches the old tag, so that frame is always
                // loaded.
                mHolder.coverBgView.setImageDrawable(null);
                mHolder.coverBgView.setVisibility(View.GONE);
                mHolder.coverBgView.setTag(R.id.show_img_two, "");
            }

        } catch (Exception e) {
            // Any exception during binding is passed to CommonUtils.getException. Views set before
            // the failure keep their new values, and the row is still returned.
            CommonUtils.getException(e);
        }

        return convertView;
    }

    private ToMeViewHolder getViewHolder(View convertView) {

        ToMeViewHolder mHolder = (ToMeViewHolder) convertView.getTag();
        if (mHolder == null) {
            mHolder = new ToMeViewHolder(convertView);
            convertView.setTag(mHolder);
        }
        return mHolder;
    }

    /**
     * Holds the eleven views of a message row, looked up once when the row is first bound and
     * reused on later binds.
     */
    class ToMeViewHolder {
        ImageView coverBgView;
        //liner layout
        LinearLayout mainLayout;
        //head of userInfo is vip
        ImageView vipIconView;
        //user lvl
        TextView levelView;
        //user name
        TextView nameView;
        //评论时间
        TextView timeView;
        //评论内容
        TextView contentView;
        //被评论的内容
        TextView cartoonContentView;
        //漫画名字
        TextView cartoonNameView;
        //头像
        ImageView avatarView;
        //漫画image
        ImageView cartoonImageView;

        ToMeViewHolder(View convertView) {
            coverBgView = (ImageView) convertView.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
            mainLayout = (LinearLayout) convertView.findViewById(R.id.ll_main);
            vipIconView = (ImageView) convertView.findViewById(R.id.iv_head_is_vip);
            levelView = (TextView) convertView.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
            nameView = (TextView) convertView.findViewById(R.id.tv_to_me_message_name);
            timeView = (TextView) convertView.findViewById(R.id.tv_to_me_message_time);
            contentView = (TextView) convertView.findViewById(R.id.tv_to_me_message_content);
            cartoonContentView = (TextView) convertView.findViewById(R.id.tv_to_me_message_cartoon_content);
            cartoonNameView = (TextView) convertView.findViewById(R.id.tv_to_me_message_cartoon_name);
            avatarView = (ImageView) convertView.findViewById(R.id.iv_cartoon_detail_comment_photo);
            cartoonImageView = (ImageView) convertView.findViewById(R.id.iv_to_me_message_cartoon_img);
        }

    }

    public interface ToMeClickListener {
        void onClick(ComicComment item);
    }

}
