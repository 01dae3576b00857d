/*
 * Immutable result event: pullSuccess passes the flag on as given, while pullFale fixes it to
 * false and keeps only the message.
 */
package com.bytedance.bdtracker;

/**
 * Result of changing the profile background, with the message to show.
 */
public class BgUpdateEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String message;

    public BgUpdateEvent(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    /**
     * The flag comes from the caller, so this factory can also produce a failed event.
     */
    public static BgUpdateEvent pullSuccess(boolean isSuccess, String message) {
        return new BgUpdateEvent(isSuccess, message);
    }

    public static BgUpdateEvent pullFale(String message) {
        return new BgUpdateEvent(false, message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}
