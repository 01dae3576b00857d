/*
 * Wraps a single show flag fixed at construction; pullSuccess simply forwards to the constructor.
 */
package com.bytedance.bdtracker;

public class ShowFlagResult extends SerializableBean {
    private final boolean isShow;

    public ShowFlagResult(boolean isShow) {
        this.isShow = isShow;
    }

    public static ShowFlagResult pullSuccess(boolean isShow) {
        return new ShowFlagResult(isShow);
    }

    public boolean isShow() {
        return isShow;
    }
}
