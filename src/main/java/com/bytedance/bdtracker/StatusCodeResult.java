/*
 * Status-only result shaped like BasicResult: a final success flag, message and request tag, and a
 * code that can be set. pullSuccess stamps code 200, and pullFale forces isSuccess to false while
 * keeping the given code.
 */
package com.bytedance.bdtracker;

//只有状态码的情况
public class StatusCodeResult extends SerializableBean{


    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;//状态码

    public StatusCodeResult( boolean isSuccess, String message, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
    }

    /**
     * 请求成功
     *
     * @param isSuccess  是否请求成功
     * @param message    返回信息
     * @param nameStr   标记的操作
     */
    public static StatusCodeResult pullSuccess(boolean isSuccess, String message, String nameStr) {

        // The 200 does not depend on isSuccess, so a false flag can be paired with code 200.
        return new StatusCodeResult( isSuccess, message,nameStr,200);
    }

    /**
     * 请求失败
     *
     * @param message 失败信息描述
     * @param code    状态码
     */
    public static StatusCodeResult pullFale(String message,String nameStr,int code) {

        // The failure code is stored as given, with no range check.
        return new StatusCodeResult(false, message, nameStr ,code);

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
