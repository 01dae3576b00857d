/*
 * One flat record with no setters. uid and comicid are ints that index the page's users and
 * comments maps, and created_at stays the raw string from the reply.
 */
package com.bytedance.bdtracker;

/**
 * One record of the @me comment messages (MineToMeMessageBaseBean "records").
 */
public class MineToMeMessageRecord extends BaseBean2 {
    private int uid;
    private int comicid;
    private int commentid;
    private String content;
    private String content_main;
    private String created_at;

    public int getUid() {
        return uid;
    }

    public int getComicid() {
        return comicid;
    }

    public int getCommentid() {
        return commentid;
    }

    public String getContent() {
        return content;
    }

    public String getContent_main() {
        return content_main;
    }

    public String getCreated_at() {
        return created_at;
    }
}
