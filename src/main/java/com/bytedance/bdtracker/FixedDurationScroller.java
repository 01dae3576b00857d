/*
 * A Scroller that ignores any requested duration and runs every scroll for scrollDuration
 * milliseconds. That value defaults to 1000, and setmDuration can change it before the next
 * scroll.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    private int scrollDuration = 1000;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The caller's duration is dropped, so a request for 250 ms still lasts 1000 ms unless
     * setmDuration changed it.
     */
    @Override

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override

    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void setmDuration(int time) {
        scrollDuration = time;
    }

    public int getmDuration() {
        return scrollDuration;
    }
}
