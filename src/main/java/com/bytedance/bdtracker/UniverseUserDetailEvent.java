/*
 * Immutable result of loading a user's community profile, built by the two factories and read back
 * through the getters.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

/**
 * A user's community profile.
 */
public class UniverseUserDetailEvent extends SerializableBean {
    private final boolean isSuccess;
    private final LoginUserBean user;
    private final String nameStr;

    public UniverseUserDetailEvent(boolean isSuccess, LoginUserBean user, String nameStr) {
        this.isSuccess = isSuccess;
        this.user = user;
        this.nameStr = nameStr;
    }

    public static UniverseUserDetailEvent pullSuccess(boolean isSuccess, LoginUserBean user,
            String nameStr) {
        return new UniverseUserDetailEvent(isSuccess, user, nameStr);
    }

    /**
     * Failure form: a null user and an empty nameStr, so subscribers must check isSuccess before
     * reading getUnicerseUserBean.
     */
    public static UniverseUserDetailEvent pullFale() {
        return new UniverseUserDetailEvent(false, null, "");
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public LoginUserBean getUnicerseUserBean() {
        return user;
    }

    public String getNameStr() {
        return nameStr;
    }
}
