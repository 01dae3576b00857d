/*
 * Shows BookBanner cards with a cover image inside a slightly larger background frame. The
 * constructor converts the fixed dp sizes to pixels once. Each bind resizes the image and frame,
 * loads the cover only when the tagged URL differs, and forwards clicks to itemClickListener.
 * getItemCount reports Integer.MAX_VALUE whatever the list length.
 */
package com.ellara.app.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.BookBanner;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAllOtherAdapter;
import com.ellara.app.base.BaseViewHolder;

import java.util.List;

public class MainBookListHeaderAdapter extends BaseRecyclerViewAllOtherAdapter<BookBanner> {
    /**
     * coverWidth and coverHeight are not a cover size here: they are the 11dp the frame is made
     * larger than the image.
     */
    int coverWidth;
    int coverHeight;

    int imgWidth;
    int imgHeight;
    public MainBookListHeaderAdapter(Context context, List<BookBanner> list, int layoutId) {
        super(context, list, layoutId);
        // If a conversion throws, the remaining sizes stay 0, and bindItem then skips all
        // resizing.
        try {
            coverWidth = DensityUtils.dip2px(context, 11);
            coverHeight = DensityUtils.dip2px(context, 11);
            imgWidth = DensityUtils.dip2px(context, 330);
            imgHeight = DensityUtils.dip2px(context, 186);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void bindItem(final BaseViewHolder holder, final BookBanner entry, final int position) {

        try {
         RelativeLayout layoutShow2=(RelativeLayout)holder.getView(R.id.rl_show_bg);
         RelativeLayout layoutShow=(RelativeLayout)holder.getView(R.id.rl_show_his);
            ImageView cover=(ImageView)holder.getView(R.id.iv_main_his);
            if(null==entry)
                return;
            try {
                // The frame is the image plus 11dp each way: at 2 px per dp the image is 660x372
                // and the frame 682x394.
                if (imgWidth != 0 && imgHeight != 0) {
                    // Both casts assume a RelativeLayout parent; any other parent throws, and the
                    // inner catch lets the cover still load.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cover.getLayoutParams();
                    if (params != null) {
                        params.height = imgHeight;
                        params.width = imgWidth;
                        cover.setLayoutParams(params);
                    }

                    // The same variable is reused for the frame's params, so the image's params
                    // are already applied before it is overwritten.
                    params = (RelativeLayout.LayoutParams) layoutShow2.getLayoutParams();
                    if (params != null) {
                        params.height = imgHeight + coverHeight;
                        params.width = imgWidth +coverWidth;
                        layoutShow2.setLayoutParams(params);
                    }


                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

            // Skips reloading when this recycled view already shows the URL. A null cover throws
            // here, and the outer catch stops the bind before the click listener is set.
            if (!(entry.getCover()).equals(cover.getTag(R.id.show_img))) {
                getBitmapTwo(cover, entry.getCover(),13, imgWidth, imgHeight,true);

                cover.setTag(R.id.show_img, entry.getCover());
            }

            layoutShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClickListner(holder.getRootView(), position);
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public int getItemCount() {
        // Returns Integer.MAX_VALUE rather than the list size, so the RecyclerView treats the
        // banner as having that many positions.
        return Integer.MAX_VALUE;
    }

}
