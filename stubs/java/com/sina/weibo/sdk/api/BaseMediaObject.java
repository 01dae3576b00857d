// Stand-in for the Sina Weibo SDK, which no registry serves.
// Common share-content fields; nothing is sent, since sharing always fails.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;

    /** The thumbnail is not kept: it would never be sent. */
    public void setThumbImage(Bitmap bitmap) {
    }
}
