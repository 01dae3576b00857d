/*
 * The same click throttle with a 1000 ms window: onMultiClick runs only when at least a second has
 * passed since the last accepted click. Its exceptions go to CommonUtils.getException.
 */
package com.bytedance.bdtracker;

import android.view.View;

public abstract class OneSecondClickListener implements View.OnClickListener {
    private static final int THROTTLE_INTERVAL_MS = 1000;
    /**
     * Static and kept apart from the half-second class's timestamp, so one accepted tap blocks
     * taps on every view that uses this class for a second.
     */
    private static long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        try {
            long clickTime = System.currentTimeMillis();
            long interval = clickTime - OneSecondClickListener.lastClickTime;
            if (interval >= THROTTLE_INTERVAL_MS) {
                OneSecondClickListener.lastClickTime = clickTime;
                onMultiClick(v);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
}
