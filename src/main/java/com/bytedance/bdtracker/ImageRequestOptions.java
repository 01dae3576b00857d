/*
 * RequestOptions subclass whose apply keeps the subclass type, so a chain of option calls can be
 * assigned straight back to an ImageRequestOptions variable.
 */
package com.bytedance.bdtracker;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions type ImageRequestManager stores (the generated GlideOptions).
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // RequestOptions copies itself with Object.clone, so the result keeps this type.
        return (ImageRequestOptions) super.apply(options);
    }
}
