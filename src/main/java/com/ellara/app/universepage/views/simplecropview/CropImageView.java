package com.ellara.app.universepage.views.simplecropview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ellara.app.BaseYZKApplication;
import com.ellara.app.universepage.views.simplecropview.callback.CropCallback;
import com.ellara.app.universepage.views.simplecropview.callback.LoadCallback;
import com.ellara.app.universepage.views.simplecropview.callback.SaveCallback;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows an image under a crop frame of a fixed ratio. The frame is dragged to move it and
 * dragged by a corner to resize it. Loading, cropping and saving run off the main thread and
 * report back on it:
 * load(uri).execute(cb) shows the image, crop(uri).execute(cb) cuts the frame's part out of the
 * full-size source, save(bitmap).execute(uri, cb) writes it.
 */
public class CropImageView extends ImageView {

    /**
     * Longest side decoded for showing and for cropping; enough for a full-width background.
     */
    private static final int FULL_MAX_SIDE = 2048;

    private static final int TOUCH_NONE = -1;
    private static final int TOUCH_MOVE = 4;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private Bitmap bitmap;
    private int sourceWidth;
    private final RectF imageRect = new RectF();
    private RectF frameRect;
    /**
     * Frame to restore, in source pixels; applied once the image is laid out.
     */
    private RectF pendingFrame;
    private float ratioX = 1;
    private float ratioY = 1;

