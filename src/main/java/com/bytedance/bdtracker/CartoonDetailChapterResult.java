/*
 * Carries the outcome of fetching one ChapterInfo payload, with a success flag, message, nameStr
 * tag and numeric code. pullSuccess stamps code 200 onto whatever flag it is given. pullFale
 * forces the flag false and the payload null.
 */
package com.bytedance.bdtracker;

public class CartoonDetailChapterResult extends SerializableBean {

    private final boolean isSuccess;//成功与否
    private final String message;//结果返回的消息
    private ChapterInfo cartoonDetailChapterBean;
    private final String nameStr;
    /**
     * Mutable through setCode, so a value set by a factory, including 200, can be overwritten
     * later.
     */
    private int code;

    public CartoonDetailChapterResult(boolean isSuccess, String message, ChapterInfo cartoonDetailChapterBean, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.cartoonDetailChapterBean = cartoonDetailChapterBean;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static CartoonDetailChapterResult pullSuccess(boolean isSuccess, String message, ChapterInfo cartoonDetailChapterBean, String nameStr) {
        return new CartoonDetailChapterResult(isSuccess, message, cartoonDetailChapterBean, nameStr, 200);
    }

    /**
     * Only the message, nameStr and code supplied by the caller carry over into the failure
     * result.
     */
    public static CartoonDetailChapterResult pullFale(String message, String nameStr, int code) {
        return new CartoonDetailChapterResult(false, message, null, nameStr, code);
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

    public ChapterInfo getCartoonDetailChapterBean() {
        return cartoonDetailChapterBean;
    }

    public void setCartoonDetailChapterBean(ChapterInfo cartoonDetailChapterBean) {
        this.cartoonDetailChapterBean = cartoonDetailChapterBean;
    }
}
