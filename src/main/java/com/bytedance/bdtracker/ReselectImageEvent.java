/*
 * Immutable request event: a flag and a message, both passed through pullSuccess unchanged.
 */
package com.bytedance.bdtracker;

/**
 * The background crop screen asks to pick another image with the source used before.
 */
public class ReselectImageEvent extends SerializableBean {
    private final boolean isSuccess;
    /**
     * Free text chosen by the poster; nothing here reads or checks it.
     */
    private final String message;

    public ReselectImageEvent(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public static ReselectImageEvent pullSuccess(boolean isSuccess, String message) {
        return new ReselectImageEvent(isSuccess, message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}
