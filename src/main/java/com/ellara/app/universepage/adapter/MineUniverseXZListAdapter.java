/*
 * Binds a list of image URL strings, loading each into the row's image and reporting row clicks
 * with their position to the base adapter's itemClickListener.
 */
package com.ellara.app.universepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.BaseViewHolder;

import java.util.List;

public class MineUniverseXZListAdapter extends BaseRecyclerViewAdapter<String> {

    public MineUniverseXZListAdapter(Context context, List<String> mDatas, int mResId) {
        super(context, mDatas, mResId);
    }

    @Override
    protected void bindItem(final BaseViewHolder holder, String item, final int position) {
        try {
            RelativeLayout rl_all = (RelativeLayout) holder.getView(R.id.rl_all);
            ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
            // A null URL returns after the views are looked up, so a recycled row keeps its
            // previous image and click handler.
            if (item == null) {
                return;
            }
            // The tag under show_img holds the URL last loaded, so rebinding the same URL skips a
            // reload; getBitmap with corner 0 comes from the base adapter.
            if (!item.equals(iv_img.getTag(R.id.show_img))) {
                getBitmap(iv_img, item, 0);
                iv_img.setTag(R.id.show_img, item);
            }
            rl_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClickListner(holder.getRootView(), position);
                    }
                }
            });

        } catch (Exception e) {
        }
    }
}
