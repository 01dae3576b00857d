/*
 * Pairs a refresh flag with an int count, both fixed once built.
 */
package com.bytedance.bdtracker;

public class RefreshCountResult extends SerializableBean {

    /**
     * Public and not final, so any code can reassign these shared values.
     */
    public static int ZERO = 0;
    public static int ONE = 1;
    public static int TWO = 2;
    public static int THREE = 3;

    private final int number;
    private final boolean isRefresh;

    public RefreshCountResult(boolean isRefresh, int number) {
        this.isRefresh = isRefresh;
        this.number = number;
    }

    public static RefreshCountResult pullSuccess(boolean isRefresh, int number) {
        return new RefreshCountResult(isRefresh, number);
    }

    /**
     * Returns the isRefresh flag given at construction.
     */
    public boolean isSuccess() {
        return isRefresh;
    }

    public int getNumber() {
        return number;
    }
}
