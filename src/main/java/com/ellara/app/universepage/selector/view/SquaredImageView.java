/*
 * An image view that measures normally, then reports its measured width as its height as well,
 * which keeps it square.
 */
package com.ellara.app.universepage.selector.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 强制保持正方形的ImageView
 */
class SquaredImageView extends AppCompatImageView {

    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width counts, so the image's own aspect ratio no longer affects the view's
        // height.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
