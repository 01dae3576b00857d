/*
 * Immutable event carrying a block or unblock result to subscribers; it is built only through the
 * constructor or the two factories.
 */
package com.bytedance.bdtracker;

/**
 * Result of blocking or unblocking a chat: type 1 = blocked.
 */
public class ListTypeChangedEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String nameStr;
    private final int type;

    public ListTypeChangedEvent(boolean isSuccess, String nameStr, int type) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
        this.type = type;
    }

    /**
     * isSuccess is passed through unchanged, so despite its name this factory can also build a
     * failure.
     */
    public static ListTypeChangedEvent pullSuccess(boolean isSuccess, String nameStr, int type) {
        return new ListTypeChangedEvent(isSuccess, nameStr, type);
    }

    /**
     * Failure with an empty name and type 0, so it never reads as type 1.
     */
    public static ListTypeChangedEvent pullFale() {
        return new ListTypeChangedEvent(false, "", 0);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getNameStr() {
        return nameStr;
    }

    public int getType() {
        return type;
    }
}
