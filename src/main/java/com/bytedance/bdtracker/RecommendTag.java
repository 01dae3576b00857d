/*
 * Mutable tab entry: an id and a title, set and read through accessors.
 */
package com.bytedance.bdtracker;

/**
 * A tab of the recommend page (v5/recommend "tags").
 */
public class RecommendTag extends BaseBean2 {
    private int rtagid;
    private String title;

    public int getRtagid() {
        return rtagid;
    }

    public void setRtagid(int rtagid) {
        this.rtagid = rtagid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
