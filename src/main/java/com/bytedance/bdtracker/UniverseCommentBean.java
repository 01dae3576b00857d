/*
 * Record of one comment notice. The type decides which ids matter, and uid and content give the
 * comment's author id and text. It is exposed through getters only.
 */
package com.bytedance.bdtracker;

/**
 * A comment notice of the signed-in user: type 0 is a comment on a comic topic (comicid,
 * commentid), any other type a comment on a community post (noteid); id is the comment.
 */
public class UniverseCommentBean extends SerializableBean {
    private int id;
    /**
     * Only 0 is distinguished. comicid and commentid belong to type 0, while any other value
     * points to a post through noteid.
     */
    private int type;
    private int noteid;
    private int commentid;
    private int comicid;
    private int uid;
    private String content;
    private String created_at;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getNoteid() {
        return noteid;
    }

    public int getCommentid() {
        return commentid;
    }

    public int getComicid() {
        return comicid;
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
}
