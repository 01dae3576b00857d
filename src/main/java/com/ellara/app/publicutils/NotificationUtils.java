package com.ellara.app.publicutils;

import android.content.Context;

import com.bytedance.bdtracker.akb;

/**
 * The message-settings screen's name for the notification helper (akb).
 */
public class NotificationUtils {

    public static boolean isNotificationEnabled(Context context) {
        return akb.isNotificationEnabled(context);
    }

    public static void gotoSet(Context context) {
        akb.gotoSet(context);
    }
}
