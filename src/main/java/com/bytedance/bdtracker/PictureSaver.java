/*
 * Keeps an optional Context from its constructor and offers savePicture, which takes a picture URL
 * and a name.
 */
package com.bytedance.bdtracker;

import android.content.Context;

public class PictureSaver {

    private Context context;

    public PictureSaver() {

    }

    public PictureSaver(Context context) {
        this.context = context;
    }

    public void savePicture(String url, String picName) {
    }
}
