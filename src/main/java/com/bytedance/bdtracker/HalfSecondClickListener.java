/*
 * Base click listener that passes a click on to onMultiClick only if at least 500 ms have passed
 * since the last click it passed on. Any exception from the handler goes to
 * CommonUtils.getException.
 */
package com.bytedance.bdtracker;

import android.view.View;

/**
 * 500 毫秒内无法对View重复点击
 */

public abstract class HalfSecondClickListener implements View.OnClickListener {
    private static final int THROTTLE_INTERVAL_MS = 500;
    /**
     * Static, so every instance and subclass shares one 500 ms window. It starts at 0, so the
     * first click always passes.
     */
    private static long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        try {
            long clickTime = System.currentTimeMillis();
            long interval = clickTime - HalfSecondClickListener.lastClickTime;
            if (interval >= THROTTLE_INTERVAL_MS) {
                // The time is recorded before the callback runs, so a click whose handler throws
                // still starts a new window.
                HalfSecondClickListener.lastClickTime = clickTime;
                onMultiClick(v);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
}
