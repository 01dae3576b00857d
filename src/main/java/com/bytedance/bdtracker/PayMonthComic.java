/*
 * Read-only comic bean. author and tags are nested beans parsed from the same object, and like the
 * strings they may be null when the reply leaves them out.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * A comic of a VIP page section.
 */
public class PayMonthComic extends BaseBean2 {
    private int id;
    private String name;
    private String cover;
    private String description;
    private String latest_chapter_name;
    private String flag_img_url;
    private Author author;
    private List<TagBean> tags;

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

    public String getFlag_img_url() {
        return flag_img_url;
    }

    public Author getAuthor() {
        return author;
    }

    public List<TagBean> getTags() {
        return tags;
    }
}
