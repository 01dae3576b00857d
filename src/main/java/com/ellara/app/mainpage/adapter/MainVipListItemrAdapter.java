/*
 * Binds ComicItem rows for a VIP list: each row gets a name, a status badge, a mode-specific line
 * and a cover sized from values fixed in the constructor. bindItem fills the text by mode first,
 * then resizes the cover container and loads the cover only when its URL changed. Last, it sets a
 * tap that opens the comic's detail screen by id. The mode flags and cover size are set once and
 * shared by every row.
 */
package com.ellara.app.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ComicItem;
import com.bytedance.bdtracker.LayoutScaleUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;

import java.util.List;

/**
 * Shows ComicItem items in one of three modes fixed at construction: free, limited-time free, or the VIP
 * discount. isFree is checked first, so it wins when both flags are true.
 */
public class MainVipListItemrAdapter extends BaseRecyclerViewAdapter<ComicItem> {

    /**
     * Cover size in pixels; 0 when the three-argument constructor is used or the conversion
     * throws, which turns off resizing in bindItem.
     */
    int coverWidth;
    int coverHeight;
    boolean isFree,isLimitedFree;

    /**
     * Leaves both flags false, so every row takes the VIP discount branch, and leaves the cover
     * size at 0.
     */
    public MainVipListItemrAdapter(Context context, List<ComicItem> list, int layoutResId) {
        super(context, list, layoutResId);
    }

    public MainVipListItemrAdapter(Context context, List<ComicItem> list, int layoutResId, boolean isFree, boolean isLimitedFree) {
        super(context, list, layoutResId);
        try{
            coverWidth = DensityUtils.dip2px(context,116);
            // The height comes from LayoutScaleUtils.getAnoHeigh with 630 and 840 and the computed cover width,
            // so it follows any change to coverWidth.
            coverHeight = LayoutScaleUtils.getAnoHeigh( 630,840,coverWidth);
            // The flags are assigned after the size calculation in the same try, so an exception
            // there also leaves both flags false.
            this.isFree = isFree;
            this.isLimitedFree = isLimitedFree;
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void bindItem(BaseViewHolder holder, ComicItem item, int position) {
        try{
            RelativeLayout rl_show_his = (RelativeLayout) holder.getView(R.id.rl_show_his);
            RelativeLayout rl_vip_img = (RelativeLayout) holder.getView(R.id.rl_vip_img);
            ImageView iv_vip_img =  (ImageView) holder.getView(R.id.iv_vip_img);
            TextView tv_update_name =  (TextView) holder.getView(R.id.tv_update_name);
            TextView tv_book_name =  (TextView) holder.getView(R.id.tv_book_name);
            TextView tv_status =  (TextView) holder.getView(R.id.tv_status);
            TextView tv_status_two =  (TextView) holder.getView(R.id.tv_status_two);
            TextView tv_one_line =  (TextView) holder.getView(R.id.tv_one_line);

            if(null == item)
                return;
            // Only the first row shows the divider; the others hide it so a recycled row does not
            // keep it.
            tv_one_line.setVisibility(position==0?View.VISIBLE:View.GONE);
            tv_book_name.setText(item.getName());

            // The limited-free branch also sizes tv_status_two, the only badge it shows.
            CommonUtils.setTextViewSize(tv_status);
            if(isFree){
                tv_status_two.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);

                tv_update_name.setText("更新至"+item.getLatest_chapter_name());
                tv_status.setText("免费");
                tv_status.setBackgroundResource(R.color.bg_ff7755);

            }else if(isLimitedFree){
                tv_status_two.setVisibility(View.VISIBLE);
                tv_status.setVisibility(View.GONE);

                tv_update_name.setText("剩余"+item.getRemain_day()+"天");
                CommonUtils.setTextViewSize(tv_status_two);
                tv_status_two.setText("限时免费");
                tv_status_two.setBackgroundResource(R.color.bg_b60016);

            }else{
                tv_status_two.setVisibility(View.GONE);
                tv_status.setVisibility(View.VISIBLE);

                tv_update_name.setText("VIP省"+item.getVip_save()+"钻石");
                tv_status.setText("8折");
                tv_status.setBackgroundResource(R.color.bg_FF0000);
            }




            try{
                if(  coverWidth !=0 && coverHeight !=0) {
                    // The cover container is resized rather than the ImageView, and its parent
                    // must be a RelativeLayout for the cast to hold.
                    RelativeLayout.LayoutParams LayoutParams  = (RelativeLayout.LayoutParams) rl_vip_img.getLayoutParams();
                    if(LayoutParams != null)
                    {
                        LayoutParams.height=coverHeight;
                        LayoutParams.width=coverWidth;
                        rl_vip_img.setLayoutParams(LayoutParams);
                    }
                }
            }catch (Exception e)
            {
                CommonUtils.getException(e);
            }

            // A recycled row reloads only when its cover URL changes; a null cover throws here and
            // the outer catch skips the rest of the bind, click listener included.
            if (!item.getCover().equals(iv_vip_img.getTag(R.id.show_img))){
                getBitmap(iv_vip_img,item.getCover(),0,coverWidth,coverHeight);
                iv_vip_img.setTag(R.id.show_img,item.getCover());
            }
            rl_show_his.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // The id becomes a string by concatenation and is passed with false to
                        // open the detail screen; failures are reported instead of leaving the
                        // click handler.
                        CommonUtils.toCartoonDetailActivity( getContext(), item.getId()+"",false);
                    }catch (Exception e)
                    {
                        CommonUtils.getException(e);
                    }

                }
            });
        }catch (Exception e)
        {
            CommonUtils.getException(e);
        }

    }


}
