/*
 * One private message as listed in a chat, with sender id, text and creation time. Every field has
 * a setter, so the chat screen can fill one in by hand for a message it has just sent.
 */
package com.ellara.app.mainpage.bean;

import com.bytedance.bdtracker.SerializableBean;

/**
 * A private message. show_time is 1 when the list shows the time above it; the chat screen sets it,
 * and builds one locally for a message just sent.
 */
public class ReplyMessageBean extends SerializableBean {
    private int id;
    private int fromuid;
    private String content;
    private String created_at;
    /**
     * Defaults to 0, so a message built locally shows no time until the screen sets it to 1.
     */
    private int show_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFromuid() {
        return fromuid;
    }

    public void setFromuid(int fromuid) {
        this.fromuid = fromuid;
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

    public int getShow_time() {
        return show_time;
    }

    public void setShow_time(int show_time) {
        this.show_time = show_time;
    }
}
