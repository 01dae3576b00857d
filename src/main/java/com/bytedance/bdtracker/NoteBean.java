/*
 * Read-only post bean with no setters; fields the reply omits stay 0 or null.
 */
package com.bytedance.bdtracker;

/**
 * The post a comment notice refers to, as the notices reply gives it in its "notes" map.
 */
public class NoteBean extends SerializableBean {
    private int id;
    private int uid;
    private String content;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }
}
