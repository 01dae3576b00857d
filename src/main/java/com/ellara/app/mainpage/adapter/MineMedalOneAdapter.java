/*
 * Binds medal items into square image tiles with a name underneath, sized so that three fit across
 * the screen. The tile side is worked out once in the constructor. Each bind resizes the image and
 * loads its picture only when the URL differs from the one last loaded into that view. Image taps
 * are forwarded, with the position, to the listener inherited from BaseRecyclerViewAdapter.
 */
package com.ellara.app.mainpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;
import com.ellara.app.mainpage.bean.MedalItem;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ScreenUtils;

import java.util.List;

public class MineMedalOneAdapter extends BaseRecyclerViewAdapter<MedalItem> {

    /**
     * Side in pixels of each square tile; it stays 0 if computing it failed, and bind then keeps
     * the layout's own size.
     */
    int itemWidth = 0;

    public MineMedalOneAdapter(Context context, List<MedalItem> list, int itemViewResource) {
        super(context, list, itemViewResource);
        try {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // Takes the screen width less 18 dp and splits it three ways: a 1080 px screen at
            // density 3 gives (1080 - 54) / 3 = 342 px.
            itemWidth = (screenWidth - DensityUtils.dip2px(context, 18F)) / 3;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void bindItem(BaseViewHolder viewHolder, final MedalItem item, final int position) {
        try {
            TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
            ImageView iv_img = (ImageView) viewHolder.getView(R.id.iv_img);
            // The views are looked up before this null check, so a null item leaves the recycled
            // row unchanged.
            if (item == null) {
                return;
            }
            if (itemWidth != 0) {
                // The cast needs the image's parent to be a LinearLayout; otherwise the exception
                // is swallowed and the rest of the bind is skipped.
                LinearLayout.LayoutParams itemLayoutParams = (LinearLayout.LayoutParams) iv_img.getLayoutParams();
                if (itemLayoutParams != null) {
                    itemLayoutParams.height = itemWidth;
                    itemLayoutParams.width = itemWidth;
                    iv_img.setLayoutParams(itemLayoutParams);
                }
            }
            // The URL kept in the view tag prevents reloading the same picture when a recycled
            // view is bound to the same medal again.
            if (!item.getUrl().equals(iv_img.getTag(R.id.show_img))) {
                getBitmap(iv_img, item.getUrl(), 0);
                iv_img.setTag(R.id.show_img, item.getUrl());
            }
            tv_name.setText(item.getName());
            CommonUtils.setTextViewSize(tv_name);
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemClickListener must be set before any tap. This runs at click time,
                    // outside the try in bindItem.
                    MineMedalOneAdapter.this.itemClickListener.onItemClickListner(v, position);
                }
            });
        } catch (Exception e) {

        }
    }
}
