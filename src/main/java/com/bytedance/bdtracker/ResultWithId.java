/*
 * Returns a string id produced by a request together with its status. The success flag, message
 * and request tag are final, and the code and id can be set. pullSuccess stamps code 200 and
 * stores the id; pullFale forces isSuccess to false, keeps the given code and leaves the id null.
 */
package com.bytedance.bdtracker;

//带id的返回实体

public class ResultWithId extends SerializableBean{
    /**
     * Null after pullFale; check isSuccess before reading it.
     */
    private String id;
    private final String nameStr;
    private final boolean isSuccess;
    private final String message;
    private int code;//状态码

    public ResultWithId(boolean isSuccess, String message,String id,String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.id=id;
        this.nameStr=nameStr;
        this.code = code;

    }


    /**
     * 请求成功
     * @param isSuccess 是否请求成功
     * @param message 返回信息
     * @param id 返回的id
     * @param  nameStr 请求标识
     */
    public static ResultWithId pullSuccess(boolean isSuccess,String message,String id,String nameStr){

        // 200 is stored regardless of the isSuccess argument.
        return new ResultWithId(isSuccess,message,id,nameStr,200);
    }

    /**
     * 请求失败
     * @param message 失败信息描述
     * @param code 状态码
     */
    public static ResultWithId pullFale(String message,String nameStr,int code){

        return new ResultWithId(false,message,null,nameStr,code);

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
