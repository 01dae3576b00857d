/*
 * Immutable sign-out notice built through pullSuccess, which forwards its arguments unchanged; the
 * user field holds whatever the caller passes.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

/**
 * The user was signed out: posted after a logout, a 401 reply or a payment screen that drops the
 * session. Subscribers fall back to the logged-out state when isSuccess is true.
 */
public class PullEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    /**
     * Can be null, so subscribers should act on isSuccess and message rather than on this user.
     */
    private final LoginUserBean loginUserBean;

    public PullEvent(boolean isSuccess, String message, LoginUserBean loginUserBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.loginUserBean = loginUserBean;
    }

    /**
     * Every poster passes null for the user, since the stored user is already gone.
     */
    public static PullEvent pullSuccess(boolean isSuccess, String message, LoginUserBean loginUserBean) {
        return new PullEvent(isSuccess, message, loginUserBean);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public LoginUserBean getLoginUserBean() {
        return loginUserBean;
    }
}
