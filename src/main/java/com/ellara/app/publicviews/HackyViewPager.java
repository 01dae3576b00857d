/*
 * Passes every event through MyViewPager's guarded dispatch, and first tells the listener about
 * each ACTION_DOWN and ACTION_UP. The listener is called before any child or the pager handles the
 * event, so it also sees touches that a page consumes. Only the primary finger's down and up are
 * reported; other pointer actions are not.
 */
package com.ellara.app.publicviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bytedance.bdtracker.CommonUtils;

/**
 * Pager of the reading screen. Besides surviving pinches on its pages (MyViewPager), it reports
 * where each touch goes down and up, including touches its pages consume.
 */
public class HackyViewPager extends MyViewPager {

    public interface OnViewPagerTouchEventListener {

        void onTouchDown(MotionEvent event);

        void onTouchUp(MotionEvent event);
    }

    private OnViewPagerTouchEventListener touchEventListener;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerTouchEventListener(OnViewPagerTouchEventListener listener) {
        touchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEventListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchEventListener.onTouchDown(ev);
            } else if (action == MotionEvent.ACTION_UP) {
                touchEventListener.onTouchUp(ev);
            }
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            CommonUtils.getException(e);
            return false;
        }
    }
}
