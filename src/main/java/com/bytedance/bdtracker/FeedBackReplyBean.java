/*
 * Read-only holder for the reply's text and time only; it carries no id or link back to its
 * feedback.
 */
package com.bytedance.bdtracker;

/**
 * The staff reply to one feedback message (v1/my/report "replies").
 */
public class FeedBackReplyBean extends BaseBean2 {
    private String content;
    private String created_at;

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
