/*
 * Contract through which the picker draws images with the app's loader: loadThumbnail takes one
 * size and a placeholder for small previews, and loadImage takes separate width and height.
 */
package com.ellara.app.universepage.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads picked images into views, so the app's own image loader draws previews.
 */
public interface ImageEngine {

    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
