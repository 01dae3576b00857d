/*
 * Read-only reply data with getters and no setters, so nothing in the app edits it after parsing.
 */
package com.bytedance.bdtracker;

/**
 * A reply of a comment thread (v1/comment/{id} "replies").
 */
public class ReplyInfo extends BaseBean2 {
    private int id;
    private int commentid;
    private int parentid;
    private int parentuid;
    private int uid;
    private String content;
    /**
     * Creation time, kept as the raw text the reply sends.
     */
    private String created_at;
    /**
     * The counts and liked are shown as received; nothing here changes them.
     */
    private int like_count;
    private int reply_count;
    private boolean liked;

    public int getId() {
        return id;
    }

    public int getCommentid() {
        return commentid;
    }

    public int getParentid() {
        return parentid;
    }

    public int getParentuid() {
        return parentuid;
    }

    public int getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public boolean isLiked() {
        return liked;
    }
}
