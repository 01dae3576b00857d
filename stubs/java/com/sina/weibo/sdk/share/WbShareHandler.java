// Stand-in for the Sina Weibo SDK, which no registry serves.
// Every share fails: onWbShareFail is posted to the main thread if the Activity listens.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** There is no Weibo client to register with. */
    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (activity instanceof WbShareCallback) {
            WbShareCallback callback = (WbShareCallback) activity;
            new Handler(Looper.getMainLooper()).post(callback::onWbShareFail);
        }
    }

    /** No share was ever started, so no result can arrive here. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
