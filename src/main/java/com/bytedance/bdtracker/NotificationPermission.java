/*
 * isNotificationEnabled is the check, and OpenNotificationSetting uses it to choose between the
 * prompt screen and the caller's callback. gotoSet opens the system settings and falls back to the
 * app details page. Nothing here keeps state.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Notification permission: ask for it, check it, open the system page for it.
 */
public class NotificationPermission {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * With notifications off, shows the prompt screen (which records when it was shown); with them
     * on, runs whenEnabled if given.
     */
    public static void OpenNotificationSetting(Activity activity, Runnable whenEnabled) {
        // With a null activity nothing is shown and whenEnabled never runs.
        if (activity == null) {
            return;
        }
        if (!isNotificationEnabled(activity)) {
            CommonUtils.toNotificationDialogActivity(activity);
        } else if (whenEnabled != null) {
            whenEnabled.run();
        }
    }

    /**
     * Opens this app's notification settings, or its app details page where that screen is
     * missing.
     */
    public static void gotoSet(Context context) {
        Intent intent = new Intent();
        // From API 26 the public action and EXTRA_APP_PACKAGE are used. Older versions get the
        // same action as a literal string, because that constant does not exist there, plus the
        // "app_package" and "app_uid" extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If no screen handles the intent, startActivity throws and the app details page for this
        // package is tried instead.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            if (!(context instanceof Activity)) {
                details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // If the fallback also fails, the exception goes to CommonUtils.getException and no
            // screen opens.
            try {
                context.startActivity(details);
            } catch (Exception e1) {
                CommonUtils.getException(e1);
            }
        }
    }
}
