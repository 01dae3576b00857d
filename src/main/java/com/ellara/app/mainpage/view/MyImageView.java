/*
 * An ImageView whose onDraw catches any RuntimeException raised by the normal drawing and passes
 * it to CommonUtils.getException, so a failed draw leaves that frame without the image instead of
 * letting the exception propagate.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bytedance.bdtracker.CommonUtils;

/**
 * Cover image of the home lists. The app clears the image caches when memory runs low; a cover
 * whose bitmap was recycled by that skips the frame instead of crashing.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The catch covers every RuntimeException, not only bitmap errors, so any drawing fault in
        // super.onDraw is handled the same way.
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // "Canvas: trying to use a recycled bitmap"
            CommonUtils.getException(e);
        }
    }
}
