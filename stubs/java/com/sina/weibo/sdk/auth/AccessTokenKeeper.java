// Stand-in for the Sina Weibo SDK, which no registry serves.
// Nothing is ever stored, so the token read back has an empty uid and token.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenKeeper {

    private AccessTokenKeeper() {
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        return new Oauth2AccessToken("", "");
    }
}
