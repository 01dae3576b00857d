/*
 * Immutable result of a user-info request, holding a success flag, a message and a UserInfoBean.
 * pullFale gives false with a null bean, and pullSuccess passes its flag through as given, so
 * callers should check isSuccess and guard against a null getLoginUserBean.
 */
package com.bytedance.bdtracker;

public class UserResult extends SerializableBean {
    private final boolean       isSuccess;
    private final String        message;
    private final UserInfoBean loginUserBean;


    public UserResult(boolean isSuccess, String message, UserInfoBean loginUserBean) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.loginUserBean = loginUserBean;
    }

    public static UserResult pullSuccess(boolean isSuccess, String message, UserInfoBean loginUserBean) {
        return new UserResult(isSuccess, message, loginUserBean);
    }

    public static UserResult pullFale(String message) {
        return new UserResult(false, message, null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public UserInfoBean getLoginUserBean() {
        return loginUserBean;
    }


}
