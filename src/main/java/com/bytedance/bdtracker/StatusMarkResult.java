/*
 * Holds four fixed values from a response: an int status, a String code, a message and an int
 * mark. pullSuccess forwards all four unchanged with no validation, so code and msg may be null or
 * any text.
 */
package com.bytedance.bdtracker;

public class StatusMarkResult extends SerializableBean {

    private final int status;
    private final String code;
    private final String msg;
    private final int mark;

    public StatusMarkResult(int status, String code, String msg, int mark) {
        this.status = status;
        this.code = code;
        this.msg = msg;
        this.mark = mark;
    }

    public static StatusMarkResult pullSuccess(int status, String code, String msg, int mark) {
        return new StatusMarkResult(status,code,msg,mark);
    }

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getMark() {
        return mark;
    }
}
