/*
 * Holds the outcome of loading a ChapterDetailView for reading, with a success flag, a message, a
 * name string and a numeric code. pullSuccess records code 200 and the supplied view; pullFale
 * forces isSuccess to false and leaves the view null, so getCartoonReadBean returns null after a
 * failure.
 */
package com.bytedance.bdtracker;

public class CartoonReadResult extends SerializableBean {
    private boolean isSuccess;
    private String message;
    private ChapterDetailView cartoonReadBean;
    private String nameStr;
    private int code;

    public CartoonReadResult(boolean isSuccess, String message, ChapterDetailView cartoonReadBean, String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.cartoonReadBean = cartoonReadBean;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static CartoonReadResult pullSuccess(final boolean isSuccess,final String message,ChapterDetailView cartoonReadBean,String nameStr){
        return new CartoonReadResult(isSuccess,message,cartoonReadBean,nameStr,200);
    }

    /**
     * The code passed here is stored unchanged, so any value, including 200, can mark a failure;
     * isSuccess is the field that tells the two cases apart.
     */
    public static CartoonReadResult pullFale(final String message,final String nameStr,final int code){
        return new CartoonReadResult(false,message,null,nameStr,code);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public ChapterDetailView getCartoonReadBean() {
        return cartoonReadBean;
    }

    public void setCartoonReadBean(ChapterDetailView cartoonReadBean) {
        this.cartoonReadBean = cartoonReadBean;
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
