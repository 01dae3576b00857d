/*
 * Carries the outcome of fetching one GroupedResult payload together with the chapterId it belongs
 * to, plus a success flag, message, nameStr tag and numeric code. pullSuccess fixes the code at
 * 200 and stores the caller's chapterId. pullFale forces the flag false, the payload to null and
 * chapterId to the empty string, keeping only the caller's message, nameStr and code.
 */
package com.bytedance.bdtracker;

public class CartoonBulletShowResult extends SerializableBean {

    private final boolean isSuccess;//成功与否
    private final String message;//结果返回的消息
    private final String nameStr;
    private int code;
    private GroupedResult cartoonBulletShowBean;
    private String chapterId;

    /**
     * Argument order differs from field order: nameStr and code come before the payload, and
     * chapterId is last.
     */
    public CartoonBulletShowResult(boolean isSuccess, String message, String nameStr, int code, GroupedResult cartoonBulletShowBean, String chapterId) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.chapterId = chapterId;
        this.cartoonBulletShowBean = cartoonBulletShowBean;
    }

    public static CartoonBulletShowResult pullSuccess(boolean isSuccess, String message, String nameStr, GroupedResult cartoonBulletShowBean, String chapterId) {
        return new CartoonBulletShowResult(isSuccess, message, nameStr, 200, cartoonBulletShowBean, chapterId);
    }

    public static CartoonBulletShowResult pullFale(String message, String nameStr, int code) {
        // chapterId starts as the empty string rather than null, and stays so unless setChapterId
        // is called later.
        return new CartoonBulletShowResult(false, message, nameStr, code, null, "");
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

    public GroupedResult getCartoonBulletShowBean() {
        return cartoonBulletShowBean;
    }

    public void setCartoonBulletShowBean(GroupedResult cartoonBulletShowBean) {
        this.cartoonBulletShowBean = cartoonBulletShowBean;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }
}
