package com.ellara.app.mainpage.bean;

import com.bytedance.bdtracker.SerializableBean;

/**
 * A private-message conversation of the list: the other user, the latest message and the unread
 * count.
 */
public class ConversationItem extends SerializableBean {
    private int touid;
    private ReplyMessageBean message;
    private int unread_cnt;

    public int getTouid() {
        return touid;
    }

    public ReplyMessageBean getMessage() {
        return message;
    }

    public int getUnread_cnt() {
        return unread_cnt;
    }
}
