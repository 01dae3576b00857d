package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

/**
 * Result of following or unfollowing a user from a user list: isAdd is the new follow state; the
 * user bean already carries the new is_both_focus.
 */
public class UniverseUserListEvent extends SerializableBean {
    private final boolean isSuccess;
    private final boolean isAdd;
    private final String nameStr;
    private final LoginUserBean user;

    public UniverseUserListEvent(boolean isSuccess, boolean isAdd, String nameStr,
            LoginUserBean user) {
        this.isSuccess = isSuccess;
        this.isAdd = isAdd;
        this.nameStr = nameStr;
        this.user = user;
    }

    public static UniverseUserListEvent pullSuccess(boolean isSuccess, boolean isAdd,
            String nameStr, LoginUserBean user) {
        return new UniverseUserListEvent(isSuccess, isAdd, nameStr, user);
    }

    public static UniverseUserListEvent pullFale() {
        return new UniverseUserListEvent(false, false, "", null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public String getNameStr() {
        return nameStr;
    }

    public LoginUserBean getUnicerseUserBeans() {
        return user;
    }
}
