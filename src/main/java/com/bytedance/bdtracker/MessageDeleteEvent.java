/*
 * Immutable result of a conversation delete, built through the constructor or the factories and
 * read through getters.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;

/**
 * Result of deleting the conversation with loginUserBean; position is its row in the list.
 */
public class MessageDeleteEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String nameStr;
    private final LoginUserBean loginUserBean;
    private final int position;

    public MessageDeleteEvent(boolean isSuccess, String nameStr, LoginUserBean loginUserBean,
            int position) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
        this.loginUserBean = loginUserBean;
        this.position = position;
    }

    /**
     * Stores everything as given. The position must still match the list row at the time
     * subscribers act on it.
     */
    public static MessageDeleteEvent pullSuccess(boolean isSuccess, String nameStr,
            LoginUserBean loginUserBean, int position) {
        return new MessageDeleteEvent(isSuccess, nameStr, loginUserBean, position);
    }

    /**
     * A failure reports position 0, which is also the first real row, so read the position only
     * after isSuccess returns true.
     */
    public static MessageDeleteEvent pullFale() {
        return new MessageDeleteEvent(false, "", null, 0);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getNameStr() {
        return nameStr;
    }

    public LoginUserBean getLoginUserBean() {
        // Null for events built by pullFale.
        return loginUserBean;
    }

    public int getPosition() {
        return position;
    }
}
