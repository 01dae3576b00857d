// Stand-in for the Sina Weibo SDK, which no registry serves.
// App credentials; they are accepted and ignored, since the Weibo app here asks for none.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
