// Stand-in for the Sina Weibo SDK, which no registry serves.
// Share result callbacks; the stand-in only ever calls onWbShareFail.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
