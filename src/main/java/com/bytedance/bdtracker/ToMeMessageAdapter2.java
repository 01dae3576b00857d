/*
 * Binds comments addressed to the user. Each ComicComment row shows the commenter's avatar, VIP
 * icon, level badge and nickname, the comment text and time, and the commented comic's cover,
 * title and main content. Each image view remembers the URL it last loaded in a view tag, so a
 * recycled row reloads only when the URL changes and is cleared when the URL is missing. Tapping
 * the row reports the comment to the listener set through setItemListner.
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

public class ToMeMessageAdapter2 extends BaseListAdapter<ComicComment> {
    public void setItemListner(ToMeMessageListener listener) {
        this.listener = listener;
    }

    private ToMeMessageListener listener;

    public interface ToMeMessageListener {
        public void onClick(ComicComment comicComment);
    }

    public ToMeMessageAdapter2(Context context) {
        super(context);
    }

    public ToMeMessageAdapter2(Context context, List<ComicComment> daLists) {
        super(context, daLists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_to_me_message, null);
        }
        ToMeMessageHolder holder = getHolder(convertView);
        if (getDaList() == null) {
            return convertView;
        }
        final ComicComment comicComment = getDaList().get(position);
        if (comicComment == null) {
            return convertView;
        }
        // Any exception while binding is reported through CommonUtils, and the row is returned with
        // whatever was bound so far.
        try {
            // The title is blanked first, so a recycled row whose new comment has no comic doesn't
            // keep the previous comic's title.
            holder.cartoonNameView.setText("");
            ComicBean cartoonBean = comicComment.getComment();
            if (cartoonBean != null) {

                // The loaded URL is kept under R.id.show_img. A recycled view already showing the
                // same cover skips a reload, while a null cover clears the image and the tag.
                if (cartoonBean.getCover() == null) {
                    holder.cartoonCoverView.setImageDrawable(null);
                    holder.cartoonCoverView.setTag(R.id.show_img, null);
                } else if (!cartoonBean.getCover().equals(holder.cartoonCoverView.getTag(R.id.show_img))) {
                    getBitmap(holder.cartoonCoverView, cartoonBean.getCover(), 0, 0, 0);
                    holder.cartoonCoverView.setTag(R.id.show_img, cartoonBean.getCover());
                }
                holder.cartoonContentView.setText(comicComment.getContent_main());
                holder.cartoonNameView.setText(cartoonBean.getTitle());
            }
            // The user block runs only when the comment has a user.
            UserInfo mine = comicComment.getUser();
            if (mine != null) {
                // The VIP icon is set visible or gone on every bind, so recycled rows don't keep
                // the last user's state.
                holder.vipIconView.setVisibility(mine.isIs_vip()?View.VISIBLE:View.GONE);
                // The avatar uses the same URL-tag check as the cover. A null avatar clears both
                // the image and its tag.
                if (mine.getAvatar() == null) {
                    holder.avatarView.setImageDrawable(null);
                    holder.avatarView.setTag(R.id.show_img, null);
                } else if (!mine.getAvatar().equals(holder.avatarView.getTag(R.id.show_img))) {
                    getBitmap(holder.avatarView, mine.getAvatar(), 30, 0, 0);
                    holder.avatarView.setTag(R.id.show_img, mine.getAvatar());
                }
                holder.userNameView.setText(mine.getNickname());
                // The badge background is chosen from the user level by LevelDrawableMapper.
                holder.levelView.setBackgroundResource(LevelDrawableMapper.getLevelDrawable(mine.getLvl()));

            }
            // created_at is turned into milliseconds and then formatted by prettyDeltaTime.
            holder.timeView.setText(DateTimeUtils.prettyDeltaTime(DateTimeUtils.getNowMillisecondNumber(comicComment.getCreated_at())));
            holder.contentView.setText(comicComment.getContent());

            // A new listener on every bind captures the comment this recycled row now shows.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(comicComment);
                }
            });
            // The VIP frame shows only when there is a user and the widget URL is non-empty. The
            // URL it last loaded is kept under R.id.show_img_two.
            if(mine !=null && !TextUtils.isEmpty( mine.getVip_widgeturl() )){
                if (mine.getVip_widgeturl() != null &&
                        !mine.getVip_widgeturl().equals(holder.photoBgView.getTag(R.id.show_img_two))) {
                    getBitmap(holder.photoBgView, mine.getVip_widgeturl(), false);
                    holder.photoBgView.setTag(R.id.show_img_two, mine.getVip_widgeturl());
                }
                holder.photoBgView.setVisibility(View.VISIBLE);
            }else{
                // Otherwise the frame is cleared and hidden, and its tag is reset, so the next URL
                // bound here is loaded rather than skipped.
                holder.photoBgView.setImageDrawable(null);
                holder.photoBgView.setVisibility(View.GONE);
                holder.photoBgView.setTag(R.id.show_img_two, "");
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return convertView;
    }

    /**
     * Creates the holder on first use and stores it as the view's tag. Later binds of the same
     * view reuse it.
     */
    private ToMeMessageHolder getHolder(View convertView) {
        ToMeMessageHolder holder = (ToMeMessageHolder) convertView.getTag();
        if (holder == null) {
            holder = new ToMeMessageHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Holds every view a comment row binds, looked up once when the row is first inflated.
     */
    class ToMeMessageHolder {
        LinearLayout root;
        TextView levelView;
        TextView userNameView;
        TextView timeView;
        TextView contentView;
        TextView cartoonContentView;
        TextView cartoonNameView;
        ImageView avatarView;
        ImageView cartoonCoverView;
        ImageView vipIconView;
        ImageView photoBgView;

        ToMeMessageHolder(View view) {
            photoBgView=(ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo_bg);
            root = (LinearLayout) view.findViewById(R.id.ll_main);
            levelView = (TextView) view.findViewById(R.id.iv_cartoon_detail_comment_user_lvl);
            userNameView = (TextView) view.findViewById(R.id.tv_to_me_message_name);
            timeView = (TextView) view.findViewById(R.id.tv_to_me_message_time);
            contentView = (TextView) view.findViewById(R.id.tv_to_me_message_content);

            cartoonContentView = (TextView) view.findViewById(R.id.tv_to_me_message_cartoon_content);
            cartoonNameView = (TextView) view.findViewById(R.id.tv_to_me_message_cartoon_name);
            avatarView = (ImageView) view.findViewById(R.id.iv_cartoon_detail_comment_photo);
            vipIconView=(ImageView) view.findViewById(R.id.iv_head_is_vip);
            cartoonCoverView = (ImageView) view.findViewById(R.id.iv_to_me_message_cartoon_img);
        }
    }
}
