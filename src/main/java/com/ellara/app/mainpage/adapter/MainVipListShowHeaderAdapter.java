/*
 * Binds VipBag entries as rows with an icon, title, description and an action button. The
 * constructor converts 55 dp to pixels for both icon sides. bindItem fills the text, loads the
 * icon only when its URL changed, styles the button by the disabled flag and forwards button taps
 * to itemClickListener. The disabled flag is read both when styling and again at tap time.
 */
package com.ellara.app.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.VipBag;
import com.bytedance.bdtracker.HalfSecondClickListener;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;

import java.util.List;

/**
 * Shows VipBag entries with a square 55 by 55 icon size, passed to getBitmap.
 */
public class MainVipListShowHeaderAdapter extends BaseRecyclerViewAdapter<VipBag> {
    int iconWidth;
    int iconHeight;
    /**
     * If the conversion throws, both sizes stay 0 and are still passed to getBitmap.
     */
    public MainVipListShowHeaderAdapter(Context context, List<VipBag> list, int layoutResId) {
        super(context, list, layoutResId);
        try{
            iconWidth = DensityUtils.dip2px(context,55);
            iconHeight=DensityUtils.dip2px(context,55);
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void bindItem(BaseViewHolder holder, VipBag item, int position) {
        try{
            ImageView iv_vip_head =  (ImageView) holder.getView(R.id.iv_vip_head);
            TextView tv_vip_head_btn =  (TextView) holder.getView(R.id.tv_vip_head_btn);
            TextView tv_vip_head_content =  (TextView) holder.getView(R.id.tv_vip_head_content);
            TextView tv_vip_head_number =  (TextView) holder.getView(R.id.tv_vip_head_number);
            TextView tv_one_line =  (TextView) holder.getView(R.id.tv_one_line);

            if(null == item)
                return;
            // The divider appears only on the first row.
            tv_one_line.setVisibility(position==0?View.VISIBLE:View.GONE);
            CommonUtils.setTextViewSize(tv_vip_head_number);
            tv_vip_head_number.setText(item.getTitle());
            tv_vip_head_btn.setText(item.getBtn());
            tv_vip_head_content.setText(item.getDesc());
            // A null icon URL throws here, and the catch then leaves the button without its
            // background and listener for this bind.
            if (!item.getIcon().equals(iv_vip_head.getTag(R.id.show_img))){
                getBitmap(iv_vip_head,item.getIcon(),0,iconWidth,iconHeight);
                iv_vip_head.setTag(R.id.show_img,item.getIcon());
            }
            // Disabled items get shape_bg_dddddd_14 and all others shape_bg_ffd611_14.
            tv_vip_head_btn.setBackgroundResource(item.isBtn_disable()?R.drawable.shape_bg_dddddd_14:R.drawable.shape_bg_ffd611_14);
            tv_vip_head_btn.setOnClickListener(new HalfSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Reads the flag from the captured item when tapped, so a disabled button
                    // never reaches itemClickListener even though it still receives the tap.
                    if(item.isBtn_disable()) return;
                    if(itemClickListener != null)
                        itemClickListener.onItemClickListner(holder.getRootView(), position);
                }
            });
        }catch (Exception e)
        {
            CommonUtils.getException(e);
        }
    }

}
