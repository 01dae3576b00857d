package com.bytedance.bdtracker;

/**
 * A comic of a VIP page section (ComicSection "data").
 */
public class ComicItem extends BaseBean2 {
    private int id;
    private String name;
    private String cover;
    private String latest_chapter_name;
    private int remain_day;
    // diamonds a VIP saves on it
    private int vip_save;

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

    public int getRemain_day() {
        return remain_day;
    }

    public int getVip_save() {
        return vip_save;
    }
}
