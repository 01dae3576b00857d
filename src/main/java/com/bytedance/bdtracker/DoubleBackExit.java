/*
 * Keeps the time of the last Back press per instance. Returning true from onKeyUp tells Android
 * the key was handled, so Back never reaches the default finish behaviour.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.KeyEvent;

import com.ellara.app.BaseYZKApplication;

/**
 * "Press back again to exit" for the main screen.
 */
public class DoubleBackExit {
    private static final long EXIT_INTERVAL = 2000;
    private final Activity activity;
    /**
     * Starting at 0 makes the first press always count as a first press, because now minus 0 is
     * far above two seconds.
     */
    private long lastBackTime = 0;

    public DoubleBackExit(Activity activity) {
        this.activity = activity;
    }

    /**
     * Consumes Back: the first press shows a hint, a second press within two seconds closes every
     * screen of the app. Other keys are left to the activity.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = System.currentTimeMillis();
        // A gap of strictly more than 2000 ms starts a new pair, so a press at exactly 2000 ms
        // still exits. The timestamp is only reset on a first press.
        if (now - lastBackTime > EXIT_INTERVAL) {
            lastBackTime = now;
            CommonUtils.showToastMessage(activity, "再按一次退出程序");
        } else {
            BaseYZKApplication.getInstance().exit();
            activity.finish();
        }
        return true;
    }
}
