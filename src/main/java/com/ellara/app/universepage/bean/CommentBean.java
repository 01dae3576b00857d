/*
 * Holds three fields that are read only through the getters shown; no setters or constructor are
 * declared here. An unset touid or uid reads 0, the int default.
 */
package com.ellara.app.universepage.bean;

import com.bytedance.bdtracker.SerializableBean;

/**
 * A comment shown under a community post (UniverseListBean "comment"): who wrote it (uid), whom it
 * answers (touid, the post author when it replies to the post) and the text. Not the reader's
 * danmaku bean com.bytedance.bdtracker.CommentBean. Serializable
 * because posts travel through Intents.
 */
public class CommentBean extends SerializableBean {
    private int uid;
    private int touid;
    private String content;

    public int getUid() {
        return uid;
    }

    public int getTouid() {
        return touid;
    }

    public String getContent() {
        return content;
    }
}
