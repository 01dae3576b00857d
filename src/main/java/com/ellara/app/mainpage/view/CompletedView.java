/*
 * Draws a circular progress ring: a faint full-circle track, with an arc on top whose sweep is
 * progress/max of a full turn, starting at twelve o'clock. setProgress clamps both values and
 * invalidates, and onDraw fits the largest centred square inside the padding. Subclasses change
 * only the arc colour, through getProgressColor.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top as the task coins come in (setProgress).
 */
public class CompletedView extends View {

    private static final int TRACK_COLOR = 0x33FFFFFF;
    private static final int COIN_COLOR = 0xFFFFD611;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int max;

    public CompletedView(Context context) {
        this(context, null);
    }

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 4dp to pixels, so on a density-3 screen both strokes are 12px wide.
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // This is a virtual call from the constructor, so an override runs before its own class's
        // instance fields are initialised and must not depend on them.
        progressPaint.setColor(getProgressColor());
    }

    /** Colour of the filled part. */
    protected int getProgressColor() {
        return COIN_COLOR;
    }

    /** progress of max; max 0 shows an empty ring. */
    public void setProgress(int progress, int max) {
        this.max = Math.max(0, max);
        // Clamps progress into [0, max]: setProgress(7, 5) stores 5, a full ring, and a negative
        // max is stored as 0, which draws the track only.
        this.progress = Math.max(0, Math.min(progress, this.max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
        // stroke inside the square.
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(oval, trackPaint);
        if (max > 0 && progress > 0) {
            // -90 degrees is the top. The float multiply comes first, so 3 of 12 sweeps 90 degrees
            // with no integer truncation.
            canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
        }
    }
}
