// Stand-in for the Sina Weibo SDK, which no registry serves.
// install does nothing; sharing through this build always fails.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo authInfo) {
    }
}
