// Stand-in for the Sina Weibo SDK, which no registry serves.
// shareMessage starts the Weibo app's share screen for a result with the message's text, title and
// link, or posts onWbShareFail to the main thread when the Weibo app isn't installed. doResultIntent
// turns the intent the Weibo app returns (share_result 0 success, 1 cancelled, else failed) into the
// callback.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private static final int REQUEST_SHARE = 32974;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** There is no Weibo client to register with. */
    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!WbSdk.isWbInstall(activity)) {
            if (activity instanceof WbShareCallback) {
                WbShareCallback callback = (WbShareCallback) activity;
                new Handler(Looper.getMainLooper()).post(callback::onWbShareFail);
            }
            return;
        }
        Intent intent = new Intent(WbSdk.WEIBO_PACKAGE + ".action.SHARE").setPackage(WbSdk.WEIBO_PACKAGE);
        if (message.textObject != null) {
            intent.putExtra("text", message.textObject.text);
        }
        if (message.mediaObject != null) {
            intent.putExtra("title", message.mediaObject.title);
            intent.putExtra("url", message.mediaObject.actionUrl);
        }
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    /** An intent without share_result is no answer to a share and is left alone. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra("share_result")) {
            return;
        }
        int result = intent.getIntExtra("share_result", -1);
        if (result == 0) {
            callback.onWbShareSuccess();
        } else if (result == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
