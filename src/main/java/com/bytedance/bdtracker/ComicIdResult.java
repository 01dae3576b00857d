/*
 * Carries the comic record fetched by a request together with its status. The success flag,
 * message and request tag are final, and the code and BoughtCartoon payload can be set.
 * pullSuccess stamps code 200 and stores the given record; pullFale forces isSuccess to false and
 * leaves the payload null.
 */
package com.bytedance.bdtracker;

//漫画id返回实体

public class ComicIdResult extends SerializableBean {
    /**
     * Null after pullFale, so check isSuccess or null before using it.
     */
    private BoughtCartoon comicid;
    private final String nameStr;
    private final boolean isSuccess;
    private final String message;
    private int code;//状态码


    public ComicIdResult(boolean isSuccess, String message,BoughtCartoon comicid,String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.comicid=comicid;//漫画id实体
        this.nameStr=nameStr;
        this.code = code;

    }


    /**
     * 请求成功
     * @param isSuccess 是否请求成功
     * @param message 返回信息
     * @param comicid 获得的漫画id实体
     * @param  nameStr 请求标识
     */
    public static ComicIdResult pullSuccess(boolean isSuccess,String message,BoughtCartoon comicid,String nameStr){

        // Code 200 is stored even when isSuccess is passed as false.
        return new ComicIdResult(isSuccess,message,comicid,nameStr,200);
    }

    /**
     * 请求失败
     * @param message 失败信息描述
     * @param code 状态码
     */
    public static ComicIdResult pullFale(String message,String nameStr,int code){

        return new ComicIdResult(false,message,null,nameStr,code);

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

    public BoughtCartoon getComicid() {
        return comicid;
    }

    public void setComicid(BoughtCartoon comicid) {
        this.comicid = comicid;
    }
}
