package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Weibo login. A stored Weibo token is reported to the screen's handler as message 49; this
 * build's Weibo SDK cannot authorize, so without a token the user is told Weibo login is
 * unavailable.
 */
public class ais {
    public static final int MSG_WEIBO_AUTHORIZED = 49;
    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    private final Activity activity;
    private final Handler handler;

    public ais(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        WbSdk.install(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, "all"));
    }

    public void getAccessToken() {
        Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(activity);
        if (token != null && !TextUtils.isEmpty(token.getUid()) && !TextUtils.isEmpty(token.getToken())) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_WEIBO_AUTHORIZED);
            }
            return;
        }
        CommonUtils.showToastMessage(activity, "暂不支持微博登录");
    }

    /**
     * No Weibo authorization screen is ever started here, so no result belongs to this helper.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
