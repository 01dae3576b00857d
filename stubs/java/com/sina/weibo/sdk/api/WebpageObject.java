// Stand-in for the Sina Weibo SDK, which no registry serves.
// Web page share content; its defaultText is not sent (the text object carries the same).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {

    public String defaultText;

    public WebpageObject() {
    }
}
