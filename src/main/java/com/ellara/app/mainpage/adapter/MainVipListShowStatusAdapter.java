/*
 * Binds WidgetItem entries as an icon with a title, optionally forcing the title text to black.
 * The flag is fixed at construction and defaults to true, in which case the title keeps the color
 * it already has.
 */
package com.ellara.app.mainpage.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.WidgetItem;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;

import java.util.List;

public class MainVipListShowStatusAdapter extends BaseRecyclerViewAdapter<WidgetItem> {
    /**
     * When true, bindItem leaves the title color alone; only false sets it.
     */
    boolean isTitleColored = true;
    public MainVipListShowStatusAdapter(Context context, List<WidgetItem> list, int layoutResId) {
        super(context, list, layoutResId);
    }

    public MainVipListShowStatusAdapter(Context context, List<WidgetItem> list, int layoutResId,boolean isTitleColored) {
        super(context, list, layoutResId);
        this.isTitleColored = isTitleColored;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, WidgetItem item, int position) {
        try{
            ImageView iv_vip_head =  (ImageView) holder.getView(R.id.iv_vip_head);
            TextView tv_vip_title =  (TextView) holder.getView(R.id.tv_vip_title);
            if(null == item)
                return;
            tv_vip_title.setText(item.getTitle());
            // Uses the getBitmap overload without a size and skips the load when the view's stored
            // URL already matches; a null image URL throws and the catch skips the color and
            // text-size steps.
            if (!item.getImg().equals(iv_vip_head.getTag(R.id.show_img))){
                getBitmap(iv_vip_head,item.getImg(),0);
                iv_vip_head.setTag(R.id.show_img,item.getImg());
            }
            // Since the flag never changes after construction, every row of one adapter gets the
            // same treatment, so a recycled row cannot carry a color from another mode.
            if(!isTitleColored){
                tv_vip_title.setTextColor(getContext().getResources().getColor(R.color.black));
            }
            CommonUtils.setTextViewSize(tv_vip_title);
        }catch (Exception e)
        {
            CommonUtils.getException(e);
        }
    }


}
