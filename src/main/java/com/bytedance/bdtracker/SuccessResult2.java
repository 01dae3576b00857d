/*
 * Immutable success flag with no payload. pullSuccess stores the flag it is given, and pullFale
 * stores false without keeping its message argument.
 */
package com.bytedance.bdtracker;

public class SuccessResult2 extends SerializableBean {

    private final boolean   isSuccess;
    public SuccessResult2(boolean isSuccess) {

        this.isSuccess = isSuccess;
    }

    public static SuccessResult2 pullSuccess(boolean isSuccess) {
        return new SuccessResult2(isSuccess);
    }

    public static SuccessResult2 pullFale(String meesage) {
        return new SuccessResult2(false);
    }

    public boolean isSuccess() {
        return isSuccess;
    }


}
