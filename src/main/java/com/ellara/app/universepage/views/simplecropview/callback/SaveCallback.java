package com.ellara.app.universepage.views.simplecropview.callback;

import android.net.Uri;

/**
 * Result of CropImageView.save(...).execute: the uri the bitmap was written to.
 */
public interface SaveCallback {

    void onSuccess(Uri uri);

    void onError(Throwable e);
}
