// Stand-in for the Sina Weibo SDK, which no registry serves.
// Share result callbacks, called by WbShareHandler.doResultIntent, or onWbShareFail without the Weibo app.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
