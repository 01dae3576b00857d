/*
 * Read-only parsed comic of a special-topic page, with its author and tag list.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * A comic of a special-topic page (v1/s2019 "list").
 */
public class CartoonBean extends BaseBean2 {
    private int id;
    private String name;
    private String cover;
    private String description;
    private String latest_chapter_name;
    private Author author;
    /**
     * Both the field and its getter are named tag, so getTag() here overrides BaseBean2's version
     * and returns this list instead of null.
     */
    private List<TagBean> tag;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getLatest_chapter_name() {
        return latest_chapter_name;
    }

    public Author getAuthor() {
        return author;
    }

    public List<TagBean> getTag() {
        return tag;
    }
}
