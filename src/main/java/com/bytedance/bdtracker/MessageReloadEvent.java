/*
 * Immutable pin-result event whose fields are fixed at construction. pullSuccess passes all three
 * values straight through, and pullFale builds the failure form.
 */
package com.bytedance.bdtracker;

/**
 * Result of pinning or unpinning a chat: type 1 = pinned.
 */
public class MessageReloadEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String nameStr;
    private final int type;

    public MessageReloadEvent(boolean isSuccess, String nameStr, int type) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
        this.type = type;
    }

    public static MessageReloadEvent pullSuccess(boolean isSuccess, String nameStr, int type) {
        return new MessageReloadEvent(isSuccess, nameStr, type);
    }

    /**
     * A failure carries an empty name and type 0, so it can never report the pinned type 1.
     */
    public static MessageReloadEvent pullFale() {
        return new MessageReloadEvent(false, "", 0);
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
