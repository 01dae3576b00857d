/*
 * Binds BlackHouseItemBean rows, putting getBeizhu into the name text and getBlock_until into the
 * time text, and reports row clicks with their position to the base adapter's itemClickListener.
 */
package com.ellara.app.universepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.BlackHouseItemBean;

import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;

import java.util.List;

public class MineXHWHistoryListAdapter  extends BaseRecyclerViewAdapter<BlackHouseItemBean> {

    public MineXHWHistoryListAdapter(Context context, List<BlackHouseItemBean> mDatas, int mResId) {
        super(context, mDatas, mResId);
    }

    @Override
    protected void bindItem(final BaseViewHolder holder, BlackHouseItemBean item, final int position) {
        RelativeLayout rl_all = (RelativeLayout) holder.getView(R.id.rl_all);
        TextView  tv_list_name = (TextView) holder.getView(R.id.tv_list_name);
        TextView  tv_list_time = (TextView) holder.getView(R.id.tv_list_time);
        // A null item returns after the views are looked up, leaving a recycled row's old texts
        // and click handler in place.
        if (item == null) {
            return;
        }
        tv_list_name.setText(item.getBeizhu());
        tv_list_time.setText(item.getBlock_until());
        // The listener captures the position at bind time and does nothing while itemClickListener
        // is null.
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListner(holder.getRootView(), position);
                }
            }
        });
    }
}
