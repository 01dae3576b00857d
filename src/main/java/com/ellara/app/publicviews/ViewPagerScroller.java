/*
 * Adds only constructors to FixedDurationScroller and passes the context and interpolator through
 * unchanged.
 */
package com.ellara.app.publicviews;

import android.content.Context;
import android.view.animation.Interpolator;

import com.bytedance.bdtracker.FixedDurationScroller;

/**
 * Scroller that a ViewPager gets by reflection so that every page turn takes the same time
 * (setmDuration).
 */
public class ViewPagerScroller extends FixedDurationScroller {

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
}
