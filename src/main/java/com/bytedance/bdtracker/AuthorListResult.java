/*
 * Carries the outcome of a request for one AuthorComics value: a success flag, a message, the
 * payload, a nameStr tag and a numeric code. Callers build it through pullSuccess, which fixes the
 * code at 200, or pullFale, which forces the flag false and leaves the payload null, then read the
 * fields back through the getters.
 */
package com.bytedance.bdtracker;

public class AuthorListResult extends SerializableBean {

    private final boolean isSuccess;//成功与否
    private final String message;//结果返回的消息
    private AuthorComics mainAuthorListBaseBean;
    private final String nameStr;
    private int code;

    public AuthorListResult(boolean isSuccess, String message, AuthorComics mainAuthorListBaseBean, String nameStr, int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.mainAuthorListBaseBean = mainAuthorListBaseBean;
        this.nameStr = nameStr;
        this.code = code;
    }

    /**
     * Passes the caller's isSuccess through unchanged, so the code is 200 whatever that flag says.
     */
    public static AuthorListResult pullSuccess(boolean isSuccess, String message, AuthorComics mainAuthorListBaseBean, String nameStr) {
        return new AuthorListResult(isSuccess, message, mainAuthorListBaseBean, nameStr, 200);
    }

    /**
     * On this path the payload getter returns null, so readers should check isSuccess before using
     * it.
     */
    public static AuthorListResult pullFale(String message, String nameStr, int code) {
        return new AuthorListResult(false, message, null, nameStr, code);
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

    public AuthorComics getMainAuthorListBaseBean() {
        return mainAuthorListBaseBean;
    }

    public void setMainAuthorListBaseBean(AuthorComics mainAuthorListBaseBean) {
        this.mainAuthorListBaseBean = mainAuthorListBaseBean;
    }
}
