/*
 * Mutable view row for the feedback list, assembled field by field through setters, unlike the
 * read-only reply bean. It puts the feedback's own id, text, time and poster name next to the
 * reply's content and time, so a single list row can show both. A freshly built instance has null
 * strings and id 0 until each setter is called.
 */
package com.bytedance.bdtracker;

/**
 * One row of my feedback list: the feedback joined with its reply, built by PostFeedBackListFragment.
 * name is the poster's nickname; the replies_* fields stay empty until the feedback is answered.
 */
public class FeedBackItemBean {
    private int id;
    private String content;
    private String created_at;
    private String name;
    private String replies_content;
    private String replies_created_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReplies_content() {
        return replies_content;
    }

    public void setReplies_content(String replies_content) {
        this.replies_content = replies_content;
    }

    public String getReplies_created_at() {
        return replies_created_at;
    }

    public void setReplies_created_at(String replies_created_at) {
        this.replies_created_at = replies_created_at;
    }

}
