/*
 * Immutable poll result holding the new messages, the senders keyed by uid, a caller-given name
 * and the server time. pullSuccess passes all five through, and pullFale builds the failure form.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.bean.ReplyMessageBean;

import java.util.List;
import java.util.Map;

/**
 * Messages of one chat newer than the last one shown (polling); current_time is the server time.
 */
public class NewReplyListEvent extends SerializableBean {
    private final boolean isSuccess;
    private final List<ReplyMessageBean> listBeans;
    /**
     * Boxed Integer keys, so lookups by an int uid autobox.
     */
    private final Map<Integer, LoginUserBean> users;
    private final String nameStr;
    /**
     * A long so that it holds the full server value; it is 0 on failure.
     */
    private final long current_time;

    public NewReplyListEvent(boolean isSuccess, List<ReplyMessageBean> listBeans,
            Map<Integer, LoginUserBean> users, String nameStr, long current_time) {
        this.isSuccess = isSuccess;
        this.listBeans = listBeans;
        this.users = users;
        this.nameStr = nameStr;
        this.current_time = current_time;
    }

    public static NewReplyListEvent pullSuccess(boolean isSuccess, List<ReplyMessageBean> listBeans,
            Map<Integer, LoginUserBean> users, String nameStr, long current_time) {
        return new NewReplyListEvent(isSuccess, listBeans, users, nameStr, current_time);
    }

    /**
     * A failure carries a null list and map, an empty name and time 0. A reader that keeps
     * current_time should take it only when isSuccess is true, or it would store 0.
     */
    public static NewReplyListEvent pullFale() {
        return new NewReplyListEvent(false, null, null, "", 0);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public List<ReplyMessageBean> getListBeans() {
        return listBeans;
    }

    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    public String getNameStr() {
        return nameStr;
    }

    public long getCurrent_time() {
        return current_time;
    }
}
