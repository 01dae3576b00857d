/*
 * Immutable login result holding a success flag, a message and the user. It is created through the
 * constructor or its factories and read through getters.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

/**
 * Outcome of a login (guest, phone, social) or of re-reading the profile. LoginPageManager posts it after
 * storing the user; a failure carries only the message.
 */
public class LoginUserEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final LoginUserBean loginUserBean;

    public LoginUserEvent(boolean isSuccess, String message, LoginUserBean loginUserBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.loginUserBean = loginUserBean;
    }

    /**
     * Stores every argument as passed, including a false isSuccess, so the name alone does not
     * guarantee success.
     */
    public static LoginUserEvent pullSuccess(boolean isSuccess, String message, LoginUserBean loginUserBean) {
        return new LoginUserEvent(isSuccess, message, loginUserBean);
    }

    /**
     * Failure carries a null user; check isSuccess before reading it.
     */
    public static LoginUserEvent pullFale(String message) {
        return new LoginUserEvent(false, message, null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null for every event built by pullFale, and otherwise whatever user the poster passed in.
     */
    public LoginUserBean getLoginUserBean() {
        return loginUserBean;
    }
}
