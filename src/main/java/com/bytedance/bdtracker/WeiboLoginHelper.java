/*
 * Builds the SDK's SsoHandler for one activity and runs the authorize flow through it.
 * getAccessToken starts the flow; the listener then either stores a usable token and signals the
 * handler, or shows a toast for a bad token, a cancel or a failure.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Weibo login through the Weibo SDK. An authorized token is stored with AccessTokenKeeper and
 * reported to the screen's handler as message 49. The Weibo app answers through the screen's
 * onActivityResult, which hands the result on here.
 */
public class WeiboLoginHelper {
    public static final int MSG_WEIBO_AUTHORIZED = 49;
    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    private final Activity activity;
    private final Handler handler;
    private final SsoHandler ssoHandler;

    public WeiboLoginHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // The SDK is installed with the app key, the redirect URL and scope "all" before the
        // SsoHandler is created from the same activity.
        WbSdk.install(activity, new AuthInfo(activity, APP_KEY, REDIRECT_URL, "all"));
        ssoHandler = new SsoHandler(activity);
    }

    public void getAccessToken() {
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                // A success reply with no uid or no token counts as a failure: nothing is stored
                // and the handler is not signalled.
                if (TextUtils.isEmpty(token.getUid()) || TextUtils.isEmpty(token.getToken())) {
                    CommonUtils.showToastMessage(activity, "微博授权失败");
                    return;
                }
                AccessTokenKeeper.writeAccessToken(activity, token);
                // A null handler is allowed; the token is then stored without any message being
                // sent.
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_WEIBO_AUTHORIZED);
                }
            }

            @Override
            public void cancel() {
                CommonUtils.showToastMessage(activity, "取消授权");
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                CommonUtils.showToastMessage(activity, errorMessage.getErrorMessage());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the screen's onActivityResult; without it, the listener given to
        // authorize never receives the Weibo app's reply.
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
}
