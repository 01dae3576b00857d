/*
 * Carries one ChapterImage to show, together with its id, page index and a color value. The
 * success flag, message and request tag are final, while code, id, pageidx, showModel and color
 * can be set. pullSuccess stamps code 200 and stores the rest as given. pullFale forces isSuccess
 * to false, keeps the caller's code, sets id, pageidx and color to 0 and sets showModel to null.
 */
package com.bytedance.bdtracker;

//漫画展示信息

public class ShowModelResult extends SerializableBean {

/**
 * Stored as a plain int and passed through unchanged; 0 after pullFale.
 */
private int color;


    /**
     * Package-private, unlike the other fields, so classes in this package can read it without the
     * getter; null after pullFale.
     */
    ChapterImage showModel;
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private  int code;
    private int id;

    /**
     * 0 after pullFale, so a zero here does not by itself show whether the request succeeded.
     */
    private int pageidx;


    public ShowModelResult(boolean isSuccess, String message, String nameStr, int code, int id, int pageidx, ChapterImage showModel, int color) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;

        this.id = id;
        this.pageidx = pageidx;
        this.showModel = showModel;
        this.color =color;
    }


    /**
     * 请求成功
     * @param isSuccess 是否请求成功
     * @param message 返回信息
     * @param nameStr 请求标识
     */
    public static ShowModelResult pullSuccess(boolean isSuccess, String message, String nameStr,int id, int pageidx,ChapterImage showModel, int color){

        return new ShowModelResult(isSuccess,message,nameStr, 200,id,pageidx,showModel,color);
    }

    /**
     * 请求失败
     * @param message 失败信息描述
     * @param code 状态码
     */
    public static ShowModelResult pullFale(String message, String nameStr, int code){

        return new ShowModelResult(false,message,nameStr,code,0,0,null,0);

    }


    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPageidx() {
        return pageidx;
    }

    public void setPageidx(int pageidx) {
        this.pageidx = pageidx;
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



    public  ChapterImage getShowModel() {
        return showModel;
    }

    public void setShowModel( ChapterImage showModel) {
        this.showModel = showModel;
    }
}
