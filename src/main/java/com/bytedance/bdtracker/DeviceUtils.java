/*
 * Resolves one stable device id and caches it in a static field, so later calls return the cache
 * without touching the system or preferences. The method is synchronized, so two threads cannot
 * each create and store a different random id on first use.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id sent as "uuid" with every request.
 */
public class DeviceUtils {
    private static final String PREFS = "device_info";
    private static final String KEY_UUID = "uuid";
    private static String cachedId;

    /**
     * ANDROID_ID when the system has a usable one, else a random id kept in preferences so it
     * stays the same between launches.
     */
    public static synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String id = null;
        try {
            id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        // 9774d56d682e549c is the id every device of one broken Android 2.2 batch reports.
        if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_UUID, null);
            if (TextUtils.isEmpty(id)) {
                // The result is 32 hex characters: the UUID text with its four dashes removed.
                id = UUID.randomUUID().toString().replace("-", "");
                // apply writes in the background, but the id is cached in memory right after, so
                // later calls in this process never depend on the write having finished.
                prefs.edit().putString(KEY_UUID, id).apply();
            }
        }
        cachedId = id;
        return id;
    }
}
