/*
 * Lists recharge packages, each showing a diamond amount, a first-recharge bonus line and a price.
 * Two shared fields drive every row. selectedPosition picks the one highlighted row, and
 * firstRecharge shows or hides the bonus line on all rows together. changeState updates both
 * fields and redraws. A tap on a row hands its item and position to the RechargeClickListener set
 * through setItemListner.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.app.R;

import java.util.List;

public class RechargeAdapter extends BaseListAdapter<RechargeItem> {
    /**
     * A single flag for the whole list: true shows the bonus line on every row, and false hides it
     * on every row.
     */
    private boolean firstRecharge = false;
    /**
     * Index of the highlighted row, 0 by default, so the first package starts out selected.
     */
    int selectedPosition = 0;
    private RechargeClickListener listener;

    public void setItemListner(RechargeClickListener listner) {
        this.listener = listner;
    }

    public RechargeAdapter(Context context) {
        super(context);
    }

    public RechargeAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    public RechargeAdapter(Context context, List<RechargeItem> da) {
        super(context, da);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_buy_recharge, null);
        }
        RechargeViewHolder mHolder = getViewHolder(convertView);

        List<RechargeItem> da = getDaList();
        if (da == null) {
            return convertView;
        }
        RechargeItem item = da.get(position);
        CommonUtils.setTextViewSize(mHolder.moneyOneView);
        CommonUtils.setTextViewSize(mHolder.moneyTwoView);
        mHolder.moneyOneView.setText(item.getDiamond() + "钻石");
        // INVISIBLE keeps the bonus line's space, so rows keep the same layout whether the flag is
        // on or off.
        mHolder.moneyTwoView.setVisibility(firstRecharge?View.VISIBLE:View.INVISIBLE);
        // For example, first_bonus_diamond 60 sets "首充赠60钻石". The text is set even while the line
        // is invisible.
        mHolder.moneyTwoView.setText("首充赠" + item.getFirst_bonus_diamond() + "钻石");
        mHolder.moneyThreeView.setText(item.getRmb() + "元");
        CommonUtils.setTextViewSize(mHolder.moneyThreeView);
        mHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && item != null) {
                    // The position is passed along with the item, in the same form that
                    // changeState takes.
                    listener.Click(item,position);
                }
            }
        });
        // The background is set in both branches because a recycled row may still carry the
        // highlight from another position. For example, after changeState(2, …) only row 2 gets
        // btn_bg_pre_choose.
        if (selectedPosition == position) {
            mHolder.itemLayout.setBackgroundResource(R.drawable.btn_bg_pre_choose);
        } else {
            mHolder.itemLayout.setBackgroundResource(R.drawable.btn_bg_pre);

        }
        return convertView;
    }

    @Nullable
    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    private RechargeViewHolder getViewHolder(View convertView) {

        // Reuses the tag-cached holder and builds one only on a row's first bind.
        RechargeViewHolder mHolder = (RechargeViewHolder) convertView.getTag();
        if (mHolder == null) {
            mHolder = new RechargeViewHolder(convertView);
            convertView.setTag(mHolder);
        }
        return mHolder;
    }

    class RechargeViewHolder {
        private TextView moneyOneView;
        private TextView moneyTwoView;
        private TextView moneyThreeView;
        private RelativeLayout itemLayout;

        RechargeViewHolder(View convertView) {
            moneyOneView = (TextView) convertView.findViewById(R.id.tv_show_money_one);
            moneyTwoView = (TextView) convertView.findViewById(R.id.tv_show_money_two);
            moneyThreeView = (TextView) convertView.findViewById(R.id.tv_show_money_three);
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.ll_buy_item);
        }

    }

    /**
     * Sets the selection and the bonus flag together, then calls notifyDataSetChanged so every
     * visible row is rebound with both new values.
     */
    public void changeState(int position, boolean firstRecharge) {
        this.selectedPosition = position;
        this.firstRecharge = firstRecharge;
        notifyDataSetChanged();
    }

    /**
     * Changes the flag without notifying, so rows show it only when they are next bound.
     */
    public void setFirst(boolean firstRecharge) {
        this.firstRecharge = firstRecharge;
    }


    public interface RechargeClickListener {
        void Click(RechargeItem item,int position);
    }

}
