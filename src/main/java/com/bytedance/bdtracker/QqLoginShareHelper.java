/*
 * Wraps one lazily created Tencent client for login and for two kinds of share. Each request first
 * ensures the client exists, then stores its listener in pending before handing it to the SDK. The
 * screen later forwards onActivityResult, which replays the QQ reply to that listener. Only the
 * latest request's listener is kept, so starting a new request replaces the one still waiting.
 * Login results go to the handler; share results go to the caller's AuthListener.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * QQ login and share through the QQ open SDK. A login stores the openid and access token where
 * QqToken reads them and sends message 33 to the screen's handler. The QQ app answers through the
 * screen's onActivityResult, which hands the result on here.
 */
public class QqLoginShareHelper {
    public static final int MSG_QQ_AUTHORIZED = 33;
    private static final String APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Used for the login call, its toasts and the application context; the share calls take their
     * own activity.
     */
    private final Activity activity;
    private final Handler handler;
    private Tencent tencent;
    // the listener of the request the QQ app answers next
    private IUiListener pending;

    public QqLoginShareHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Creates the client on first use and reuses it afterwards. Every request path calls this
     * first, so tencent is never null when it is used.
     */
    public void prepareShare() {
        if (tencent == null) {
            tencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
        }
    }

    public void getAccessToken() {
        prepareShare();
        pending = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The login reply is a JSON object carrying openid and access_token. If either is
                // missing, the method stops here with a toast and stores nothing.
                JSONObject token = (JSONObject) response;
                if (TextUtils.isEmpty(token.optString("openid")) || TextUtils.isEmpty(token.optString("access_token"))) {
                    CommonUtils.showToastMessage(activity, "QQ授权失败");
                    return;
                }
                // The token is saved before the handler is told, so the screen can read it right
                // away through QqToken.
                QqToken.writeAccessToken(activity, token);
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_QQ_AUTHORIZED);
                }
            }

            @Override
            public void onError(UiError error) {
                CommonUtils.showToastMessage(activity, error.errorMessage);
            }

            @Override
            public void onCancel() {
                CommonUtils.showToastMessage(activity, "取消授权");
            }
        };
        tencent.login(activity, "all", pending);
    }

    /**
     * Uses the default share type: a link card with title, summary, target URL and one image URL.
     */
    public void share2QQ(Activity activity, String title, String imgUrl, String url, String text, AuthListener listener) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, text);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
        prepareShare();
        pending = shareListener(activity, listener);
        tencent.shareToQQ(activity, params, pending);
    }

    public void share2QQZone(Activity activity, String title, String imgUrl, String url, String text, AuthListener listener) {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, text);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        // Qzone takes a list of image URLs. An empty imgUrl leaves the list empty instead of
        // adding a blank entry.
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(imgUrl)) {
            images.add(imgUrl);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        prepareShare();
        pending = shareListener(activity, listener);
        tencent.shareToQzone(activity, params, pending);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before any request has been made there is no listener, and the result is dropped.
        if (pending != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, pending);
        }
    }

    private IUiListener shareListener(final Activity activity, final AuthListener listener) {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (listener != null) {
                    listener.onSuccess(new Bundle());
                }
            }

            @Override
            public void onError(UiError error) {
                // Prefers the activity passed to the share call; the helper's own activity covers
                // a null one.
                CommonUtils.showToastMessage(activity != null ? activity : QqLoginShareHelper.this.activity, error.errorMessage);
                if (listener != null) {
                    Bundle data = new Bundle();
                    // The SDK's error text reaches the listener under the key "msg", while success
                    // and cancel send empty bundles.
                    data.putString("msg", error.errorMessage);
                    listener.onError(data);
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel(new Bundle());
                }
            }
        };
    }
}
