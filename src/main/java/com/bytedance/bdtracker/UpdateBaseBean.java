/*
 * Gson fills these four read-only fields from the reply's keys of the same names. There are no
 * setters, so the screens only read it.
 */
package com.bytedance.bdtracker;

/**
 * A news article (v1/news/detail); content is HTML.
 */
public class UpdateBaseBean extends BaseBean2 {
    private int id;
    private String title;
    private String content;
    private String publish_at;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublish_at() {
        return publish_at;
    }
}
