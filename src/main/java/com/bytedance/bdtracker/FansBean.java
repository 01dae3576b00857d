/*
 * Adds users to the row page, so a row's id can be looked up here to get its LoginUserBean.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.Map;

/**
 * A fans or follow list page as the reply gives it: the rows and the users they name, keyed by user
 * id.
 */
public class FansBean extends FanPageBean {
    private Map<Integer, LoginUserBean> users;

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }
}
