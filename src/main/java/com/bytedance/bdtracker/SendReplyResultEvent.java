/*
 * Event that reports a send outcome and never changes once built. pullSuccess copies all four
 * values as given. pullFale builds a fixed failed result.
 */
package com.bytedance.bdtracker;

/**
 * Result of sending a private message; commentid is the new message id.
 */
public class SendReplyResultEvent extends SerializableBean {
    private final boolean isSuccess;
    private final boolean isLoadmore;
    private final String nameStr;
    private final int commentid;

    public SendReplyResultEvent(boolean isSuccess, boolean isLoadmore, String nameStr,
            int commentid) {
        this.isSuccess = isSuccess;
        this.isLoadmore = isLoadmore;
        this.nameStr = nameStr;
        this.commentid = commentid;
    }

    public static SendReplyResultEvent pullSuccess(boolean isSuccess, boolean isLoadmore,
            String nameStr, int commentid) {
        // The caller's isSuccess flag is kept as given, not forced to true.
        return new SendReplyResultEvent(isSuccess, isLoadmore, nameStr, commentid);
    }

    /**
     * A failure has an empty nameStr and commentid 0. Receivers must check isSuccess first rather
     * than read 0 as a message id.
     */
    public static SendReplyResultEvent pullFale() {
        return new SendReplyResultEvent(false, false, "", 0);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }

    public String getNameStr() {
        return nameStr;
    }

    public int getCommentid() {
        return commentid;
    }
}
