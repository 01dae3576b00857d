/*
 * Immutable event holding a success flag, a message and a user. It is built through the
 * constructor or the static factories and read through getters.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

/**
 * Outcome of a profile change (name, signature, avatar, phone or account binding). LoginPageManager
 * posts it with the user from the reply; a failure carries only the message.
 */
public class LoginResultEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final LoginUserBean loginUserBean;

    public LoginResultEvent(boolean isSuccess, String message, LoginUserBean loginUserBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.loginUserBean = loginUserBean;
    }

    /**
     * isSuccess is stored as given, so this factory can also build a failure that still carries a
     * user.
     */
    public static LoginResultEvent pullSuccess(boolean isSuccess, String message, LoginUserBean loginUserBean) {
        return new LoginResultEvent(isSuccess, message, loginUserBean);
    }

    /**
     * Failure carries a null user; check isSuccess before reading it.
     */
    public static LoginResultEvent pullFale(String message) {
        return new LoginResultEvent(false, message, null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Non-null only when the poster supplied a user; pullFale always leaves it null.
     */
    public LoginUserBean getLoginUserBean() {
        return loginUserBean;
    }
}
