package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * QQ login and share. This build carries no QQ SDK, so login is refused with a message and
 * shares end in the listener's onError; message 33 (QQ authorized) is never sent.
 */
public class aiu {
    private final Activity activity;

    public aiu(Activity activity, Handler handler) {
        this.activity = activity;
    }

    /**
     * The SDK instance would be created here; without the SDK there is nothing to prepare.
     */
    public void prepareShare() {
    }

    public void getAccessToken() {
        CommonUtils.showToastMessage(activity, "暂不支持QQ登录");
    }

    public void share2QQ(Activity activity, String title, String imgUrl, String url, String text, AuthListener listener) {
        shareUnavailable(activity, listener);
    }

    public void share2QQZone(Activity activity, String title, String imgUrl, String url, String text, AuthListener listener) {
        shareUnavailable(activity, listener);
    }

    /**
     * No QQ screen is ever started here, so no result belongs to this helper.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void shareUnavailable(Activity activity, AuthListener listener) {
        String msg = "暂不支持分享到QQ";
        CommonUtils.showToastMessage(activity != null ? activity : this.activity, msg);
        if (listener != null) {
            Bundle error = new Bundle();
            error.putString("msg", msg);
            listener.onError(error);
        }
    }
}
