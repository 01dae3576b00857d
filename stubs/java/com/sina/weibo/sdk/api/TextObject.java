// Stand-in for the Sina Weibo SDK, which no registry serves.
// Text share content; never sent, since sharing always fails.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;

    public TextObject() {
    }
}
