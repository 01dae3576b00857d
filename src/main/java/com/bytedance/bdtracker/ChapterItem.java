package com.bytedance.bdtracker;

/**
 * One option of the batch chapter purchase (batch.json "items").
 */
public class ChapterItem extends BaseBean2 {
    private int id;
    private String title;
    private String price;
    // preselected option
    private boolean choose;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
