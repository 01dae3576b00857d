/*
 * Comment data read through getters; only id has a setter.
 */
package com.bytedance.bdtracker;

/**
 * A comic comment as the comment replies give it; the author comes from the "users" map by uid.
 */
public class RawComment extends BaseBean2 {
    private int id;
    private int uid;
    private int comicid;
    private int chapterid;
    private String content;
    /**
     * Creation time, kept as the raw text the reply sends.
     */
    private String created_at;
    /**
     * The counts and the liked flag are shown as given; nothing here updates them.
     */
    private int like_count;
    private int reply_count;
    private boolean liked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public int getComicid() {
        return comicid;
    }

    public int getChapterid() {
        return chapterid;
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
