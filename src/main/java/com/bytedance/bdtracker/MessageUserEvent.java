/*
 * Immutable event carrying a success flag, a caller-given name and one SocialUserBean. pullSuccess
 * passes all three through, and pullFale builds the failure form.
 */
package com.bytedance.bdtracker;

/**
 * A user's community card (SocialUserBean).
 */
public class MessageUserEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String nameStr;
    private final SocialUserBean bean;

    public MessageUserEvent(boolean isSuccess, String nameStr, SocialUserBean bean) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
        this.bean = bean;
    }

    public static MessageUserEvent pullSuccess(boolean isSuccess, String nameStr,
            SocialUserBean bean) {
        return new MessageUserEvent(isSuccess, nameStr, bean);
    }

    /**
     * A failure has an empty name and a null bean.
     */
    public static MessageUserEvent pullFale() {
        return new MessageUserEvent(false, "", null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getNameStr() {
        return nameStr;
    }

    /**
     * The getter is named getMessageUserBean, but it returns the SocialUserBean field.
     */
    public SocialUserBean getMessageUserBean() {
        return bean;
    }
}
