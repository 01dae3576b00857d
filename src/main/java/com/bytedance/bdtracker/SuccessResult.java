/*
 * Wraps a single immutable success flag; pullSuccess forwards whatever value it is given, and
 * pullFale is shorthand for a result holding false.
 */
package com.bytedance.bdtracker;

public class SuccessResult extends SerializableBean {

    private final boolean isSuccess;   //成功与否

    public SuccessResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public static SuccessResult pullSuccess(boolean isSuccess) {
        return new SuccessResult(isSuccess);
    }

    public static SuccessResult pullFale() {
        return new SuccessResult(false);
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
