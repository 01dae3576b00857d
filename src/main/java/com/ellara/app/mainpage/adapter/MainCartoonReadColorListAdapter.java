/*
 * Shows a row of reading-colour swatches, each with a check mark that is visible when its bean is
 * chosen. The vip flag picks between the normal and the non-VIP image, and day picks between the
 * day and light image. A tap when vip is true marks that swatch as the only chosen one and then
 * notifies itemClickListener; taps when vip is false do nothing.
 */
package com.ellara.app.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ReadColorBean;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;

import java.util.List;

public class MainCartoonReadColorListAdapter extends BaseRecyclerViewAdapter<ReadColorBean> {
    /**
     * Read at bind time, so after changing it the list must be redrawn to swap images.
     */
    boolean day=true;

    /**
     * Defaults to true, so swatches are tappable until setVip(false) is called.
     */
    boolean vip=true;

    public MainCartoonReadColorListAdapter(Context context, List<ReadColorBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    public boolean isDay() {
        return day;
    }

    public void setDay(boolean day) {
        this.day = day;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    protected void bindItem(final BaseViewHolder holder, final ReadColorBean entry, final int position) {

        RelativeLayout rlAll=(RelativeLayout)holder.getView(R.id.rl_all);
        TextView imgOne=(TextView)holder.getView(R.id.tv_img_one);
        TextView imgTwo=(TextView)holder.getView(R.id.tv_img_two);

        if(null==entry)
            return;

        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshDatas runs before the listener, so the listener already sees the updated
                // choose flags.
                if(vip&&itemClickListener != null) {
                    refreshDatas(position);
                    itemClickListener.onItemClickListner(holder.getRootView(), position);
                }

            }
        });

        if(vip){
            imgOne.setBackgroundResource(day?entry.getDayImg():entry.getLightImg());
        }else{
            imgOne.setBackgroundResource(entry.getNoVipImg());
        }
        // GONE rather than INVISIBLE, so an unchosen swatch takes no space for its mark.
        imgTwo.setVisibility(entry.isChoose()?View.VISIBLE:View.GONE);
    }
    /**
     * Makes exactly the bean at position chosen. With four beans and position 2 the flags become
     * false, false, true, false. An out-of-range position clears them all, and null beans are
     * skipped. It always calls notifyDataSetChanged, even for a null or empty list.
     */
    public void refreshDatas(int position){
        if(getDatas()!=null&&getDatas().size()>0){
            for(int i=0;i<getDatas().size();i++){
                ReadColorBean bean=getDatas().get(i);
                if (bean != null) {
                    if(i==position){
                        bean.setChoose(true);
                    }else{
                        bean.setChoose(false);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
}
