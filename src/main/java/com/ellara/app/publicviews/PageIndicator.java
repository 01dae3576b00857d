/*
 * Contract for a page indicator bound to a HackyViewPager that takes page-change callbacks, can
 * forward them, and refreshes on data changes.
 */
package com.ellara.app.publicviews;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{
    public void setViewPager(HackyViewPager view);

    public void setViewPager(HackyViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
