/*
 * Binds each TabBean to a single text chip in a header list: the bean supplies the name, and
 * isChoose() switches between a highlighted colour and background pair and a neutral pair. Taps go
 * to the inherited itemClickListener with the bound position; changing the selection and redrawing
 * are left to that listener.
 */
package com.ellara.app.universepage.adapter;

import com.bytedance.bdtracker.TabBean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;

import java.util.List;

public class UniverseRecommendHeaderAdapter extends BaseRecyclerViewAdapter<TabBean> {
    public UniverseRecommendHeaderAdapter(Context mContext, List<TabBean> mDatas, int appointedLayoutId) {
        super(mContext, mDatas, appointedLayoutId);
    }

    @Override
    protected void bindItem(final BaseViewHolder holder, final TabBean bean, final int position) {

        TextView tvTop =  holder.getView(R.id.tv_top);

        if  (bean == null){
            return;
        }
        tvTop.setText(bean.getName());

        // Both branches set the colour and the background, so a recycled chip never keeps the
        // other state's look.
        if  (bean.isChoose()){
            tvTop.setTextColor(getContext().getResources().getColor(R.color.bg_e89b00));
            tvTop.setBackgroundResource(R.drawable.btn_background_fff7d1_15);
        }else {
            tvTop.setTextColor(getContext().getResources().getColor(R.color.bg_333333));
            tvTop.setBackgroundResource(R.drawable.btn_background_f5f5f5_15);
        }

        tvTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if  (itemClickListener != null){
                    itemClickListener.onItemClickListner(holder.getRootView(),position);
                }
            }
        });





    }
}
