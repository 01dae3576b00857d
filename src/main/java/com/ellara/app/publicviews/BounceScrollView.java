/*
 * Lets the strip scroll normally through HorizontalScrollView while handleBounce watches the same
 * touch stream. When a move happens with the scroll at an edge, the first child is shifted by hand
 * with layout() and its resting bounds are saved in normal. On release, springBack snaps the child
 * back and animates the gap away. An empty normal means no bounce is pending.
 */
package com.ellara.app.publicviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

import com.bytedance.bdtracker.CommonUtils;

/**
 * Horizontal scroller of a tab strip. Dragged past either end, the content follows the finger at
 * half speed and springs back on release.
 */
public class BounceScrollView extends HorizontalScrollView {

    private static final float DRAG_RATIO = 0.5f;
    private static final int BOUNCE_DURATION = 200;

    /**
     * The single child that gets shifted; it is taken after inflation, or on the first touch when
     * children are added in code.
     */
    private View content;
    private final Rect normal = new Rect();
    private float lastX;
    private boolean dragging;

    public BounceScrollView(Context context) {
        super(context);
        init();
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Scrolls the strip to (x, y) at once; the tab indicators call it while the pager moves.
     */
    public void setScrolledTo(int x, int y) {
        scrollTo(x, y);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null && getChildCount() > 0) {
            content = getChildAt(0);
        }
        if (content != null) {
            try {
                handleBounce(ev);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
        // The bounce never consumes the event, so the normal scroll handling still runs on every
        // touch.
        return super.onTouchEvent(ev);
    }

    private void handleBounce(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                // Half of the finger's travel with the sign flipped: a 20px drag to the right
                // gives -10, which moves the content 10px right.
                int deltaX = (int) ((lastX - x) * DRAG_RATIO);
                if (!dragging) {
                    // The first move only records the start.
                    dragging = true;
                    lastX = x;
                    return;
                }
                lastX = x;
                if (atEdge()) {
                    // Only the first edge move saves the resting bounds, so later moves keep
                    // adding to the offset.
                    if (normal.isEmpty()) {
                        normal.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
                    }
                    content.layout(content.getLeft() - deltaX, content.getTop(), content.getRight() - deltaX, content.getBottom());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!normal.isEmpty()) {
                    springBack();
                }
                break;
            default:
                break;
        }
    }

    private void springBack() {
        // The animation is built from the current offset before the layout is reset. A child left
        // at 30 with a rest position of 0 is drawn at +30 and slides to 0 over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(content.getLeft() - normal.left, 0, 0, 0);
        animation.setDuration(BOUNCE_DURATION);
        content.startAnimation(animation);
        content.layout(normal.left, normal.top, normal.right, normal.bottom);
        normal.setEmpty();
    }

    /**
     * True at either end, or when the content is narrower than the view.
     */
    private boolean atEdge() {
        int offset = content.getMeasuredWidth() - getWidth();
        int scrollX = getScrollX();
        // Content 800px wide in a 480px view gives an offset of 320, so scrollX 0 or 320 counts as
        // an edge.
        return offset <= 0 || scrollX == 0 || scrollX >= offset;
    }
}
