/*
 * Carries the outcome of fetching one CommentBean2 payload, with a success flag, message, nameStr
 * tag and numeric code. pullSuccess fixes the code at 200 while keeping the caller's flag.
 * pullFale sets the flag false and the payload null, and keeps the caller's code.
 */
package com.bytedance.bdtracker;

public class CartoonCommentResult extends SerializableBean {

    private final boolean isSuccess;//成功与否
    private final String message;//结果返回的消息
    /**
     * Not final, unlike message and nameStr, so the payload can be swapped through its setter
     * after the result is built.
     */
    private CommentBean2 cartoonDetailCommentListItemBean;
    private final String nameStr;
    private int code;

    public CartoonCommentResult(boolean isSuccess, String message, CommentBean2 cartoonDetailCommentListItemBean, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.cartoonDetailCommentListItemBean = cartoonDetailCommentListItemBean;
        this.nameStr = nameStr;
        this.code = code;
    }

    public static CartoonCommentResult pullSuccess(boolean isSuccess, String message, CommentBean2 cartoonDetailCommentListItemBean, String nameStr) {
        return new CartoonCommentResult(isSuccess, message, cartoonDetailCommentListItemBean, nameStr, 200);
    }

    /**
     * Leaves the payload null, so calls to getCartoonDetailCommentListItemBean must be guarded by
     * isSuccess or a null check.
     */
    public static CartoonCommentResult pullFale(String message, String nameStr, int code) {
        return new CartoonCommentResult(false, message, null, nameStr, code);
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

    public CommentBean2 getCartoonDetailCommentListItemBean() {
        return cartoonDetailCommentListItemBean;
    }

    public void setCartoonDetailCommentListItemBean(CommentBean2 cartoonDetailCommentListItemBean) {
        this.cartoonDetailCommentListItemBean = cartoonDetailCommentListItemBean;
    }
}
