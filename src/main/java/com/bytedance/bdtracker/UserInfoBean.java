/*
 * Gson fills the four read-only counts from the keys of the same names; a key missing from the
 * reply leaves its count at 0.
 */
package com.bytedance.bdtracker;

/**
 * Unread counters (v1/my/unreadcount). system is read through ChannelUtils.system.
 */
public class UserInfoBean extends BaseBean2 {
    private int reply;
    private int like;
    private int system;
    private int feedback;

    public int getReply() {
        return reply;
    }

    public int getLike() {
        return like;
    }

    public int getSystem() {
        return system;
    }

    public int getFeedback() {
        return feedback;
    }
}
