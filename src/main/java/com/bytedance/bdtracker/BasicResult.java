/*
 * Status-only result that matches BasicCodeResult field for field: a final success flag, message
 * and request tag, and a code that can be set. pullSuccess stamps code 200 and pullFale forces
 * isSuccess to false.
 */
package com.bytedance.bdtracker;

//基本的状态返回实体
public class BasicResult extends SerializableBean{


    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;//状态码

    public BasicResult(boolean isSuccess, String message, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
    }

    /**
     * 请求成功
     *
     * @param isSuccess 是否请求成功
     * @param message   返回信息
     */
    public static BasicResult pullSuccess(boolean isSuccess, String message,String nameStr) {

        // Code is fixed at 200 here regardless of the isSuccess argument.
        return new BasicResult(isSuccess, message,nameStr,200);
    }

    /**
     * 请求失败
     *
     * @param message 失败信息描述
     * @param code    状态码
     */
    public static BasicResult pullFale(String message,String nameStr, int code) {

        // The caller chooses the failure code; nothing checks its range.
        return new BasicResult(false, message, nameStr,code);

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
