/*
 * Immutable event carrying a success flag, a caller-given name and one MessageUserBean. It has no
 * failure factory, so a failure can only be built with pullSuccess(false, ...) or the constructor.
 */
package com.bytedance.bdtracker;

import com.ellara.app.mainpage.bean.MessageUserBean;

/**
 * The other user of a chat with the chat settings.
 */
public class MessageUserInfoEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String nameStr;
    private final MessageUserBean bean;

    public MessageUserInfoEvent(boolean isSuccess, String nameStr, MessageUserBean bean) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
        this.bean = bean;
    }

    public static MessageUserInfoEvent pullSuccess(boolean isSuccess, String nameStr,
            MessageUserBean bean) {
        return new MessageUserInfoEvent(isSuccess, nameStr, bean);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getNameStr() {
        return nameStr;
    }

    /**
     * This may be null whenever the creator passed null, for example on failure.
     */
    public MessageUserBean getMessageUserBean() {
        return bean;
    }
}
