package com.bytedance.bdtracker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Launcher icon badge (Huawei/Honor launchers take the count through their content provider).
 */
public class LauncherBadge {
    /**
     * Count the badge currently shows.
     */
    public static int showNumber = 0;

    /**
     * Forgets the shown count; callers then push 0 to the launcher with setHuaweiBadge.
     */
    public static void resetShowNumber() {
        showNumber = 0;
    }

    /**
     * Sets the badge number; other launchers have no such provider, and the call is then a no-op.
     */
    public static void setHuaweiBadge(int count, Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName component = launch == null ? null : launch.getComponent();
            if (component == null) {
                return;
            }
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", component.getClassName());
            extra.putInt("badgenumber", Math.max(0, count));
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
            showNumber = Math.max(0, count);
        } catch (Exception e) {
            // Not a Huawei launcher.
        }
    }
}
