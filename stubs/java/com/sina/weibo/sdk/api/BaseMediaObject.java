// Stand-in for the Sina Weibo SDK, which no registry serves.
// Common share-content fields; the title and link go to the Weibo app.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;

    /** The thumbnail is not kept: the stand-in sends text, title and link only. */
    public void setThumbImage(Bitmap bitmap) {
    }
}
