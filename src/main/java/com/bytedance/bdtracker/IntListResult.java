/*
 * Wraps a list of Integer values with a success flag, message, name string and status code. It is
 * built either by pullSuccess with code 200 or by pullFale with a null list and the caller's code.
 * Only the code and the list can change after construction.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class IntListResult extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;
    private List<Integer> list;

    public IntListResult(boolean isSuccess, String message, List<Integer> list, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.list = list;
    }

    public static IntListResult pullSuccess(boolean isSuccess,String message, List<Integer> list, String nameStr) {
        return new IntListResult(isSuccess, message, list, nameStr, 200);
    }

    /**
     * Any code value is stored, including 200, so a failure is recognised by isSuccess rather than
     * by the code.
     */
    public static IntListResult pullFale(String message, String nameStr, int code) {
        return new IntListResult(false, message, null, nameStr, code);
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
