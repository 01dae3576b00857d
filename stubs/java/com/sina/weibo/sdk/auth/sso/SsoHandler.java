// Stand-in for the Sina Weibo SDK, which no registry serves.
// Authorization through the Weibo app: authorize starts its authorise screen for a result, or fails
// when it isn't installed; authorizeCallBack turns the intent it returns (uid and access_token, or
// error_msg) into the listener's callback, and a cancelled result into cancel.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    private static final int REQUEST_AUTHORIZE = 32973;

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        if (!WbSdk.isWbInstall(activity)) {
            listener.onFailure(new WbConnectErrorMessage("请您先安装微博客户端"));
            return;
        }
        Intent intent = new Intent(WbSdk.WEIBO_PACKAGE + ".action.AUTHORIZE").setPackage(WbSdk.WEIBO_PACKAGE);
        activity.startActivityForResult(intent, REQUEST_AUTHORIZE);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_AUTHORIZE || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.cancel();
        } else if (data.hasExtra("error_msg")) {
            listener.onFailure(new WbConnectErrorMessage(data.getStringExtra("error_msg")));
        } else {
            listener.onSuccess(new Oauth2AccessToken(data.getStringExtra("uid"), data.getStringExtra("access_token")));
        }
    }
}
