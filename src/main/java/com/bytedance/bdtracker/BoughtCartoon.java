/*
 * Read-only parsed row: type decides what a tap opens, and the other fields fill the cell's cover,
 * title, author and chapter text.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * A comic row of the ranking, more, purchased and auto-buy lists.
 */
public class BoughtCartoon extends BaseBean2 {
    private int id;
    // "album" rows open a book list, every other row a comic
    private String type;
    private String name;
    private String cover;
    /**
     * Null when the reply has no author, so the author's nickname must be read behind a null
     * check.
     */
    private Author author;
    private int chap_cnt;
    private String latest_chapter_name;
    /**
     * Parsed under the key tags, so it does not override BaseBean2.getTag(), which stays null for
     * this bean.
     */
    private List<TagBean> tags;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public Author getAuthor() {
        return author;
    }

    public int getChap_cnt() {
        return chap_cnt;
    }

    public String getLatest_chapter_name() {
        return latest_chapter_name;
    }

    public List<TagBean> getTags() {
        return tags;
    }
}
