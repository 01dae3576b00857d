/*
 * Builds and posts one notification, and every post uses id 1, so a new one replaces the one
 * shown. On Android O and later it registers a high-importance channel and builds a
 * Notification.Builder bound to it. Below O it uses NotificationCompat with the icon from the
 * app's ApplicationInfo. The NotificationManager is looked up lazily and cached. A static helper
 * reports whether a package owns the top running task or another listed task.
 */
package com.bytedance.bdtracker;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.ellara.app.R;

import java.util.List;

public class NotificationHelper extends ContextWrapper {

    /**
     * Channel creation and the O-and-later builder both use this id, so posts land in the channel
     * created here.
     */
    public static final String id = "channel_1";
    public static final String name = "消息推送";
    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        super(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        try {
            // Creating a channel whose id already exists adds no second channel, so this can run
            // before every post.
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            getNotificationManager().createNotificationChannel(channel);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private NotificationManager getNotificationManager() {
        // The lookup is cached after its first use, so later posts reuse one manager.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(Context context, String title, String body, PendingIntent pendingIntent) {
        try {
            return new Notification.Builder(context, id)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
        } catch (Exception e) {
            // Errors are passed to CommonUtils and the method yields null.
            CommonUtils.getException(e);
            return null;
        }
    }

    public NotificationCompat.Builder getNotification_25(Context context, String title, String body, PendingIntent pendingIntent) {
        try {
            return new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
        } catch (Exception e) {
            CommonUtils.getException(e);
            return null;
        }
    }

    public void sendNotification(Context context, String title, String body, PendingIntent pendingIntent) {
        try {
            Notification notification;
            // On O and later the channel is created before the notification is built and posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel();
                notification = getChannelNotification(context, title, body, pendingIntent).build();
                if (notification != null) {
                    getNotificationManager().notify(1, notification);
                }
            } else {
                // The pre-O path needs no channel and sets the icon from the passing context's
                // application info.
                notification = getNotification_25(context, title, body, pendingIntent).build();
                if (notification != null) {
                    getNotificationManager().notify(1, notification);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns 1 when the first listed task's top activity belongs to packageName, 2 when another
     * listed task matches, and 0 otherwise or on any exception.
     */
    public static int isAppAlive(Context context, String packageName) {
        int result = 0;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            // At most 20 tasks are requested, and on recent Android releases this call only lists
            // the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(20);
            //判断程序是否在栈顶
            if (taskInfos.get(0).topActivity.getPackageName().equals(packageName)) {
                return 1;
            } else {
                //判断程序是否在栈里
                boolean isAppRunning = true;
                // The loop scans every returned task, and any match sets the result to 2.
                for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
                    if (taskInfo.topActivity.getPackageName().equals(packageName)) {
                        isAppRunning = false;
                        result = 2;
                    }
                }
                if (isAppRunning) {
                    result = 0; //结束运行
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return result;


    }

}
