/*
 * Row holder whose only mutable field is is_focus, so a follow or unfollow can flip it in place
 * without replacing the row.
 */
package com.bytedance.bdtracker;

/**
 * A row of a fans or follow list: the user id, and whether the signed-in user follows that user.
 */
public class FanItemBean extends SerializableBean {
    private int id;
    private boolean is_focus;

    public int getId() {
        return id;
    }

    public boolean isIs_focus() {
        return is_focus;
    }

    public void setIs_focus(boolean is_focus) {
        this.is_focus = is_focus;
    }
}
