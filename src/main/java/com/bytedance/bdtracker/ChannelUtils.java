package com.bytedance.bdtracker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * App, channel and system facts sent with every request, and the unread mark of system
 * messages.
 */
public class ChannelUtils {
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "default";
    // Last system-message count the server reported, and the count the user has read up to.
    private static final String SETTING_SYSTEM_SEEN = "setting_system_message_seen";
    private static final String SETTING_SYSTEM_READ = "setting_system_message_read";

    /**
     * The build's channel (manifest meta-data UMENG_CHANNEL), "default" when the build has none;
     * it also names the ad config file.
     */
    public static String getChannelName(Context context) {
        if (TextUtils.isEmpty(AppConfig.CHANNELNAME)) {
            String channel = getChannelNameTwo(context);
            AppConfig.CHANNELNAME = TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
        }
        return AppConfig.CHANNELNAME;
    }

    /**
     * The channel as written in the manifest, "" when absent; stored once as the install channel.
     */
    public static String getChannelNameTwo(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(CHANNEL_META_KEY);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return "";
    }

    public static String getSystemModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Unread system messages. With markRead false it records the server's count from bean and
     * returns how many are newer than the read mark; with markRead true (the system message list
     * was opened) it moves the read mark to the last recorded count and returns 0.
     */
    public static int system(UserInfoBean bean, boolean markRead) {
        try {
            if (markRead) {
                saveSetting(SETTING_SYSTEM_READ, String.valueOf(readInt(SETTING_SYSTEM_SEEN)));
                return 0;
            }
            if (bean == null) {
                return 0;
            }
            int count = bean.getSystem();
            saveSetting(SETTING_SYSTEM_SEEN, String.valueOf(count));
            int read = readInt(SETTING_SYSTEM_READ);
            // A count below the mark means the server's list shrank; start over from it.
            if (count < read) {
                saveSetting(SETTING_SYSTEM_READ, String.valueOf(count));
                return 0;
            }
            return count - read;
        } catch (Exception e) {
            CommonUtils.getException(e);
            return 0;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            CommonUtils.getException(e);
            return null;
        }
    }

    private static int readInt(String key) {
        Announcement setting = SettingDbUtil.queryReadHistoryOneBean(key);
        if (setting == null || TextUtils.isEmpty(setting.getContent())) {
            return 0;
        }
        try {
            return Integer.parseInt(setting.getContent());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void saveSetting(String key, String value) {
        Announcement setting = SettingDbUtil.queryReadHistoryOneBean(key);
        if (setting == null) {
            SettingDbUtil.setSettingBean(key, value, true);
        } else {
            setting.setContent(value);
            SettingDbUtil.updateBean(setting);
        }
    }
}
