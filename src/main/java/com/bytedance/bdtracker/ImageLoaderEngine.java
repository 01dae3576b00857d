/*
 * Implements the picker's two image calls on top of ImageLoader; each builds one Glide request and
 * loads the result into the given ImageView.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.ellara.app.universepage.zhihu.matisse.engine.ImageEngine;

/**
 * Picker image engine on the app's ImageLoader (Glide).
 */
public class ImageLoaderEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap decodes a single still bitmap, so an animated image shows as a still thumbnail.
        // override(resize, resize) with centerCrop fills a square: a resize of 200 gives a 200x200
        // crop of the image's middle.
        ImageLoader.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // fitCenter keeps the aspect ratio within resizeX by resizeY, and HIGH priority puts this
        // full-view load ahead of normal-priority loads in Glide's queue.
        ImageLoader.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }
}
