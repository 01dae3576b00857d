/*
 * Immutable result event for the hide-recent switch. pullSuccess forwards its arguments unchanged,
 * and pullFale gives a failure with an empty key.
 */
package com.bytedance.bdtracker;

/**
 * Result of switching the "hide recent posts" privacy setting; status is the hide_recent value
 * before the switch.
 */
public class HideRecentEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String nameStr;
    private final String status;

    public HideRecentEvent(boolean isSuccess, String nameStr, String status) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
        this.status = status;
    }

    public static HideRecentEvent pullSuccess(boolean isSuccess, String nameStr, String status) {
        return new HideRecentEvent(isSuccess, nameStr, status);
    }

    public static HideRecentEvent pullFale() {
        // The failure carries a null status, so subscribers should read the previous value only
        // after checking isSuccess.
        return new HideRecentEvent(false, "", null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getNameStr() {
        return nameStr;
    }

    public String getStatus() {
        return status;
    }
}
