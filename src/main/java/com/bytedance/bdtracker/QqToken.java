/*
 * Stores the QQ login token in private shared preferences and reads it back as a new immutable
 * instance.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The QQ token (openid and access token) kept after a QQ login by QqLoginShareHelper.
 */
public class QqToken {
    private static final String PREFS = "com_tencent_qq_sdk_android";

    private final String openid;
    private final String access_token;

    private QqToken(String openid, String access_token) {
        this.openid = openid;
        this.access_token = access_token;
    }

    public static void writeAccessToken(Context context, JSONObject token) {
        // expires_in is in seconds and becomes an absolute time in milliseconds: 7200 gives now
        // plus 7,200,000. apply() writes in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("openid", token.optString("openid"))
                .putString("access_token", token.optString("access_token"))
                .putLong("expires_at", System.currentTimeMillis() + token.optLong("expires_in") * 1000)
                .apply();
    }

    public static QqToken readAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Missing keys fall back to empty strings, and the stored expiry is not read back.
        return new QqToken(prefs.getString("openid", ""), prefs.getString("access_token", ""));
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
