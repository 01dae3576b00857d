/*
 * Immutable result of loading a chat page. pullSuccess forwards all arguments unchanged. pullFale
 * sets the flag false, with a null list and users, an empty nameStr, no block and a time of 0.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.bean.ReplyMessageBean;

import java.util.List;
import java.util.Map;

/**
 * A page of one chat, older messages when isLoadmore. is_block tells whether the signed-in user
 * blocks this chat; current_time is the server time the list compares message times with.
 */
public class ReplyListEvent extends SerializableBean {
    private final boolean isSuccess;
    private final List<ReplyMessageBean> listBeans;
    private final boolean isLoadmore;
    /**
     * Users keyed by integer id, used to resolve the user ids the messages carry.
     */
    private final Map<Integer, LoginUserBean> users;
    private final String nameStr;
    private final boolean is_block;
    /**
     * Server time as a long; comparing against it rather than the device clock keeps message ages
     * right when the phone's clock is off.
     */
    private final long current_time;

    public ReplyListEvent(boolean isSuccess, List<ReplyMessageBean> listBeans, boolean isLoadmore,
            Map<Integer, LoginUserBean> users, String nameStr, boolean is_block,
            long current_time) {
        this.isSuccess = isSuccess;
        this.listBeans = listBeans;
        this.isLoadmore = isLoadmore;
        this.users = users;
        this.nameStr = nameStr;
        this.is_block = is_block;
        this.current_time = current_time;
    }

    public static ReplyListEvent pullSuccess(boolean isSuccess, List<ReplyMessageBean> listBeans,
            boolean isLoadmore, Map<Integer, LoginUserBean> users, String nameStr, boolean is_block,
            long current_time) {
        return new ReplyListEvent(isSuccess, listBeans, isLoadmore, users, nameStr, is_block,
                current_time);
    }

    public static ReplyListEvent pullFale() {
        // With current_time 0 and no list, a subscriber must check isSuccess before using either.
        return new ReplyListEvent(false, null, false, null, "", false, 0);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public List<ReplyMessageBean> getListBeans() {
        return listBeans;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    public String getNameStr() {
        return nameStr;
    }

    public boolean isIs_block() {
        return is_block;
    }

    public long getCurrent_time() {
        return current_time;
    }
}
