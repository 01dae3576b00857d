/*
 * Gson-filled banner. When the show key is absent, isShow() returns false, and img is null.
 */
package com.bytedance.bdtracker;

/**
 * An activity banner of the Mine page (my/activity/android.json).
 */
public class MainBarBaseBean extends BaseBean2 {
    private String img;
    private boolean show;

    public String getImg() {
        return img;
    }

    public boolean isShow() {
        return show;
    }
}
