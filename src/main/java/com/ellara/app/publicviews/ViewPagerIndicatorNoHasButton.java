/*
 * Keeps the base indicator's colour and size change on selection but turns off the underline that
 * dispatchDraw paints.
 */
package com.ellara.app.publicviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Title tabs without the underline: the selected title is only coloured and enlarged (ranking
 * page).
 */
public class ViewPagerIndicatorNoHasButton extends ViewPagerIndicator {

    public ViewPagerIndicatorNoHasButton(Context context) {
        super(context);
    }

    public ViewPagerIndicatorNoHasButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean drawsUnderline() {
        return false;
    }
}
