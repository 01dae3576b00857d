/*
 * Gson fills the private fields from the reply's JSON keys of the same names. The setters let a
 * detail screen fill a fresh instance itself, covering every field except replies.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * A top-level comment of a post with its reply count and first replies. The detail screens also
 * build one locally for a comment just posted.
 */
public class UniverseParentComment extends SerializableBean {
    private int id;
    private int uid;
    /**
     * Id of the post this comment belongs to.
     */
    private int noteid;
    private int tocommentid;
    private int touid;
    private String content;
    private String created_at;
    private int reply_count;
    /**
     * There is no setter, so a comment built locally keeps this null and readers must allow a null
     * list. reply_count, not this list's size, gives the number of replies.
     */
    private List<UniverseCommentBean2> replies;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getNoteid() {
        return noteid;
    }

    public void setNoteid(int noteid) {
        this.noteid = noteid;
    }

    public int getTocommentid() {
        return tocommentid;
    }

    public void setTocommentid(int tocommentid) {
        this.tocommentid = tocommentid;
    }

    public int getTouid() {
        return touid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public List<UniverseCommentBean2> getReplies() {
        return replies;
    }
}
