/*
 * Mutable tab record with an id, a display name and a selection flag. The screen flips choose
 * through setChoose to mark the tab that is selected. choose is false until it is set.
 */
package com.bytedance.bdtracker;

/**
 * A tab of the recommended feed; choose marks the selected tab and is kept by the screen.
 */
public class TabBean extends SerializableBean {
    private int id;
    private String name;
    private boolean choose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
