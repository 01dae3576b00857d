/*
 * Gives the PhotoView library's zoomable image view the LoadImageView type, with its three
 * standard view constructors and no behaviour of its own.
 */
package com.ellara.app.mainpage.reading;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable page image of page mode: the served PhotoView library (pinch and double-tap zoom,
 * view taps) as the reader's LoadImageView.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView implements LoadImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
