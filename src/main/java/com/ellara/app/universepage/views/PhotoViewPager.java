package com.ellara.app.universepage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.CommonUtils;

/**
 * Pager for zoomable PhotoView pages. A pinch that ends inside a page can leave the pager with a
 * pointer index it no longer has; the framework then throws, and this pager drops that event.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            CommonUtils.getException(e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            CommonUtils.getException(e);
            return false;
        }
    }
}
