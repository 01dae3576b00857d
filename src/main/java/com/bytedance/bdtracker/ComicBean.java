package com.bytedance.bdtracker;

import java.util.List;

/**
 * Comic summary carried by update-list rows, @me messages and community posts.
 */
public class ComicBean extends BaseBean2 {
    private int id;
    private String name;
    private String title;
    private String cover;
    private String status_img;
    private List<TagBean> tags;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getStatus_img() {
        return status_img;
    }

    public List<TagBean> getTags() {
        return tags;
    }
}
