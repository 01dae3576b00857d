/*
 * Turns a list of background items into grid cells. getView reuses or creates a fixed-size,
 * center-cropped ImageView for each cell, loads the item's URL into it through getBitmap, and
 * passes the tapped item to the listener set with setItemListner.
 */
package com.ellara.app.universepage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bytedance.bdtracker.BaseListAdapter;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.LayoutScaleUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.UniverseBgBean;

/**
 * Grid of the preset home-page backgrounds, three to a row at the background's 369:227 shape.
 * Tapping one hands it to the listener.
 */
public class UniverseBgAdapter extends BaseListAdapter<UniverseBgBean> {

    public interface OnItemClickListener {
        void Click(UniverseBgBean item);
    }

    private OnItemClickListener itemListener;
    private final int itemWidth;
    private final int itemHeight;

    public UniverseBgAdapter(Activity activity) {
        super(activity);
        // Width is the screen width minus 40dp, split three ways with integer division: on a
        // 1080px screen at density 3, 40dp is 120px, so each cell is (1080 − 120) / 3 = 320px.
        itemWidth = (ScreenUtils.getScreenWidth(activity) - DensityUtils.dip2px(activity, 40)) / 3;
        // Height comes from LayoutScaleUtils.getAnoHeigh, using the 369 and 227 pair and the
        // computed width, so every cell shares one size.
        itemHeight = LayoutScaleUtils.getAnoHeigh(369, 227, itemWidth);
    }

    public void setItemListner(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // The instanceof test also rejects a null convertView. Layout params are set only on new
        // views, because recycled ones already carry them.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        }
        // A new click listener is attached on every bind, so a recycled view always reports the
        // bean now at this position; a null bean skips the image load and is passed to the
        // listener as null.
        final UniverseBgBean bean = getDaList().get(position);
        if (bean != null) {
            getBitmap(imageView, bean.getUrl(), 0);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so a listener set after the
                // cells exist is still used.
                if (itemListener != null) {
                    itemListener.Click(bean);
                }
            }
        });
        return imageView;
    }
}
