/*
 * Measures as a normal FrameLayout, then forces the measured height to equal the measured width,
 * so the layout always comes out square.
 */
package com.ellara.app.universepage.selector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height copies the width the superclass just resolved, so any height the parent
        // offers is ignored.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
