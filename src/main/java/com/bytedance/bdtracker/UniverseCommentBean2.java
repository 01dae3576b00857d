/*
 * Mutable reply record with a setter for every field. The comment screen can fill one by hand with
 * the new reply's id, author uid, touid, tocommentid, text and time. Unset ints stay 0 and unset
 * strings stay null.
 */
package com.bytedance.bdtracker;

/**
 * A reply to a comment; touid is the user answered, 0 when it answers the comment itself. The
 * comment screen also builds one locally for a reply just posted.
 */
public class UniverseCommentBean2 extends SerializableBean {
    private int id;
    private int uid;
    private int touid;
    private int tocommentid;
    private String content;
    private String created_at;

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

    public int getTouid() {
        return touid;
    }

    /**
     * Pass 0 when the reply answers the comment itself rather than a user.
     */
    public void setTouid(int touid) {
        this.touid = touid;
    }

    public int getTocommentid() {
        return tocommentid;
    }

    public void setTocommentid(int tocommentid) {
        this.tocommentid = tocommentid;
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
}
