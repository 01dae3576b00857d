/*
 * Read-only config bean with no setters or constructor arguments, so its values come only from
 * parsing the config. Keys the config leaves out stay at Java defaults: 0 for id, width and
 * height, false for show and show_back, and null for the strings.
 */
package com.bytedance.bdtracker;

/**
 * A remote banner / activity config (my_suipian.json, recommend_banner.json, huodong.json).
 */
public class MineLuckyTypeBean extends BaseBean2 {
    private int id;
    // what a tap opens (see CommonUtils.onAllItemClick)
    private String type;
    private String title;
    private String url;
    private String banner;
    private String path;
    private boolean show;
    private boolean show_back;
    /**
     * Width and height are plain ints, and nothing here checks them, so a missing size reads as 0.
     */
    private int width;
    private int height;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getBanner() {
        return banner;
    }

    public String getPath() {
        return path;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isShow_back() {
        return show_back;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
