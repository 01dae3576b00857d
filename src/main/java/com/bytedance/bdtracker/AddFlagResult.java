/*
 * Holds the outcome of an add-or-delete request. The success flag, message and request tag are
 * final, while the code and the add/delete flag can still be set. Callers build it through
 * pullSuccess, which stamps code 200, or through pullFale, which forces isSuccess to false and
 * keeps the caller's code.
 */
package com.bytedance.bdtracker;

//新增或删除响应实体

public class AddFlagResult extends SerializableBean{


    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;//状态码
    /**
     * True for an add and false for a delete; both factories keep it.
     */
    private boolean isAdd;

    public AddFlagResult(boolean isSuccess, String message, String nameStr, int code, boolean isAdd) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.isAdd = isAdd;
    }

    /**
     * 请求成功
     *
     * @param isSuccess 是否请求成功
     * @param message   返回信息
     * @param nameStr   标记的操作
     * @param isAdd  是否是添加操作，true代表增加，false代表删除
     */
    public static AddFlagResult pullSuccess(boolean isSuccess, String message, String nameStr, boolean isAdd) {

        // Code is 200 even when isSuccess is passed as false.
        return new AddFlagResult(isSuccess, message, nameStr, 200, isAdd);
    }

    /**
     * 请求失败
     *
     * @param message 失败信息描述
     * @param code    状态码
     */
    public static AddFlagResult pullFale(String message, String nameStr, int code, boolean isAdd) {

        return new AddFlagResult(false, message, nameStr, code, isAdd);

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

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }
}
