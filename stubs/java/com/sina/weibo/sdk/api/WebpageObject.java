// Stand-in for the Sina Weibo SDK, which no registry serves.
// Web page share content; never sent, since sharing always fails.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {

    public String defaultText;

    public WebpageObject() {
    }
}
