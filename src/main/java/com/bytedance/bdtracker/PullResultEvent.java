/*
 * Immutable crop outcome: a flag plus a message that holds the saved file path on success.
 */
package com.bytedance.bdtracker;

/**
 * A PK option image was cropped (isSuccess, message = saved file path) or the crop was closed
 * (false, "").
 */
public class PullResultEvent extends SerializableBean {
    private final boolean isSuccess;
    /**
     * Read this as a file path only when isSuccess is true.
     */
    private final String message;

    public PullResultEvent(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    /**
     * Forwards both arguments unchanged, so the caller chooses the flag.
     */
    public static PullResultEvent pullSuccess(boolean isSuccess, String message) {
        return new PullResultEvent(isSuccess, message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}
