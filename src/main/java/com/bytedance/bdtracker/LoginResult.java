/*
 * Immutable result of a login request. Besides the success flag and message, it carries the user
 * record and account extras: next_exp, the VIP flag, the VIP expiry text and an activity name.
 * pullSuccess forwards every field as given.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

public class LoginResult extends SerializableBean {
    private final boolean       isSuccess;
    private final String        message;
    private final LoginUserBean loginUserBean;
    private final int        next_exp;
    private final boolean  is_VIP;
    private final String vip_expired_at;
    private final String activityName;

    public LoginResult(boolean isSuccess, String message, LoginUserBean loginUserBean,int next_exp,boolean is_VIP, String vip_expired_at, String activityName) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.loginUserBean = loginUserBean;
        this.next_exp = next_exp;
        this.is_VIP = is_VIP;
        this.vip_expired_at = vip_expired_at;
        this.activityName = activityName;
    }

    public static LoginResult pullSuccess(boolean isSuccess, String message, LoginUserBean loginUserBean,int next_exp,boolean is_VIP, String vip_expired_at, String activityName) {
        return new LoginResult(isSuccess, message, loginUserBean,next_exp,is_VIP,vip_expired_at,activityName);
    }

    public String getVip_expired_at() {
        return vip_expired_at;
    }

    public static LoginResult pullFale(String message) {
        // A failed result has a null user, 0 for next_exp, false for is_VIP and empty strings for
        // the VIP expiry and activity name. The getters for those two text fields therefore return
        // empty text, not null, on this path.
        return new LoginResult(false, message, null,0,false,"","");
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

    public int getNext_exp() {
        return next_exp;
    }

    public boolean isIs_VIP() {
        return is_VIP;
    }

    public String getActivityName() {
        return activityName;
    }
}
