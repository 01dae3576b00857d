/*
 * Wraps ViewPager's two touch entry points in the same guard. An IllegalArgumentException from
 * either is logged through CommonUtils.getException, and the event is treated as not intercepted
 * or not handled. The touch then continues instead of crashing the app.
 */
package com.ellara.app.publicviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bytedance.bdtracker.CommonUtils;

/**
 * ViewPager for zoomable pages. A pinch that ends inside a page can leave the pager with a
 * pointer index it no longer has; the framework then throws, and this pager drops that event.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            CommonUtils.getException(e);
            // Returning false here leaves the event to the child page, so the pinch can carry on
            // there.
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
