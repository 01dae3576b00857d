/*
 * Adds nothing to MyGridView; it only forwards the three standard view constructors, so measuring
 * and layout are inherited unchanged.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid of the VIP page that shows all its rows inside the scrolling page (MyGridView).
 */
public class GridViewForScrollView extends MyGridView {

    public GridViewForScrollView(Context context) {
        super(context);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Allows inflation with a default style attribute, as with the other two constructors.
     */
    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
