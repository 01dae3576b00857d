package com.bytedance.bdtracker;

/**
 * A comic of the tag filter result (v1/tag/filter).
 */
public class ClassifyListBean extends BaseBean2 {
    private int id;
    private String name;
    private String cover;
    private String latest_chapter_name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getLatest_chapter_name() {
        return latest_chapter_name;
    }
}
