/*
 * Gives the indicator a button look. styleTab, which the base class calls for every tab on each
 * selection, puts a filled rounded background and white text on the selected tab and clears them
 * from the others. The underline is switched off.
 */
package com.ellara.app.publicviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.bytedance.bdtracker.DensityUtils;

/**
 * Title tabs of the news page drawn as buttons: the selected one is a filled rounded button with
 * white text, the others plain text.
 */
public class ViewPagerIndicatorNewsButton extends ViewPagerIndicator {

    public ViewPagerIndicatorNewsButton(Context context) {
        super(context);
    }

    public ViewPagerIndicatorNewsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean drawsUnderline() {
        return false;
    }

    @Override
    protected void styleTab(TextView tab, boolean selected) {
        // Both states use one size, unlike the base class, so tab widths don't change on
        // selection.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
        if (selected) {
            // A new drawable is made on each call; unselected tabs get a null background.
            GradientDrawable button = new GradientDrawable();
            button.setColor(COLOR_HIGHLIGHT);
            button.setCornerRadius(DensityUtils.dip2px(getContext(), 14));
            tab.setBackground(button);
            tab.setTextColor(Color.WHITE);
        } else {
            tab.setBackground(null);
            tab.setTextColor(COLOR_NORMAL);
        }
    }
}
