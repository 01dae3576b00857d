/*
 * Event carrying the report reasons loaded for one user, together with that user. pullSuccess
 * passes every value through as given. pullFale builds a failure whose list is empty rather than
 * null, so iterating it without a check simply does nothing.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.bean.ReportOptionBean;

import java.util.Collections;
import java.util.List;

/**
 * The report reasons for a user and that user. The failure carries an empty list.
 */
public class TsListEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String nameStr;
    private final List<ReportOptionBean> list;
    private final LoginUserBean loginUserBean;

    public TsListEvent(boolean isSuccess, String nameStr, List<ReportOptionBean> list,
            LoginUserBean loginUserBean) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
        this.list = list;
        this.loginUserBean = loginUserBean;
    }

    public static TsListEvent pullSuccess(boolean isSuccess, String nameStr,
            List<ReportOptionBean> list, LoginUserBean loginUserBean) {
        return new TsListEvent(isSuccess, nameStr, list, loginUserBean);
    }

    /**
     * On failure nameStr is an empty string and loginUserBean is null; only the list is non-null.
     */
    public static TsListEvent pullFale() {
        return new TsListEvent(false, "", Collections.<ReportOptionBean>emptyList(), null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getNameStr() {
        return nameStr;
    }

    public List<ReportOptionBean> getList() {
        return list;
    }

    public LoginUserBean getLoginUserBean() {
        return loginUserBean;
    }
}
