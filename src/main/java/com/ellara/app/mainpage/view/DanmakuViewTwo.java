/*
 * A DanmakuView that never consumes touches. Each constructor calls init to switch off clicking
 * and focus, and onTouchEvent always returns false, so every touch passes on to the views beneath.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bytedance.bdtracker.DanmakuView;

/**
 * Danmaku overlay on the reading page. It takes no touches, so taps and scrolls reach the page
 * image underneath.
 */
public class DanmakuViewTwo extends DanmakuView {

    public DanmakuViewTwo(Context context) {
        super(context);
        init();
    }

    public DanmakuViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuViewTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(false);
        setFocusable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super means the parent class's own touch handling never
        // runs for this view.
        return false;
    }
}
