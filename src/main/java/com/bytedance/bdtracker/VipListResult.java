/*
 * Wraps one UserConfigResult with a success flag, message, name string and status code.
 * pullSuccess sets the code to 200. pullFale sets failure, a null UserConfigResult and the given
 * code. Afterwards only the code and the UserConfigResult can be replaced.
 */
package com.bytedance.bdtracker;

public class VipListResult extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private int code;
    private UserConfigResult vipAllListBean;

    public VipListResult(boolean isSuccess, String message, UserConfigResult vipAllListBean, String nameStr ,int code) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.vipAllListBean = vipAllListBean;
    }

    public static VipListResult pullSuccess(boolean isSuccess, String message, UserConfigResult vipAllListBean, String nameStr) {
        return new VipListResult(isSuccess, message, vipAllListBean, nameStr,200);
    }

    /**
     * The given code is kept as is, so getCode can distinguish one failure from another while
     * isSuccess stays false.
     */
    public static VipListResult pullFale(String message, String nameStr, int code) {
        return new VipListResult(false, message, null, nameStr,code);
    }

    public UserConfigResult getVipAllListBean() {
        return vipAllListBean;
    }

    public void setVipAllListBean(UserConfigResult vipAllListBean) {
        this.vipAllListBean = vipAllListBean;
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
}
