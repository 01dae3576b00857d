/*
 * Lets the user swipe an activity's content to the right to close it. bindActivity moves the
 * window's content into this layout. The intercept pass claims horizontal moves that started in
 * the left half, and the touch pass scrolls the content right by the finger's motion. Lifting the
 * finger starts a 300 ms Scroller animation, either back to rest or fully off screen.
 * computeScroll steps that animation and, once a close finishes, calls the bound activity's
 * onBackPressed, while a shadow strip is drawn just left of the content edge.
 */
package com.ellara.app.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;

public class SlidingLayout extends FrameLayout {

    /**
     * Converted to pixels in init.
     */
    private static final int SHADOW_WIDTH_DP = 15;      // 阴影宽度

    private Drawable shadowDrawable; // 阴影drawable
    private int shadowWidth; // 阴影宽度

    /**
     * Drives the settle and close animations; computeScroll advances it frame by frame.
     */
    private Scroller scroller;

    /**
     * Intercept-phase touch state, reset on ACTION_UP.
     */
    private int downInterceptX;
    private int lastInterceptX;
    private int lastInterceptY;

    /**
     * Touch-phase state. lastTouchX and lastTouchY are also set during interception, so the first
     * handled move continues from that point.
     */
    private int downTouchX;
    private int lastTouchX;
    private int lastTouchY;


    private boolean isDragging = false;

    /**
     * Set by scrollToClose and cleared once the close animation ends and onBackPressed has been
     * called, so the back call happens once per close.
     */
    private boolean closePending = false;

    /**
     * Set by bindActivity. computeScroll needs it to finish a close, so bindActivity must run
     * before any swipe.
     */
    private BaseActivity activity;


    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        try {
            scroller = new Scroller(context);

            shadowDrawable = getResources().getDrawable(R.drawable.sliding_layout_bg);

            // density is cast to int before multiplying, so a density of 3.0 gives 45 px and 2.75
            // gives 30 px.
            shadowWidth = SHADOW_WIDTH_DP * (int) getResources().getDisplayMetrics().density;
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }

    }

    public void bindActivity(BaseActivity activity) {
        try {
            this.activity = activity;
            // The decor view's first child holds the window's content. It must be removed from the
            // decor before addView here, because a view that still has a parent cannot be added
            // elsewhere. This layout is then added back in its place.
            ViewGroup viewGroup = (ViewGroup) this.activity.getWindow().getDecorView();
            View viewChild = viewGroup.getChildAt(0);
            viewGroup.removeView(viewChild);
            addView(viewChild);
            viewGroup.addView(this);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downInterceptX = x;
                intercepted = false;
                lastInterceptX = x;
                lastInterceptY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    // The gesture is taken only when the down was in the left half of the width
                    // and this step moves more sideways than vertically. For example, on a 1080 px
                    // wide view a down at x 400 qualifies and one at x 600 does not.
                    int deltaX = x - lastInterceptX;
                    int deltaY = y - lastInterceptY;
                    // 拦截侧滑事件
                    intercepted = downInterceptX < getWidth() / 2 && Math.abs(deltaX) > Math.abs(deltaY);
                    lastInterceptX = x;
                    lastInterceptY = y;
                    // Seeds the touch-phase position, so the first move delivered to onTouchEvent
                    // after interception gets a small delta rather than one measured from an old
                    // point.
                    lastTouchX = x;
                    lastTouchY = y;
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }

                break;
            case MotionEvent.ACTION_UP:
                intercepted = false;
                downInterceptX = 0;
                lastInterceptX = 0;
                lastInterceptY = 0;
                break;
        }

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTouchX = x;
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    int deltaX = x - lastTouchX;
                    int deltaY = y - lastTouchY;

                    // Dragging starts only from a down in the left tenth of the width with a
                    // mostly horizontal step, and then stays on until ACTION_UP.
                    if (!isDragging) {
                        // 判断是否拖动
                        isDragging = downTouchX < getWidth() / 10 && Math.abs(deltaX) > Math.abs(deltaY);
                    }

                    if (isDragging) {
                        // A finger moving right gives a negative delta, and a negative scrollX
                        // shifts the content right. If the sum would reach 0 or more, the content
                        // is pinned at rest so it never slides left of its place, e.g. scrollX -10
                        // plus a 15 px leftward move gives 5 and snaps to 0.
                        int scrollDelta = lastTouchX - (int) event.getX();

                        if (getScrollX() + scrollDelta >= 0) {
                            scrollTo(0, 0);
                        } else {
                            scrollBy(scrollDelta, 0);
                        }
                    }

                    lastTouchX = x;
                    lastTouchY = y;
                } catch (Exception e) {
                    CommonUtils.getException(e);

                }

                break;
            case MotionEvent.ACTION_UP:
                try {
                    isDragging = false;

                    lastTouchX = 0;
                    lastTouchY = 0;
                    downTouchX = 0;


                    // Closes once the content has moved at least a quarter of the width, e.g. on
                    // 1080 px a 300 px drag closes and a 200 px drag returns.
                    if (-getScrollX() < getWidth() / 4) {
                        scrollBackToOrigin();
                    } else {
                        scrollToClose();
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }

                break;
        }

        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void scrollBackToOrigin() {
        try {
            int startScrollX = getScrollX();
            // Animates from the current offset back to scrollX 0 over 300 ms; invalidate leads to
            // computeScroll being called.
            int dx = -getScrollX();
            scroller.startScroll(startScrollX, 0, dx, 0, 300);
            invalidate();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    private void scrollToClose() {
        try {
            int startScrollX = getScrollX();
            // The target is a scrollX of minus the width, so the content ends fully past the right
            // edge, e.g. from -300 on a 1080 px view dx is -780.
            int dx = -getScrollX() - getWidth();
            closePending = true;
            scroller.startScroll(startScrollX, 0, dx, 0, 300);
            invalidate();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    public void computeScroll() {
        try {
            // While the scroller runs, each frame scrolls to its current x and posts another
            // redraw. Once it stops, a pending close that ended fully off screen calls
            // onBackPressed.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postInvalidate();
            } else if (closePending && -getScrollX() >= getWidth()) {
                closePending = false;
                activity.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Children draw first, then the shadow on top of them.
            super.dispatchDraw(canvas);

            drawShadow(canvas);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    private void drawShadow(Canvas canvas) {
        try {
            shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());

            canvas.save();
            // Shifting left by shadowWidth places the strip just outside the content's left edge,
            // so it shows only while the content is scrolled right.
            canvas.translate(-shadowWidth, 0);
            shadowDrawable.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }
}
