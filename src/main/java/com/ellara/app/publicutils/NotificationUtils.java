/*
 * Keeps no state: both static methods pass the given Context to the NotificationPermission method
 * of the same name, and the first returns its answer unchanged.
 */
package com.ellara.app.publicutils;

import android.content.Context;

import com.bytedance.bdtracker.NotificationPermission;

/**
 * The message-settings screen's name for the notification helper (NotificationPermission).
 */
public class NotificationUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationPermission.isNotificationEnabled(context);
    }

    public static void gotoSet(Context context) {
        NotificationPermission.gotoSet(context);
    }
}
