/*
 * Holds one touid and its remark_name, adding only these two fields to SerializableBean; touid is
 * an int, so a String LoginUserBean id must be converted to match it.
 */
package com.ellara.app.loginpage.bean;

import com.bytedance.bdtracker.SerializableBean;

/**
 * The remark name the signed-in user gave another user (touid). CommonUtils keeps them by touid.
 */
public class RemarkNameBean extends SerializableBean {
    private int touid;
    private String remark_name;

    public int getTouid() {
        return touid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }
}
