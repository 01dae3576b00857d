/*
 * Shows feedback entries, each with its content, a status badge and, once there is a reply, a
 * reply line. Whether a reply exists is decided only by whether replies_content is empty. Rows are
 * recycled through a FeedbackViewHolder kept in the view tag. The adapter is built on
 * BaseHandlerAdapter and can be constructed with or without a Handler.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class FeedbackAdapter extends BaseHandlerAdapter<FeedBackItemBean> {
    public void setItemListner(FeedbackClickListener listner) {
        this.listener = listner;
    }

    private FeedbackClickListener listener;

    public FeedbackAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public FeedbackAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflates a row only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_feed_back_list, null);
        }
        FeedbackViewHolder mHolder = getViewHolder(convertView);

        List<FeedBackItemBean> da = getDaList();
        if (da == null) {
            return convertView;
        }
        FeedBackItemBean item = da.get(position);
        // No null check is made on the item here, unlike the list check just above.
        mHolder.contentView.setText(item.getContent());
        // true 表示还没有回复
        boolean isReplie =TextUtils.isEmpty(item.getReplies_content());
        // A null or empty replies_content counts as not replied. For example, "" gives the label
        // 未回复, the shape_cccccc_bg badge and a hidden reply view. Any non-empty text gives 已回复,
        // shape_login_button_bg and a visible reply.
        mHolder.statusView.setText(isReplie? "未回复": "已回复");
        mHolder.repliesView.setVisibility(isReplie? View.GONE:View.VISIBLE);
        mHolder.statusView.setBackgroundResource(isReplie?R.drawable.shape_cccccc_bg:R.drawable.shape_login_button_bg);
        try {
            // The reply reads "@" plus the name, then two spaces and the reply text. The text is
            // set even while the view is hidden. Errors go to CommonUtils.getException, so the row is
            // still returned.
            mHolder.repliesView.setText(NumberFormatUtils.fromHtml("", "#e89b00", "@" + item.getName(), "  " + item.getReplies_content()));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return convertView;
    }

    private FeedbackViewHolder getViewHolder(View convertView) {

        // The holder is built once per inflated row and found again through the tag on later
        // binds.
        FeedbackViewHolder mHolder = (FeedbackViewHolder) convertView.getTag();
        if (mHolder == null) {
            mHolder = new FeedbackViewHolder(convertView);
            convertView.setTag(mHolder);
        }
        return mHolder;
    }

    class FeedbackViewHolder {
        private TextView contentView;
        private TextView statusView;
        private TextView repliesView;

        FeedbackViewHolder(View convertView) {
            contentView = (TextView) convertView.findViewById(R.id.tv_content);
            statusView = (TextView) convertView.findViewById(R.id.tv_is_has_replies);
            repliesView = (TextView) convertView.findViewById(R.id.tv_replies_content);
        }

    }

    public interface FeedbackClickListener {
        void Click(FeedBackItemBean item);
    }
}
