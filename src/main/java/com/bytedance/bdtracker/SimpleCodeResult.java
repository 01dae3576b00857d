/*
 * Reports only a success flag, message, name string and status code, with no payload. pullSuccess
 * fixes the code at 200, and pullFale stores false with the given code. The code is the only field
 * that can change after construction.
 */
package com.bytedance.bdtracker;

public class SimpleCodeResult extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;

    public SimpleCodeResult(boolean isSuccess, String message, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static SimpleCodeResult pullSuccess(boolean isSuccess, String message, String nameStr) {
        return new SimpleCodeResult(isSuccess, message, nameStr, 200);
    }

    /**
     * Passing 200 here still yields isSuccess false, so the flag, not the code, decides success.
     */
    public static SimpleCodeResult pullFale(String message, String nameStr, int code) {
        return new SimpleCodeResult(false, message, nameStr, code);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public String getNameStr() {
        return nameStr;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
