package com.bytedance.bdtracker;

/**
 * A text option being edited for a choice vote; the title is what gets sent.
 */
public class ChooseItem {
    private String title;
    private String content;
    private boolean add;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
