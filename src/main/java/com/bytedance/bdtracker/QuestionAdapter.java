/*
 * Shows question entries as rows inflated from item_mine_question, each with a name, content text
 * and a title that appears only for some items. getView reuses recycled rows and the
 * QuestionViewHolder cached in their tag. It returns the row unchanged when the list or the item
 * is null. The adapter can be built from a context alone, with a list, or with a Handler.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class QuestionAdapter extends BaseListAdapter<QuestionItem> {
    public void setItemListner(QuestionClickListener listner) {
        this.listener = listner;
    }

    private QuestionClickListener listener;

    public QuestionAdapter(Context context, List<QuestionItem> da) {
        super(context, da);
    }

    public QuestionAdapter(Context context) {
        super(context);
    }
    public QuestionAdapter(Context context, Handler handler) {
        super(context, handler);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_question, null);
        }
        QuestionViewHolder mHolder = getViewHolder(convertView);

        List<QuestionItem> da = getDaList();
        if (da == null) {
            return convertView;
        }
        QuestionItem item = da.get(position);
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (item == null) {
            return convertView;
        }

        mHolder.nameView.setText(item.getName());
        // setTextViewSize is applied to the name and title views, not to the content view.
        CommonUtils.setTextViewSize(mHolder.nameView );
        mHolder.contentView.setText(item.getContent());
        CommonUtils.setTextViewSize(mHolder.titleView);
        // GONE rather than INVISIBLE removes the title's space, so rows without a title are
        // shorter.
        mHolder.titleView.setVisibility(item.isShow()?View.VISIBLE:View.GONE);
        return convertView;
    }

    private QuestionViewHolder getViewHolder(View convertView) {

        // The holder is created on the first bind of a row and read back from the tag afterwards.
        QuestionViewHolder mHolder = (QuestionViewHolder) convertView.getTag();
        if (mHolder == null) {
            mHolder = new QuestionViewHolder(convertView);
            convertView.setTag(mHolder);
        }
        return mHolder;
    }

    class QuestionViewHolder {
        private TextView titleView;
        private TextView contentView;
        private TextView nameView;
        QuestionViewHolder (View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.tv_title);
            contentView = (TextView) convertView.findViewById(R.id.tv_content);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
        }

    }

    public interface QuestionClickListener{
        void onClick(QuestionItem item);
    }
}
