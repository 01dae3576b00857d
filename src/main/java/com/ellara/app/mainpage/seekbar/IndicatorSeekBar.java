/*
 * Draws a horizontal track with a progress-coloured segment and a round thumb, and maps touches to
 * whole steps between min and max. Every step change goes through setProgressInternal, which
 * clamps and rounds the value, redraws, refreshes the bubble and tells the listener whether the
 * user caused it. The bubble is a non-touchable PopupWindow anchored to the bar; it is created on
 * the first touch-down, moved while dragging, and dismissed on release, cancel or detach.
 */
package com.ellara.app.mainpage.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.OnSeekChangeListener;
import com.bytedance.bdtracker.SeekParams;

/**
 * Seek bar over whole steps from min to max. While it is dragged, a bubble above the thumb shows
 * the indicator text, with "${PROGRESS}" replaced by the current step.
 */
public class IndicatorSeekBar extends View {

    private static final String PROGRESS_TAG = "${PROGRESS}";
    private static final int TRACK_COLOR = 0xFFD7D7D7;
    private static final int PROGRESS_COLOR = 0xFFE89B00;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen density, used to scale the 2-dp track, the 8-dp thumb radius and the bubble padding
     * to pixels.
     */
    private final float density;
    private float min = 0;
    private float max = 100;
    /**
     * Held as an int because setProgressInternal clamps and then rounds; for example, min 0, max
     * 10 and value 3.6 give 4.
     */
    private int progress = 0;
    private String indicatorTextFormat = PROGRESS_TAG;
    private OnSeekChangeListener listener;
    private PopupWindow indicator;
    private TextView indicatorText;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(TRACK_COLOR);
        trackPaint.setStrokeWidth(2 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(PROGRESS_COLOR);
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /** Text of the bubble; "${PROGRESS}" stands for the current step. */
    public void setIndicatorTextFormat(String format) {
        indicatorTextFormat = format != null ? format : PROGRESS_TAG;
        updateIndicator();
    }

    public void setMax(float max) {
        // max never drops below min. The current step is then clamped to the new range, with
        // fromUser false.
        this.max = Math.max(max, min);
        setProgressInternal(progress, false);
        invalidate();
    }

    public void setMin(float min) {
        this.min = Math.min(min, max);
        setProgressInternal(progress, false);
        invalidate();
    }

    public void setProgress(float progress) {
        setProgressInternal(progress, false);
    }

    private void setProgressInternal(float value, boolean fromUser) {
        int step = Math.round(Math.max(min, Math.min(max, value)));
        // No redraw and no listener call when the rounded step is unchanged, so a drag within one
        // step is reported once.
        if (step == progress) {
            return;
        }
        progress = step;
        invalidate();
        updateIndicator();
        if (listener != null) {
            // fromUser is true only for changes that come through seekTo, that is, from touches.
            listener.onSeeking(new SeekParams(progress, fromUser));
        }
    }

    /**
     * 8 dp. It is also the inset of both track ends, so the thumb circle stays inside the padding
     * at either extreme.
     */
    private float thumbRadius() {
        return 8 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float thumbX() {
        float range = max - min;
        // Gives the position of progress along the track. For example, min 0, max 100, progress 25
        // and a track from 20 to 420 px give 20 + 400 × 0.25 = 120. An empty range puts the thumb
        // at the left end.
        float fraction = range > 0 ? (progress - min) / range : 0;
        return trackLeft() + (trackRight() - trackLeft()) * fraction;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the thumb's diameter plus vertical padding, e.g. 32 px at density 2 with no
        // padding. An exact or smaller limit from the parent takes over through resolveSize.
        int height = (int) (2 * thumbRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float thumbX = thumbX();
        canvas.drawLine(trackLeft(), y, trackRight(), y, trackPaint);
        canvas.drawLine(trackLeft(), y, thumbX, y, progressPaint);
        canvas.drawCircle(thumbX, y, thumbRadius(), progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar takes no part in the gesture, so its parent handles it.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over the drag once the finger is down.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                seekTo(event.getX());
                showIndicator();
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release position counts as the final step before the listener hears the
                // stop.
                seekTo(event.getX());
                hideIndicator();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void seekTo(float x) {
        float width = trackRight() - trackLeft();
        // Fraction of the track under the finger, clamped to 0..1, so touches beyond either end
        // pin to min or max. For example, a track from 20 to 420 px and x 220 give 0.5, which with
        // min 0 and max 100 is step 50.
        float fraction = width > 0 ? (x - trackLeft()) / width : 0;
        fraction = Math.max(0, Math.min(1, fraction));
        setProgressInternal(min + (max - min) * fraction, true);
    }

    private String indicatorString() {
        return indicatorTextFormat.replace(PROGRESS_TAG, String.valueOf(progress));
    }

    private void showIndicator() {
        try {
            if (indicator == null) {
                indicatorText = new TextView(getContext());
                indicatorText.setTextColor(Color.WHITE);
                indicatorText.setGravity(Gravity.CENTER);
                int padding = (int) (8 * density);
                indicatorText.setPadding(padding, padding / 2, padding, padding / 2);
                GradientDrawable bubble = new GradientDrawable();
                bubble.setColor(PROGRESS_COLOR);
                bubble.setCornerRadius(4 * density);
                indicatorText.setBackground(bubble);
                indicator = new PopupWindow(indicatorText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Not touchable, so it never catches the finger dragging beneath it.
                indicator.setTouchable(false);
            }
            indicatorText.setText(indicatorString());
            int[] offset = indicatorOffset();
            indicator.showAsDropDown(this, offset[0], offset[1]);
        } catch (Exception e) {
            // No window to show it in (e.g. not attached yet): the drag works without the bubble.
            CommonUtils.getException(e);
        }
    }

    private void updateIndicator() {
        // Only a bubble that is on screen is moved. Between drags, text and format changes wait
        // for the next showIndicator.
        if (indicator == null || !indicator.isShowing()) {
            return;
        }
        indicatorText.setText(indicatorString());
        int[] offset = indicatorOffset();
        // -1 keeps the popup's current width and height while the anchor offset changes.
        indicator.update(this, offset[0], offset[1], -1, -1);
    }

    /** Bubble centred over the thumb, just above the bar. */
    private int[] indicatorOffset() {
        indicatorText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int x = (int) (thumbX() - indicatorText.getMeasuredWidth() / 2f);
        // showAsDropDown places the popup below the bar's bottom-left corner. Moving it up by the
        // bar's height plus the bubble's height puts the bubble's bottom on the bar's top.
        int y = -getHeight() - indicatorText.getMeasuredHeight();
        return new int[]{x, y};
    }

    private void hideIndicator() {
        if (indicator != null && indicator.isShowing()) {
            indicator.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissed here so the popup does not stay on screen after the bar leaves its window.
        hideIndicator();
        super.onDetachedFromWindow();
    }
}
