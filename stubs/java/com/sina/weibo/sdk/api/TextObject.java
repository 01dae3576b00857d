// Stand-in for the Sina Weibo SDK, which no registry serves.
// Text share content, sent to the Weibo app.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;

    public TextObject() {
    }
}
