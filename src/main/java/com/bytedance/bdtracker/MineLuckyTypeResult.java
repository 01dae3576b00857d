/*
 * Pairs a success flag with one MineLuckyTypeBean and nothing else. Both fields are final and set
 * once in the constructor.
 */
package com.bytedance.bdtracker;

public class MineLuckyTypeResult extends SerializableBean {
    private final boolean isSuccess;
    private final MineLuckyTypeBean mineLuckyTypeBean;

    public MineLuckyTypeResult(boolean isSuccess, MineLuckyTypeBean mineLuckyTypeBean) {
        this.isSuccess = isSuccess;
        this.mineLuckyTypeBean = mineLuckyTypeBean;
    }

    public static MineLuckyTypeResult pullSuccess(boolean isSuccess, MineLuckyTypeBean mineLuckyTypeBean) {
        return new MineLuckyTypeResult(isSuccess, mineLuckyTypeBean);
    }

    /**
     * Returns a failed result whose bean is null, so getMineLuckyTypeBean must be null-checked
     * before use.
     */
    public static MineLuckyTypeResult pullFale(String message) {
        return new MineLuckyTypeResult(false, null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public MineLuckyTypeBean getMineLuckyTypeBean() {
        return mineLuckyTypeBean;
    }
}
