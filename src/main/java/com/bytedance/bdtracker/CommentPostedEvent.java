package com.bytedance.bdtracker;

/**
 * Result of posting a comment or reply; commentid is the new comment.
 */
public class CommentPostedEvent extends SerializableBean {
    private final boolean isSuccess;
    private final boolean isLoadmore;
    private final String nameStr;
    private final int commentid;

    public CommentPostedEvent(boolean isSuccess, boolean isLoadmore, String nameStr,
            int commentid) {
        this.isSuccess = isSuccess;
        this.isLoadmore = isLoadmore;
        this.nameStr = nameStr;
        this.commentid = commentid;
    }

    public static CommentPostedEvent pullSuccess(boolean isSuccess, boolean isLoadmore,
            String nameStr, int commentid) {
        return new CommentPostedEvent(isSuccess, isLoadmore, nameStr, commentid);
    }

    public static CommentPostedEvent pullFale() {
        return new CommentPostedEvent(false, false, "", 0);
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
