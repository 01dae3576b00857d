package com.bytedance.bdtracker;

/**
 * The comic of a bookshelf entry (ReadState "comic").
 */
public class ComicSummary extends BaseBean2 {
    private int id;
    private String name;
    private String cover;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
