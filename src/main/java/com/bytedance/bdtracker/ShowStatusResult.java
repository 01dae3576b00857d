/*
 * Answers whether something should be shown, using a final success flag and message plus an isShow
 * flag that can be set; there is no request tag or code. pullSuccess forwards all three values,
 * and pullFale forces both isSuccess and isShow to false.
 */
package com.bytedance.bdtracker;

//是否展示的响应实体

public class ShowStatusResult extends SerializableBean {
    /**
     * Package-private; false after pullFale, so a failure reads as not shown.
     */
    boolean isShow;

    private final boolean isSuccess;
    private final String message;


    public ShowStatusResult(boolean isSuccess, String message, boolean isShow) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isShow=isShow;

    }


    /**
     * 请求成功
     * @param isSuccess 是否请求成功
     * @param message 返回信息
     */
    public static ShowStatusResult pullSuccess(boolean isSuccess,String message,boolean isShow){

        return new ShowStatusResult(isSuccess,message,isShow);
    }

    /**
     * 请求失败
     * @param message 失败信息描述
     */
    public static ShowStatusResult pullFale(String message){

        return new ShowStatusResult(false,message,false);

    }


    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
