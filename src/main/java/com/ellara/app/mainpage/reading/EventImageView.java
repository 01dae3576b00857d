/*
 * Image view that, when a tap listener is set, reports each touch-down position in pixels and as
 * fractions of its size, along with the event's down time. It then passes the event unchanged to
 * ImageView's own handling.
 */
package com.ellara.app.mainpage.reading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Page image of list mode. It reports where each touch goes down, with the touch's down time,
 * and leaves the gesture to the zoomable list around it: the list confirms the tap and matches it
 * to this report by that time.
 */
public class EventImageView extends ImageView implements LoadImageView {

    public interface EventViewTapListener {

        /**
         * x, y in view pixels; downTime of the touch; fx, fy the same point as fractions (0..1) of
         * the view's width and height.
         */
        void onViewTap(View view, float x, float y, long downTime, float fx, float fy);
    }

    /**
     * Null means no report; touches still go to ImageView.
     */
    private EventViewTapListener tapListener;

    public EventImageView(Context context) {
        super(context);
    }

    public EventImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEventViewTapListener(EventViewTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event is reported, not moves or ups.
        if (tapListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            // With width 400 and x 100, fx is 0.25. A view not yet laid out (zero size) reports 0
            // instead of dividing by zero.
            float fx = getWidth() > 0 ? x / getWidth() : 0;
            float fy = getHeight() > 0 ? y / getHeight() : 0;
            tapListener.onViewTap(this, x, y, event.getDownTime(), fx, fy);
        }
        // Not consumed, so the list keeps receiving the whole gesture.
        return super.onTouchEvent(event);
    }
}
