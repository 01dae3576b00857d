/*
 * Holds an item's id, title and image address, all read-only here; choose alone has a setter, so
 * the selected mark is the only value callers can change on an item.
 */
package com.bytedance.bdtracker;

/**
 * A VIP avatar frame or privilege (vip list "widget" / "privilege").
 */
public class WidgetItem extends BaseBean2 {
    private int id;
    private String title;
    private String img;
    private boolean choose;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
