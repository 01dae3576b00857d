/*
 * Lays out MainBarBaseBean bars three across the screen width, each image sized to a width taken
 * from the screen and a height scaled from that width. The constructor fixes both sizes. bindItem
 * applies them, loads the image only when its URL changed and shows or hides the image by the
 * item's flag. It hands taps to the ItemClickListener set through setItemListner, passing the
 * bound item itself rather than a position.
 */
package com.ellara.app.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.LayoutScaleUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.MainBarBaseBean;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;

import java.util.List;

public class MineBarListAdapter extends BaseRecyclerViewAdapter<MainBarBaseBean> {


    /**
     * Kept apart from the base class's itemClickListener; it is set only through setItemListner.
     */
    private ItemClickListener itemListener;
    private int itemWidth = 0;
    private int itemHeight =0;
    public MineBarListAdapter(Context context, List<MainBarBaseBean> list, int layoutResId) {
        super(context, list, layoutResId);
        try{

            // Screen width minus 21 dp, split three ways with integer division: a 1080 px screen
            // at density 3 gives (1080 - 63) / 3 = 339 px.
            itemWidth =   (ScreenUtils.getScreenWidth(context)- DensityUtils.dip2px(context,21)) /3;
            // The height is derived from itemWidth through LayoutScaleUtils.getAnoHeigh with 118 and 60.
            itemHeight =  LayoutScaleUtils.getAnoHeigh( 118,60,itemWidth);

        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    public void setItemListner(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, MainBarBaseBean item, int position) {
        ImageView iv_bar =  (ImageView) holder.getView(R.id.iv_bar);

        // A null item returns before sizing, loading or setting the listener, so the row keeps its
        // previous content.
        if(item == null)
            return;

        try{
            // Sizes left at 0 by a failed constructor calculation skip the resize; the cast
            // requires the image's parent to be a RelativeLayout.
            if(  itemWidth !=0 && itemHeight !=0) {
                RelativeLayout.LayoutParams LayoutParams  = (RelativeLayout.LayoutParams) iv_bar.getLayoutParams();
                if(LayoutParams != null)
                {
                    LayoutParams.height = itemHeight;
                    LayoutParams.width = itemWidth;
                    iv_bar.setLayoutParams(LayoutParams);
                }
            }
        }catch (Exception e)
        {
            CommonUtils.getException(e);
        }
        // Reloads only when the URL differs from the one stored on the view; a null URL throws
        // here, and with no surrounding catch the exception leaves bindItem.
        if (!item.getImg().equals(iv_bar.getTag(R.id.show_img))){
            getBitmap(iv_bar,item.getImg(),0,itemWidth,itemHeight);
            iv_bar.setTag(R.id.show_img,item.getImg());
        }
        // Hidden items are still sized and loaded; GONE only keeps the bar from taking space.
        iv_bar.setVisibility(item.isShow()?View.VISIBLE:View.GONE);
        iv_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // itemListener is used without a null check, so setItemListner must be called
                // before any bar can be tapped.
                itemListener.Click(item);
            }
        });

    }


    public interface ItemClickListener {
        void Click(MainBarBaseBean item);
    }
}
