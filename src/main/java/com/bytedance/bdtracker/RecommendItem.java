/*
 * One section of the recommend page, holding its layout data and items; items is the only field
 * that can be set.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * A section of the recommend page (v5/recommend "recommends").
 */
public class RecommendItem extends BaseBean2 {
    private int id;
    private String title;
    private String icon;
    private int col_count;
    /**
     * Starts null until it is filled or set.
     */
    private List<ListItemBean> items;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getCol_count() {
        return col_count;
    }

    public List<ListItemBean> getItems() {
        return items;
    }

    public void setItems(List<ListItemBean> items) {
        this.items = items;
    }
}
