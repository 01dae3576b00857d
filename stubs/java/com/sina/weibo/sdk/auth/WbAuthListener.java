// Stand-in for the Sina Weibo SDK, which no registry serves.
// The answer of the Weibo app to an authorization.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
