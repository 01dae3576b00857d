/*
 * Builds the refresh header once in the constructor: an indeterminate ProgressBar and a grey label
 * in a centred row, with 16dp of padding above and below. It keeps no state, and getView hands the
 * refresh layout this row.
 */
package com.ellara.app.refreshheader;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.bdtracker.DensityUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Default pull-down header of every refresh layout: a small spinner and "正在刷新…", uncovered as
 * the list is pulled down.
 */
public class ClassicssHeader extends LinearLayout implements RefreshHeader {

    public ClassicssHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dip2px(context, 16);
        setPadding(0, padding, 0, padding);

        // Fixed at 20dp square, the same size as the footer's default animation slot.
        int spinnerSize = DensityUtils.dip2px(context, 20);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        addView(spinner, new LayoutParams(spinnerSize, spinnerSize));

        TextView title = new TextView(context);
        title.setText("正在刷新…");
        title.setTextColor(Color.GRAY);
        title.setTextSize(14);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 8dp gap between the spinner and the text.
        titleParams.leftMargin = DensityUtils.dip2px(context, 8);
        addView(title, titleParams);
    }

    @Override
    public View getView() {
        return this;
    }
}
