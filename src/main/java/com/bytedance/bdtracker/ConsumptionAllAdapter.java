/*
 * Binds a list of ConsumptionAllItem records to rows of the item_mine_show_conusmption_all layout,
 * each showing a note, a formatted creation time and a signed amount. getView inflates a row only
 * when no recycled view is passed in. getViewHolder then fetches the holder cached in that view's
 * tag, or creates it, so findViewById runs once per row view.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class ConsumptionAllAdapter extends BaseListAdapter<ConsumptionAllItem> {
    private ConsumptionAllListener itemListener;

    public void setItemListner(ConsumptionAllListener itemListener) {
        this.itemListener = itemListener;
    }

    public ConsumptionAllAdapter(Context context) {
        super(context);
    }

    public ConsumptionAllAdapter(Context context, List<ConsumptionAllItem> daList) {
        super(context, daList);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_show_conusmption_all, null);
        ConsumptionAllViewHolder mViewHolder = getViewHolder(view);

        if (getDaList() == null)
            return view;
        // The element is cast from getDaList(). A null entry returns the row still showing
        // whatever text a recycled view held.
        final ConsumptionAllItem Bean = (ConsumptionAllItem) getDaList().get(i);
        if (Bean == null)
            return view;

        mViewHolder.taskNameView.setText(Bean.getNote());
        mViewHolder.taskTimeView.setText(DateTimeUtils.getShowTimes(Bean.getCreated_at()));
        // The amount always gets a plus sign. Type 1 picks the diamond label and any other type
        // the coin label, e.g. count 50 with type 1 gives "+50" followed by the diamond label.
        mViewHolder.coinNumberView.setText("+" + Bean.getCount() + (Bean.getType()==1?"钻石":"金币"));
        return view;
    }

    private ConsumptionAllViewHolder getViewHolder(View view) {
        // The holder lives in the row view's tag, so it is built on first bind and reused each
        // time the ListView recycles that view.
        ConsumptionAllViewHolder holder = (ConsumptionAllViewHolder) view.getTag();
        if (holder == null) {
            holder = new ConsumptionAllViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class ConsumptionAllViewHolder {
        private TextView coinNumberView;
        private TextView taskNameView;
        private TextView taskTimeView;

        ConsumptionAllViewHolder(View view) {
            coinNumberView = (TextView) view.findViewById(R.id.tv_show_coin_number);
            taskNameView = (TextView) view.findViewById(R.id.tv_show_task_name);
            taskTimeView = (TextView) view.findViewById(R.id.tv_show_task_time);
        }
    }

    public interface ConsumptionAllListener {
        void Click(int Bean);
    }
}
