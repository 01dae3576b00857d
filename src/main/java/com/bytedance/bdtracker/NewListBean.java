/*
 * News-item bean in which only id has a setter. The other fields keep the values parsed from the
 * reply, and cover may be null or hold any number of image strings.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * A news item (v1/news/list).
 */
public class NewListBean extends BaseBean2 {
    // -1 marks the local ad row
    private int id;
    private String title;
    private List<String> cover;
    private String publish_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getCover() {
        return cover;
    }

    public String getPublish_at() {
        return publish_at;
    }
}
