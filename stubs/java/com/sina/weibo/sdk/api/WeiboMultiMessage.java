// Stand-in for the Sina Weibo SDK, which no registry serves.
// A share message holder; it is never sent, since sharing always fails.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public BaseMediaObject mediaObject;

    public WeiboMultiMessage() {
    }
}
