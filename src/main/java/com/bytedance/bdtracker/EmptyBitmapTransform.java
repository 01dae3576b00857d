/*
 * A Glide bitmap transformation whose transform step yields null rather than a bitmap and which
 * adds nothing to the cache key.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class EmptyBitmapTransform extends BitmapTransformation {


    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return null;
    }

    /**
     * No bytes are written, so this transformation leaves the disk cache key unchanged.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    
}