    private int touchMode = TOUCH_NONE;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        overlayPaint.setColor(Color.parseColor("#AA1C1C1C"));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    /**
     * Frame ratio ratioX : ratioY, e.g. the screen width against the wanted height.
     */
    public void setCustomRatio(int ratioX, int ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return;
        }
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        frameRect = null;
        layoutImage();
    }

    /**
     * The frame in pixels of the source image, or null before an image is shown.
     */
    public RectF getActualCropRect() {
        if (bitmap == null || frameRect == null || imageRect.width() <= 0) {
            return null;
        }
        float scale = sourceWidth / imageRect.width();
        return new RectF((frameRect.left - imageRect.left) * scale,
                (frameRect.top - imageRect.top) * scale,
                (frameRect.right - imageRect.left) * scale,
                (frameRect.bottom - imageRect.top) * scale);
    }

    public LoadRequest load(Uri sourceUri) {
        return new LoadRequest(sourceUri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(sourceUri);
    }

    public SaveRequest save(Bitmap image) {
        return new SaveRequest(image);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RectF actual = getActualCropRect();
        if (actual != null && pendingFrame == null) {
            pendingFrame = actual;
        }
        frameRect = null;
        layoutImage();
    }

    /**
     * Fits the image into the view and places the frame: the restored one when there is one,
     * else the largest frame of the ratio, centred.
     */
    private void layoutImage() {
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || viewW <= 0 || viewH <= 0) {
            return;
        }
        float scale = Math.min((float) viewW / bitmap.getWidth(), (float) viewH / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (viewW - w) / 2f;
        float top = getPaddingTop() + (viewH - h) / 2f;
        imageRect.set(left, top, left + w, top + h);
        if (pendingFrame != null && sourceWidth > 0) {
            float toView = imageRect.width() / sourceWidth;
            frameRect = new RectF(imageRect.left + pendingFrame.left * toView,
                    imageRect.top + pendingFrame.top * toView,
                    imageRect.left + pendingFrame.right * toView,
                    imageRect.top + pendingFrame.bottom * toView);
            frameRect.intersect(imageRect);
            pendingFrame = null;
        }
        if (frameRect == null || frameRect.width() <= 0 || frameRect.height() <= 0) {
            float ratio = ratioX / ratioY;
            float fw = imageRect.width();
            float fh = fw / ratio;
            if (fh > imageRect.height()) {
                fh = imageRect.height();
                fw = fh * ratio;
            }
            frameRect = new RectF(imageRect.centerX() - fw / 2f, imageRect.centerY() - fh / 2f,
                    imageRect.centerX() + fw / 2f, imageRect.centerY() + fh / 2f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        if (frameRect == null) {
            return;
        }
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frameRect.top, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.bottom, imageRect.right, imageRect.bottom, overlayPaint);
        canvas.drawRect(imageRect.left, frameRect.top, frameRect.left, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect.right, frameRect.top, imageRect.right, frameRect.bottom, overlayPaint);
        canvas.drawRect(frameRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || frameRect == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                if (touchMode != TOUCH_NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return touchMode != TOUCH_NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MOVE) {
                    moveFrame(x - lastX, y - lastY);
                } else if (touchMode != TOUCH_NONE) {
                    resizeFrame(touchMode, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = TOUCH_NONE;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return touchMode != TOUCH_NONE;
        }
    }

    /**
     * 0..3 for the corners (left-top, right-top, left-bottom, right-bottom), TOUCH_MOVE inside the
     * frame, TOUCH_NONE elsewhere.
     */
    private int hitTest(float x, float y) {
        float handle = 24 * density;
        float[][] corners = {{frameRect.left, frameRect.top}, {frameRect.right, frameRect.top},
                {frameRect.left, frameRect.bottom}, {frameRect.right, frameRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= handle && Math.abs(y - corners[i][1]) <= handle) {
                return i;
            }
        }
        return frameRect.contains(x, y) ? TOUCH_MOVE : TOUCH_NONE;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - frameRect.left, Math.min(dx, imageRect.right - frameRect.right));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(dy, imageRect.bottom - frameRect.bottom));
        frameRect.offset(dx, dy);
    }

    /**
     * Keeps the opposite corner still and the ratio fixed, within the image and no smaller than
     * 48dp wide.
     */
    private void resizeFrame(int corner, float x, float y) {
        boolean left = corner == 0 || corner == 2;
        boolean top = corner == 0 || corner == 1;
        float fixedX = left ? frameRect.right : frameRect.left;
        float fixedY = top ? frameRect.bottom : frameRect.top;
        float ratio = ratioX / ratioY;
        float w = Math.max(Math.abs(x - fixedX), Math.abs(y - fixedY) * ratio);
        float maxW = left ? fixedX - imageRect.left : imageRect.right - fixedX;
        float maxH = top ? fixedY - imageRect.top : imageRect.bottom - fixedY;
        w = Math.min(w, Math.min(maxW, maxH * ratio));
        w = Math.max(w, Math.min(48 * density, Math.min(maxW, maxH * ratio)));
        float h = w / ratio;
        frameRect.set(left ? fixedX - w : fixedX, top ? fixedY - h : fixedY,
                left ? fixedX : fixedX + w, top ? fixedY : fixedY + h);
    }

    private void showBitmap(Bitmap loaded, int width, RectF initialFrame) {
        bitmap = loaded;
        sourceWidth = width;
        pendingFrame = initialFrame;
        frameRect = null;
        setImageBitmap(loaded);
        layoutImage();
    }

    private static int sampleSize(int width, int height, int maxSide) {
        int sample = 1;
        while (Math.max(width, height) / sample > maxSide) {
            sample *= 2;
        }
        return sample;
    }

    private static int[] readSize(ContentResolver resolver, Uri uri) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("Cannot read image: " + uri);
        }
        return new int[]{bounds.outWidth, bounds.outHeight};
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, int sample) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        InputStream in = resolver.openInputStream(uri);
        try {
            Bitmap result = BitmapFactory.decodeStream(in, null, options);
            if (result == null) {
                throw new IllegalArgumentException("Cannot decode image: " + uri);
            }
            return result;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public class LoadRequest {
        private final Uri uri;
        private RectF initialFrameRect;
        private boolean useThumbnail;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /**
         * Frame to start with, in source pixels (as getActualCropRect gives it); null for the
         * default frame.
         */
        public LoadRequest initialFrameRect(RectF initialFrameRect) {
            this.initialFrameRect = initialFrameRect;
            return this;
        }

        /**
         * True loads a copy no bigger than the view, which is quicker; cropping still reads the
         * full source.
         */
        public LoadRequest useThumbnail(boolean useThumbnail) {
            this.useThumbnail = useThumbnail;
            return this;
        }

        public void execute(final LoadCallback callback) {
            final ContentResolver resolver = getContext().getContentResolver();
            final int maxSide = useThumbnail && Math.max(getWidth(), getHeight()) > 0
                    ? Math.max(getWidth(), getHeight()) : FULL_MAX_SIDE;
            final RectF frame = initialFrameRect;
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (uri == null) {
                            throw new IllegalArgumentException("Source uri is null");
                        }
                        final int[] size = readSize(resolver, uri);
                        final Bitmap loaded = decode(resolver, uri, sampleSize(size[0], size[1], maxSide));
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showBitmap(loaded, size[0], frame);
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    } catch (final Throwable e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public class CropRequest {
        private final Uri uri;

        CropRequest(Uri uri) {
            this.uri = uri;
        }

        public void execute(final CropCallback callback) {
            final RectF actual = getActualCropRect();
            final Bitmap shown = bitmap;
            final int shownSourceWidth = sourceWidth;
            final ContentResolver resolver = getContext().getContentResolver();
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (actual == null) {
                            throw new IllegalStateException("No image to crop");
                        }
                        Bitmap source;
                        float scale;
                        if (uri != null) {
                            int[] size = readSize(resolver, uri);
                            int sample = sampleSize(size[0], size[1], FULL_MAX_SIDE);
                            source = decode(resolver, uri, sample);
                            scale = (float) source.getWidth() / size[0];
                        } else {
                            source = shown;
                            scale = (float) shown.getWidth() / shownSourceWidth;
                        }
                        int left = clamp(Math.round(actual.left * scale), 0, source.getWidth() - 1);
                        int top = clamp(Math.round(actual.top * scale), 0, source.getHeight() - 1);
                        int right = clamp(Math.round(actual.right * scale), left + 1, source.getWidth());
                        int bottom = clamp(Math.round(actual.bottom * scale), top + 1, source.getHeight());
                        final Bitmap cropped = Bitmap.createBitmap(source, left, top, right - left, bottom - top);
                        if (source != shown && source != cropped) {
                            source.recycle();
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(cropped);
                                }
                            }
                        });
                    } catch (final Throwable e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public class SaveRequest {
        private final Bitmap image;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

        SaveRequest(Bitmap image) {
            this.image = image;
        }

        public SaveRequest compressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public void execute(final Uri saveUri, final SaveCallback callback) {
            final ContentResolver resolver = getContext().getContentResolver();
            BaseYZKApplication.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OutputStream out = null;
                    try {
                        if (image == null || saveUri == null) {
                            throw new IllegalArgumentException("Nothing to save or no target uri");
                        }
                        if ("file".equals(saveUri.getScheme()) && saveUri.getPath() != null) {
                            File parent = new File(saveUri.getPath()).getParentFile();
                            if (parent != null && !parent.exists()) {
                                parent.mkdirs();
                            }
                        }
                        out = resolver.openOutputStream(saveUri);
                        if (out == null || !image.compress(compressFormat, 100, out)) {
                            throw new IllegalStateException("Cannot write " + saveUri);
                        }
                        out.close();
                        out = null;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(saveUri);
                                }
                            }
                        });
                    } catch (final Throwable e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }
                        });
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }
    }
}
