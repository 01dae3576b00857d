/*
 * Status-only result: a final success flag, message and request tag, and a code that can be set.
 * pullSuccess stamps code 200, while pullFale forces isSuccess to false and stores the given code.
 */
package com.bytedance.bdtracker;

//只有状态码的状态
public class BasicCodeResult extends SerializableBean{


    private final boolean isSuccess;//请求是否成功
    private final String message;//请求信息
    private final String nameStr;//这次请求的标识
    private int code;//状态码

    public BasicCodeResult(boolean isSuccess, String message, String nameStr, int code) {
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
    public static BasicCodeResult pullSuccess(boolean isSuccess, String message,String nameStr) {

        // The 200 is stored whatever isSuccess is, so a false flag can sit beside code 200.
        return new BasicCodeResult(isSuccess, message,nameStr,200);
    }

    /**
     * 请求失败
     *
     * @param message 失败信息描述
     * @param code    状态码
     */
    public static BasicCodeResult pullFale(String message,String nameStr, int code) {

        // There is no payload, so a failure differs from a success only in its flag, message and
        // code.
        return new BasicCodeResult(false, message, nameStr,code);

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
