/*
 * Carries the outcome of fetching a list of Integer values, with a success flag, message, nameStr
 * tag and numeric code, built through two factories. pullSuccess records code 200 even when the
 * flag passed in is false. pullFale records the caller's code, sets the flag false and leaves the
 * list null.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class IntegerListResult extends SerializableBean {

    private final boolean isSuccess;
    private final String message;
    /**
     * Not final, so setList can replace the list after construction.
     */
    private List<Integer> list;
    private final String nameStr;
    private int code;

    public IntegerListResult(boolean isSuccess, String message, List<Integer> list, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.list = list;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static IntegerListResult pullSuccess(boolean isSuccess, String message, List<Integer> list, String nameStr) {
        return new IntegerListResult(isSuccess, message, list, nameStr, 200);
    }

    public static IntegerListResult pullFale(String message, String nameStr, int code) {
        return new IntegerListResult(false, message, null, nameStr, code);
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

    public List<Integer> getList() {
        return list;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }
}
