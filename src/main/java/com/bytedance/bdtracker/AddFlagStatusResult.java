/*
 * Holds the outcome of an add-or-delete request, with the same fields and factories as
 * AddFlagResult. The success flag, message and request tag are final, and the code and add/delete
 * flag can be set. pullSuccess stamps code 200; pullFale forces isSuccess to false and stores the
 * code it is given.
 */
package com.bytedance.bdtracker;

//新增或删除响应实体

public class AddFlagStatusResult extends SerializableBean{


    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;//状态码
    /**
     * True for an add and false for a delete; both factories pass it through unchanged.
     */
    private boolean isAdd;

    public AddFlagStatusResult(boolean isSuccess, String message, String nameStr, int code, boolean isAdd) {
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
    public static AddFlagStatusResult pullSuccess(boolean isSuccess, String message, String nameStr, boolean isAdd) {

        return new AddFlagStatusResult(isSuccess, message, nameStr, 200, isAdd);
    }

    /**
     * 请求失败
     *
     * @param message 失败信息描述
     * @param code    状态码
     */
    public static AddFlagStatusResult pullFale(String message, String nameStr, int code, boolean isAdd) {

        // A failed add can still be told from a failed delete because isAdd is kept.
        return new AddFlagStatusResult(false, message, nameStr, code, isAdd);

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
