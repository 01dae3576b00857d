/*
 * Works in stages: a bounds-only decode, an early return for small upright files, a power-of-two
 * subsampled decode, exact scaling and rotation by matrix, then JPEG encoding at falling quality
 * into memory before one file is written. Any exception or out-of-memory error returns the source
 * path, so callers always get a path they can use.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import com.ellara.app.BaseYZKApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a picked picture before upload: at most MAX_SIDE pixels on the long side, turned
 * upright from its EXIF orientation, saved as JPEG of at most MAX_BYTES where quality allows.
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 500 * 1024;
    private static final int MIN_QUALITY = 40;

    /**
     * Returns the path of the compressed copy in the app's cache folder. index keeps the copies of
     * one post apart. A small picture that needs no change, or one that cannot be decoded, comes
     * back as its own path.
     */
    public static String compressImage(String path, int index) {
        try {
            File source = new File(path);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Reads only the dimensions, so no pixel memory is allocated.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return path;
            }
            int degrees = readDegrees(path);
            int longSide = Math.max(bounds.outWidth, bounds.outHeight);
            // All three conditions must hold: a 1000x800, 300 KB upright picture comes back as is,
            // but the same picture with a 90-degree EXIF turn is re-encoded.
            if (longSide <= MAX_SIDE && source.length() <= MAX_BYTES && degrees == 0) {
                return path;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while the halved long side still reaches MAX_SIDE. A 4000 px
            // side stops at 2, giving about 2000 px, which scaleAndRotate then brings down to
            // 1280.
            while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return path;
            }
            Bitmap scaled = scaleAndRotate(bitmap, degrees);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Quality steps down from 90 by 10 and stops at 40. If even quality 40 is over
            // MAX_BYTES, that larger output is kept.
            while (out.size() > MAX_BYTES && quality > MIN_QUALITY) {
                quality -= 10;
                out.reset();
                scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // scaled may be the decoded bitmap itself when no scaling or turn was needed; either
            // way, the last remaining bitmap is recycled here.
            scaled.recycle();
            File dir = new File(BaseYZKApplication.getInstance().getCacheDir(), "compress");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Millisecond time plus index gives distinct names to pictures of one post that are
            // compressed in the same millisecond.
            File target = new File(dir, "img_" + System.currentTimeMillis() + "_" + index + ".jpg");
            FileOutputStream fos = new FileOutputStream(target);
            try {
                out.writeTo(fos);
            } finally {
                fos.close();
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {
        }
        return path;
    }

    private static int readDegrees(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // An unreadable EXIF block counts as upright. Flipped and transposed orientations also
            // map to 0, so only pure rotations are corrected.
            return 0;
        }
    }

    private static Bitmap scaleAndRotate(Bitmap bitmap, int degrees) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The scale factor comes from the decoded size: a 2000x1500 bitmap gets 0.64, giving
        // 1280x960.
        float scale = longSide > MAX_SIDE ? (float) MAX_SIDE / longSide : 1f;
        if (scale == 1f && degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Scale and rotation share one matrix, so only one new bitmap is created.
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the source object when the matrix changes nothing, so the source
        // is recycled only when it differs from the result.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
