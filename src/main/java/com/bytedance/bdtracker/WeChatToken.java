/*
 * writeAccessToken copies the token reply's fields into one private preferences file.
 * readAccessToken rebuilds an instance from that file holding only openid and access_token.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The WeChat OAuth token (reply of sns/oauth2/access_token), kept in preferences.
 */
public class WeChatToken {
    private static final String PREFS = "com_weixin_sdk_android";

    private final String openid;
    private final String access_token;

    private WeChatToken(String openid, String access_token) {
        this.openid = openid;
        this.access_token = access_token;
    }

    public static void writeAccessToken(Context context, JSONObject token) {
        if (context == null || token == null) {
            return;
        }
        // optString gives an empty string for a missing key, so absent fields are stored as empty.
        // expires_at is absolute: expires_in 7200 written at time t is stored as t + 7,200,000 ms,
        // and a missing expires_in gives 0, so the token counts as expired at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("openid", token.optString("openid"))
                .putString("access_token", token.optString("access_token"))
                .putString("refresh_token", token.optString("refresh_token"))
                .putString("unionid", token.optString("unionid"))
                .putLong("expires_at", System.currentTimeMillis() + token.optLong("expires_in") * 1000)
                .apply();
    }

    public static WeChatToken readAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Before any write, both values come back as empty strings, never null.
        return new WeChatToken(prefs.getString("openid", ""), prefs.getString("access_token", ""));
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
