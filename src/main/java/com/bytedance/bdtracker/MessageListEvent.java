/*
 * Immutable event carrying a page of conversations, a load-more flag, a name and a map of users
 * keyed by Integer. It is built through the constructor or the two factories.
 */
package com.bytedance.bdtracker;

import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.bean.ConversationItem;

import java.util.List;
import java.util.Map;

/**
 * A page of the private-message conversations, with the other users (null when the reply has none).
 */
public class MessageListEvent extends SerializableBean {
    private final boolean isSuccess;
    private final List<ConversationItem> listBeans;
    private final boolean isLoadmore;
    private final Map<Integer, LoginUserBean> users;
    private final String nameStr;

    public MessageListEvent(boolean isSuccess, List<ConversationItem> listBeans, boolean isLoadmore,
            Map<Integer, LoginUserBean> users, String nameStr) {
        this.isSuccess = isSuccess;
        this.listBeans = listBeans;
        this.isLoadmore = isLoadmore;
        this.users = users;
        this.nameStr = nameStr;
    }

    /**
     * The list and map references are stored as given and not copied, so a change made to them
     * after posting is visible to subscribers.
     */
    public static MessageListEvent pullSuccess(boolean isSuccess, List<ConversationItem> listBeans,
            boolean isLoadmore, Map<Integer, LoginUserBean> users, String nameStr) {
        return new MessageListEvent(isSuccess, listBeans, isLoadmore, users, nameStr);
    }

    /**
     * A failure leaves both the list and the users map null, so subscribers must check isSuccess
     * before reading either.
     */
    public static MessageListEvent pullFale() {
        return new MessageListEvent(false, null, false, null, "");
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public List<ConversationItem> getListBeans() {
        return listBeans;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }

    /**
     * May be null even on success, since the map is stored exactly as the poster passed it.
     */
    public Map<Integer, LoginUserBean> getUsers() {
        return users;
    }

    public String getNameStr() {
        return nameStr;
    }
}
