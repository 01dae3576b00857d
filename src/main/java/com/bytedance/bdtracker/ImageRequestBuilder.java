/*
 * Subclasses Glide's RequestBuilder so that each overridden chained call returns
 * ImageRequestBuilder instead of the base type. Each override calls the RequestBuilder method and
 * casts the result. The cast holds because the base methods return either this builder or a clone
 * of it, and a clone keeps its runtime class. downloadOnly goes through getDownloadOnlyRequest,
 * which builds a File-typed copy of this builder. Base methods that are not overridden here still
 * return plain RequestBuilder and end the narrow typing.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Glide RequestBuilder created by ImageRequestManager (the generated GlideRequest). The chained
 * calls return this type, so a chain stays an ImageRequestBuilder to the end.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Copy constructor: it takes over the other builder's model and options under a new transcode
     * class, as the download-only File request needs.
     */
    ImageRequestBuilder(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Package-private, so fresh builders can only be created from inside this package.
     */
    ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * downloadOnly(...) starts from this copy, so the file request keeps this builder's model and
     * options.
     */
    @Override
    @CheckResult
    @NonNull
    protected ImageRequestBuilder<File> getDownloadOnlyRequest() {
        // DOWNLOAD_ONLY_OPTIONS is applied after the copy is made, so its settings replace any
        // matching options carried over from this builder.
        return new ImageRequestBuilder<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Stores the model on this builder and returns the same chain narrowed to
        // ImageRequestBuilder.
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this builder's own; for a setting present in both, the
        // later value replaces the earlier one.
        return (ImageRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        return (ImageRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> options) {
        return (ImageRequestBuilder<TranscodeType>) super.transition(options);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // The bitmap transformation applies to this request only, and the result is narrowed back
        // so later chained calls keep the subclass.
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> format(@NonNull DecodeFormat format) {
        return (ImageRequestBuilder<TranscodeType>) super.format(format);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> dontAnimate() {
        return (ImageRequestBuilder<TranscodeType>) super.dontAnimate();
    }
}
