/*
 * Immutable event carrying the result of a comment-thread request: a success flag, the loaded page
 * bean, the authors keyed by user id, the string nameStr, and whether the page extends a list
 * already shown. pullSuccess passes its arguments straight to the constructor. pullFale builds a
 * failure with a null bean, null users, an empty nameStr and isLoadmore false.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

import java.util.Map;

/**
 * A page of a comment thread: the top comment and replies, and their authors (null when none).
 */
public class CommentsLoadedEvent extends SerializableBean {
    private final boolean isSuccess;
    private final UniverseDetilesListBean bean;
    private final Map<Integer, LoginUserBean> users;
    private final String nameStr;
    private final boolean isLoadmore;

    public CommentsLoadedEvent(boolean isSuccess, UniverseDetilesListBean bean,
            Map<Integer, LoginUserBean> users, String nameStr, boolean isLoadmore) {
        this.isSuccess = isSuccess;
        this.bean = bean;
        this.users = users;
        this.nameStr = nameStr;
        this.isLoadmore = isLoadmore;
    }

    public static CommentsLoadedEvent pullSuccess(boolean isSuccess, UniverseDetilesListBean bean,
            Map<Integer, LoginUserBean> users, String nameStr, boolean isLoadmore) {
        return new CommentsLoadedEvent(isSuccess, bean, users, nameStr, isLoadmore);
    }

    public static CommentsLoadedEvent pullFale() {
        // The page and users are null here, so subscribers must check isSuccess before reading
        // either of them.
        return new CommentsLoadedEvent(false, null, null, "", false);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public UniverseDetilesListBean getUnicerseItemDetilesListBean() {
        return bean;
    }

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    public String getNameStr() {
        return nameStr;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }
}
