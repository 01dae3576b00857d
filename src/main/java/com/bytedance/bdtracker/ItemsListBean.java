/*
 * Gson fills these private fields from keys of the same name. There are no setters, so the values
 * are read-only once parsed, and a key missing from the JSON leaves its field null.
 */
package com.bytedance.bdtracker;

/**
 * One tab of the remote theme (theme.json "main_list" / "fragment_list"): image URLs and title.
 */
public class ItemsListBean extends BaseBean2 {
    private String title;
    private String drawable;
    private String checkedDrawable;
    private String gifDrawable;
    private String fragmentDrawable;

    public String getTitle() {
        return title;
    }

    public String getDrawable() {
        return drawable;
    }

    public String getCheckedDrawable() {
        return checkedDrawable;
    }

    public String getGifDrawable() {
        return gifDrawable;
    }

    public String getFragmentDrawable() {
        return fragmentDrawable;
    }
}
