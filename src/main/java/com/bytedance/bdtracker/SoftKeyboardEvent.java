/*
 * Event that tells listeners whether the keyboard is visible, through the isSuccess flag, along
 * with a message. pullSuccess passes both values through unchanged. There is no separate failure
 * factory, so a hidden keyboard is reported as pullSuccess(false, ...).
 */
package com.bytedance.bdtracker;

/**
 * The search screen's keyboard was shown (isSuccess true) or hidden.
 */
public class SoftKeyboardEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String message;

    public SoftKeyboardEvent(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public static SoftKeyboardEvent pullSuccess(boolean isSuccess, String message) {
        return new SoftKeyboardEvent(isSuccess, message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}
