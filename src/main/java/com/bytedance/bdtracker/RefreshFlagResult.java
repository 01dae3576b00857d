/*
 * Wraps a single refresh flag fixed at construction.
 */
package com.bytedance.bdtracker;

public class RefreshFlagResult extends SerializableBean {
    private final boolean isRefresh;

    public RefreshFlagResult(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public static RefreshFlagResult pullSuccess(boolean isRefresh) {
        return new RefreshFlagResult(isRefresh);
    }

    /**
     * Reports the refresh flag exactly as it was passed to the constructor.
     */
    public boolean isSuccess() {
        return isRefresh;
    }
}
