/*
 * Adds only constructors and the getBitmaps alias on top of BaseListAdapter; the handler
 * constructor hands the handler up, where it is dropped.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Base of the shelf, history, search and category adapters, which their hosts build with or
 * without a handler.
 */
public abstract class BaseHandlerAdapter<T> extends BaseListAdapter<T> {

    public BaseHandlerAdapter(Context context) {
        super(context);
    }

    public BaseHandlerAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * Cover of a fixed-size cell: same as getBitmapTwo.
     */
    public void getBitmaps(ImageView iv, String url, int size, int bg, int bgTwo, int width, int height) {
        // Forwards unchanged, so width and height override the decode size only when both are
        // positive, and bgTwo is ignored further down.
        getBitmapTwo(iv, url, size, bg, bgTwo, width, height);
    }
}
