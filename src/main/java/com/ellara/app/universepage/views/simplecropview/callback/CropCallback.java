package com.ellara.app.universepage.views.simplecropview.callback;

import android.graphics.Bitmap;

/**
 * Result of CropImageView.crop(...).execute: the part of the image inside the frame.
 */
public interface CropCallback {

    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
