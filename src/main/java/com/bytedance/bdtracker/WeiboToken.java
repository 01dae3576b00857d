package com.bytedance.bdtracker;

import android.content.Context;

import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * The Weibo token the Weibo SDK keeps after a login (uid and token).
 */
public class WeiboToken {

    public static Oauth2AccessToken readAccessToken(Context context) {
        return AccessTokenKeeper.readAccessToken(context);
    }
}
