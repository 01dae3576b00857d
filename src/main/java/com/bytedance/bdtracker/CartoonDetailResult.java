/*
 * Wraps the result of loading a ComicDetailPage: a success flag, a message, the page itself, a
 * name string and a numeric code. pullSuccess stores code 200 with the given page, while pullFale
 * stores false and a null page with the caller's code, so getMainCartoonDetailBaseBean must be
 * null-checked after a failure. No field is final, but only the page and the code have setters.
 */
package com.bytedance.bdtracker;

public class CartoonDetailResult extends SerializableBean {
    private boolean isSuccess;
    private String message;
    private ComicDetailPage mainCartoonDetailBaseBean;
    private String nameStr;
    private int code;

    public CartoonDetailResult(boolean isSuccess, String message, ComicDetailPage mainCartoonDetailBaseBean, String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.mainCartoonDetailBaseBean = mainCartoonDetailBaseBean;
        this.nameStr = nameStr;
        this.code = code;
    }

    /**
     * The 200 is fixed whatever isSuccess is, so pullSuccess(false, ...) yields code 200 with
     * isSuccess false.
     */
    public static CartoonDetailResult pullSuccess(final boolean isSuccess,final String message,ComicDetailPage mainCartoonDetailBaseBean,String nameStr){
        return new CartoonDetailResult(isSuccess,message,mainCartoonDetailBaseBean,nameStr,200);
    }

    public static CartoonDetailResult pullFale(final String message,final String nameStr,final int code){
        return new CartoonDetailResult(false,message,null,nameStr,code);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public ComicDetailPage getMainCartoonDetailBaseBean() {
        return mainCartoonDetailBaseBean;
    }

    public void setMainCartoonDetailBaseBean(ComicDetailPage mainCartoonDetailBaseBean) {
        this.mainCartoonDetailBaseBean = mainCartoonDetailBaseBean;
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
