// Stand-in for the Sina Weibo SDK, which no registry serves.
// A share message holder, sent to the Weibo app by WbShareHandler.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public BaseMediaObject mediaObject;

    public WeiboMultiMessage() {
    }
}
