/*
 * Mutable holder of one PK option, set and read only through its accessors. Every field starts as
 * 0 or null until a setter fills it.
 */
package com.bytedance.bdtracker;

/**
 * One of the two picture options being edited for a PK vote: url is the local image, content its
 * caption.
 */
public class PkItem {
    private int id;
    private String title;
    private String url;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
