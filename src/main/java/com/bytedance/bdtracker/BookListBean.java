/*
 * Mutable holder filled through its setters by the screen that groups book lists, so every field
 * is 0 or null until it is set. Both lists are stored by reference, not copied.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * One group of the "my book lists" screen (created / collected). Built locally, not parsed.
 */
public class BookListBean {
    private int id;
    private String title;
    private int col_count;
    private List<BookBanner> items;
    // shown instead of items when the user has none of their own
    private List<BookBanner> otherItems;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCol_count() {
        return col_count;
    }

    public void setCol_count(int col_count) {
        this.col_count = col_count;
    }

    public List<BookBanner> getItems() {
        return items;
    }

    /**
     * Keeps the list as given, so later changes to it show up here without another setItems call.
     */
    public void setItems(List<BookBanner> items) {
        this.items = items;
    }

    public List<BookBanner> getOtherItems() {
        return otherItems;
    }

    public void setOtherItems(List<BookBanner> otherItems) {
        this.otherItems = otherItems;
    }
}
