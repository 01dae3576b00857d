/*
 * Event reporting whether a user report went through; it never changes once built. pullSuccess
 * passes the flag and nameStr through as given. pullFale fixes false with an empty nameStr.
 */
package com.bytedance.bdtracker;

/**
 * Result of reporting a user.
 */
public class TsPostEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String nameStr;

    public TsPostEvent(boolean isSuccess, String nameStr) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
    }

    public static TsPostEvent pullSuccess(boolean isSuccess, String nameStr) {
        return new TsPostEvent(isSuccess, nameStr);
    }

    public static TsPostEvent pullFale() {
        return new TsPostEvent(false, "");
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getNameStr() {
        return nameStr;
    }
}
