/*
 * Reports the outcome of selecting a chapter: a success flag, a message, an int stored as
 * isClickChapter, the ChapterDetail that was loaded, a name string and a numeric code. pullSuccess
 * fixes the code at 200; pullFale sets isSuccess false and the detail to null but still keeps the
 * caller's chapter int and code. Only the detail and the code have setters.
 */
package com.bytedance.bdtracker;

public class ClickChapterResult extends SerializableBean {
    private boolean isSuccess;
    private String message;
    private int isClickChapter;
    private ChapterDetail cartoonReadBean;
    private String nameStr;
    private int code;

    /**
     * The nextChapter argument is stored in isClickChapter, and the isClickChapter() accessor
     * returns it as an int rather than a boolean.
     */
    public ClickChapterResult(int nextChapter,boolean isSuccess, String message, ChapterDetail cartoonReadBean, String nameStr,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isClickChapter = nextChapter;
        this.cartoonReadBean = cartoonReadBean;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static ClickChapterResult pullSuccess(final int nextChapter,final boolean isSuccess,final String message,ChapterDetail cartoonReadBean,final String nameStr){
        return new ClickChapterResult(nextChapter,isSuccess,message,cartoonReadBean,nameStr,200);
    }

    public static ClickChapterResult pullFale(final int nextChapter,final String message,final String nameStr,final int code){
        return new ClickChapterResult(nextChapter,false,message,null,nameStr,code);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public int isClickChapter() {
        return isClickChapter;
    }

    public ChapterDetail getCartoonReadBean() {
        return cartoonReadBean;
    }

    public void setCartoonReadBean(ChapterDetail cartoonReadBean) {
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
