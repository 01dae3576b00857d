package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

/**
 * Result of clearing a chat with loginUserBean.
 */
public class ClearReplyListEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String nameStr;
    private final LoginUserBean loginUserBean;

    public ClearReplyListEvent(boolean isSuccess, String nameStr, LoginUserBean loginUserBean) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
        this.loginUserBean = loginUserBean;
    }

    public static ClearReplyListEvent pullSuccess(boolean isSuccess, String nameStr,
            LoginUserBean loginUserBean) {
        return new ClearReplyListEvent(isSuccess, nameStr, loginUserBean);
    }

    public static ClearReplyListEvent pullFale() {
        return new ClearReplyListEvent(false, "", null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getNameStr() {
        return nameStr;
    }

    public LoginUserBean getLoginUserBean() {
        return loginUserBean;
    }
}
