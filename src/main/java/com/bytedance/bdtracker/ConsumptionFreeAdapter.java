/*
 * Binds ConsumptionFreeItem spending records to rows of the item_mine_show_conusmption_free
 * layout, showing each as a negative amount with a time and a description. getView picks what the
 * row shows from the item's type. Type 1 shows a chapter purchase with the comic name and an
 * optional status badge. Type 2 shows a coin spend with a note. Any other type hides the rl_all
 * layout. Holders are cached in the row view's tag, created on first bind and reused on recycling.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class ConsumptionFreeAdapter extends BaseListAdapter<ConsumptionFreeItem> {
    private ConsumptionFreeListener itemListener;

    public void setItemListner(ConsumptionFreeListener itemListener) {
        this.itemListener = itemListener;
    }

    public ConsumptionFreeAdapter(Context context) {
        super(context);
    }

    public ConsumptionFreeAdapter(Context context, List<ConsumptionFreeItem> daList) {
        super(context, daList);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_show_conusmption_free, null);
        ConsumptionFreeViewHolder mViewHolder = getViewHolder(view);

        if (getDaList() == null)
            return view;
        final ConsumptionFreeItem Bean = (ConsumptionFreeItem) getDaList().get(i);

        if (Bean == null)
            return view;
        // Reset to visible first, because a recycled view may have been hidden by an earlier row
        // of another type.
        mViewHolder.rootLayout.setVisibility(View.VISIBLE);

        if (Bean.getType() == 1) {//订阅信息
            // Both type branches set topEmptyView and taskNameView visibility explicitly, since a
            // recycled row may arrive from the other branch with these views hidden or shown.
            mViewHolder.topEmptyView.setVisibility(View.VISIBLE);
            mViewHolder.taskNameView.setVisibility(View.VISIBLE);
            // Here the diamond label goes with cost_type 0 and the coin label with any other
            // value, e.g. cost_value 30 and cost_type 0 give "-30" then the diamond label.
            mViewHolder.coinNumberView.setText("-" + Bean.getCost_value() + (Bean.getCost_type()==0?"钻石":"金币"));
            mViewHolder.taskTimeView.setText(DateTimeUtils.getShowTimes(Bean.getCreated_at()));
            mViewHolder.taskNameView.setText("购买“" + Bean.getChapter_name() + "”");
            mViewHolder.comicNameView.setText(Bean.getComic_name());
            // The status badge shows only when is_vip is non-zero.
            mViewHolder.statusView.setVisibility(Bean.getIs_vip() == 0 ? View.GONE : View.VISIBLE);
        } else if (Bean.getType() == 2) {
            // Type 2 always uses getCount with the coin label, not the cost_value and cost_type
            // fields.
            mViewHolder.coinNumberView.setText("-" + Bean.getCount() + "金币");
            mViewHolder.taskTimeView.setText(DateTimeUtils.getShowTimes(Bean.getCreated_at()));
            mViewHolder.taskNameView.setVisibility(View.GONE);
            mViewHolder.comicNameView.setText(Bean.getNote());
            mViewHolder.statusView.setVisibility(View.GONE);
            mViewHolder.topEmptyView.setVisibility(View.GONE);
        } else {
            // Other types hide rl_all, but the row view itself is still returned and keeps its
            // place in the list.
            mViewHolder.rootLayout.setVisibility(View.GONE);
        }
        return view;
    }

    private ConsumptionFreeViewHolder getViewHolder(View view) {
        ConsumptionFreeViewHolder holder = (ConsumptionFreeViewHolder) view.getTag();
        if (holder == null) {
            holder = new ConsumptionFreeViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class ConsumptionFreeViewHolder {
        private TextView topEmptyView;
        private RelativeLayout rootLayout;
        private TextView coinNumberView;
        private TextView comicNameView;
        private TextView statusView;
        private TextView taskNameView;
        private TextView taskTimeView;

        ConsumptionFreeViewHolder(View view) {
            topEmptyView = (TextView) view.findViewById(R.id.tv_show_top_empty);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rl_all);
            coinNumberView = (TextView) view.findViewById(R.id.tv_show_coin_number);
            comicNameView = (TextView) view.findViewById(R.id.tv_show_comic_name);
            statusView = (TextView) view.findViewById(R.id.tv_show_status);
            taskNameView = (TextView) view.findViewById(R.id.tv_show_task_name);
            taskTimeView = (TextView) view.findViewById(R.id.tv_show_task_time);
        }
    }

    public interface ConsumptionFreeListener {
        void Click(int Bean);
    }
}
