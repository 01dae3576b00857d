package com.ellara.app.universepage.views.simplecropview.callback;

/**
 * Result of CropImageView.load(...).execute: the image is shown, or it could not be read.
 */
public interface LoadCallback {

    void onSuccess();

    void onError(Throwable e);
}
