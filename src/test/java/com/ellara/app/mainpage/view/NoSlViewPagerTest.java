/*
 * Checks NoSlViewPager under Robolectric. It attaches a three-page adapter, gives the pager an
 * exact 360 by 640 px layout, applies setNoScroll(true) and then feeds a leftward drag straight
 * into its touch methods. The drag must be neither intercepted nor consumed and must leave page 0
 * showing, while setCurrentItem must still switch pages afterwards.
 */
package com.ellara.app.mainpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoSlViewPagerTest {

    /** The consumption screen's pager: with noScroll set, a swipe neither starts nor changes the page. */
    @Test
    public void noScrollPagerIgnoresSwipes() {
        NoSlViewPager pager = new NoSlViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Three pages make index 2 a valid target for the setCurrentItem call at the end.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so matching by identity
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        // An exact measure and layout give the pager a real width before any touch arrives.
        pager.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 360, 640);
        pager.setNoScroll(true);

        long now = SystemClock.uptimeMillis();
        // The move goes 280 px left, from x 300 to x 20 at the same height. That is far enough
        // that a pager that allowed scrolling would start a drag toward the next page.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 20, 300, 0);
        // The touch methods are called directly because no window dispatches events to the pager
        // in this test.
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onTouchEvent(move));
        // The page is still 0, so the 280 px drag moved nothing.
        assertEquals(0, pager.getCurrentItem());

        // Passing false jumps without animation, so getCurrentItem can be read at once.
        pager.setCurrentItem(2, false);
        assertEquals("setCurrentItem still works", 2, pager.getCurrentItem());
    }
}
