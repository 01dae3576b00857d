/*
 * Immutable result of a like or unlike request, built by the two factories and read back through
 * the getters.
 */
package com.bytedance.bdtracker;

/**
 * Result of liking or unliking a post: isAdd is the new like state.
 */
public class UniversePriceEvent extends SerializableBean {
    private final boolean isSuccess;
    private final boolean isAdd;
    private final String nameStr;

    public UniversePriceEvent(boolean isSuccess, boolean isAdd, String nameStr) {
        this.isSuccess = isSuccess;
        this.isAdd = isAdd;
        this.nameStr = nameStr;
    }

    public static UniversePriceEvent pullSuccess(boolean isSuccess, boolean isAdd, String nameStr) {
        return new UniversePriceEvent(isSuccess, isAdd, nameStr);
    }

    /**
     * Failure form: isAdd is false and nameStr is an empty string rather than null, so getNameStr
     * can be compared without a null check.
     */
    public static UniversePriceEvent pullFale() {
        return new UniversePriceEvent(false, false, "");
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public String getNameStr() {
        return nameStr;
    }
}
