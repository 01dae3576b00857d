/*
 * Mutable FAQ entry made of a name, its content and a flag, all set through setters.
 */
package com.bytedance.bdtracker;

/**
 * A question and its answer in QuestionAdapter; show marks the item that opens a new section title.
 */
public class QuestionItem {
    private String name;
    private String content;
    /**
     * Defaults to false, so an item shows no heading unless the flag is set.
     */
    private boolean show;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

}
