/*
 * Carries the outcome of an action as a success flag, a message, a name string and a numeric code,
 * built through two static factories. After construction only the code can change, through
 * setCode.
 */
package com.bytedance.bdtracker;

public class ActionResult extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;

    public ActionResult(boolean isSuccess, String message, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
    }

    /**
     * Always records code 200, even when isSuccess is passed as false.
     */
    public static ActionResult pullSuccess(boolean isSuccess, String message, String nameStr) {
        return new ActionResult(isSuccess, message, nameStr, 200);
    }

    /**
     * Fixes isSuccess to false and keeps the caller's code as given.
     */
    public static ActionResult pullFale(String message, String nameStr, int code) {
        return new ActionResult(false, message, nameStr, code);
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
