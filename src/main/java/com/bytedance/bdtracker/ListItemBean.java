/*
 * Gson-filled item with getters only. Keys missing from the JSON leave the strings, author and
 * tags null and id at 0, so callers check before use.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * An item of a recommend section (comic or book list).
 */
public class ListItemBean extends BaseBean2 {
    private int id;
    private String type;
    private String title;
    private String cover;
    private Author author;
    private List<TagBean> tags;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public Author getAuthor() {
        return author;
    }

    public List<TagBean> getTags() {
        return tags;
    }
}
