/*
 * Renders ShareInviteItem records as rows showing the invited user's avatar and nickname, the
 * creation time, the bonus amount and a fixed status label. The holder is cached in the row's
 * untagged tag. The last avatar URL loaded is remembered under a keyed tag on the image view, so a
 * recycled row reloads the image only when the URL differs. The whole bind runs inside a try
 * block.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class ShareInviteAdapter extends BaseListAdapter<ShareInviteItem> {


    public ShareInviteAdapter(Context context) {
        super(context);
    }

    public ShareInviteAdapter(Context context, List<ShareInviteItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception during the bind is passed to CommonUtils.getException, and the row is
        // returned as far as it was filled.
        try {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_share_to_friend, null);
            }
            final ShareInviteHolder holder = getHolder(convertView);
            if (getDaList() == null) return convertView;
            final ShareInviteItem item = getDaList().get(position);
            if (item == null) return convertView;
            UserInfo user = item.getUser();
            // A null user leaves the avatar and name from whatever row last used this view.
            if (user != null) {

                // A null avatar throws here, and the catch below ends the bind. Otherwise the
                // image loads only when the URL differs from the one stored under iv_head.
                if (!user.getAvatar().equals(holder.avatarView.getTag(R.id.iv_head))) {
                    getBitmap(holder.avatarView, user.getAvatar(), 60, 0, 0);
                    holder.avatarView.setTag(R.id.iv_head, user.getAvatar());
                }
                holder.titleView.setText(user.getNickname());
            }
            // The raw created_at value is shown without any formatting.
            holder.timeView.setText(item.getCreated_at());
            // The bonus is prefixed with a plus and followed by a fixed suffix. For example, a
            // bonus of 50 gives "+50" and the suffix.
            holder.moneyView.setText("+"+item.getBonus_coin()+"金币");
            holder.contentView.setText("接受邀请");


        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return convertView;
    }

    private ShareInviteHolder getHolder(View v) {
        // Uses the untagged slot, which is kept separate from the iv_head-keyed tag that holds the
        // avatar URL.
        ShareInviteHolder shareInviteHolder = (ShareInviteHolder) v.getTag();

        if (shareInviteHolder == null) {
            shareInviteHolder = new ShareInviteHolder(v);
            v.setTag(shareInviteHolder);
        }
        return shareInviteHolder;
    }

    class ShareInviteHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView contentView;
        private TextView moneyView;
        private ImageView avatarView;

        ShareInviteHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.tv_title);
            timeView = (TextView) v.findViewById(R.id.tv_time);
            contentView = (TextView) v.findViewById(R.id.tv_content);
            moneyView = (TextView) v.findViewById(R.id.tv_money);
            avatarView = (ImageView) v.findViewById(R.id.iv_head);

        }
    }
}
