/*
 * Checks a picked image in two passes: first its byte length from the content resolver, then its
 * pixel size from a bounds-only decode. Each pass either returns a message string, which rejects
 * the image, or falls through; a final null lets the image in.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ellara.app.universepage.zhihu.matisse.filter.Filter;

import java.io.InputStream;

/**
 * Picker rule: the picture must be at least minWidth x minHeight pixels and at most maxSize
 * bytes. A picture whose size cannot be read is let through.
 */
public class ImageSizeFilter extends Filter {

    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public ImageSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    public String filter(Context context, Uri uri) {
        // -1 stays when the length cannot be read, and -1 is never greater than a non-negative
        // maxSize, so the byte check then passes.
        long length = -1;
        try {
            AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            if (fd != null) {
                length = fd.getLength();
                fd.close();
            }
        } catch (Exception e) {
        }
        if (length > maxSize) {
            // maxSize / (K * K) is integer division, so any fraction is dropped from the number
            // shown in the message.
            return "图片大小不能超过" + (maxSize / (K * K)) + "M";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the width and height are read into options, so no pixel memory is allocated for the
        // check.
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            // A stream that cannot be opened or decoded lets the image through rather than
            // rejecting it.
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        // outWidth or outHeight stays at or below zero when the bounds could not be decoded, and
        // such images pass. With a 300x300 minimum, a 400x200 image is rejected because its height
        // is short.
        if (options.outWidth > 0 && options.outHeight > 0
                && (options.outWidth < minWidth || options.outHeight < minHeight)) {
            return "图片尺寸不能小于" + minWidth + "x" + minHeight;
        }
        return null;
    }
}
