/*
 * Shows a drawable through an image matrix that the user can pinch-zoom and drag while it keeps
 * covering a centered square whose side is half the smaller screen dimension. The matrix is set up
 * once, on the first draw that has a drawable, so that the image fills that square. After that,
 * ScaleGestureDetector callbacks and one-finger moves post scale and translate changes to the same
 * matrix. limitTranslation then pulls the image back so no gap opens inside the square.
 * getCircleBitmap renders the view and cuts out that square.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class DoubleScaleImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

    private static final String TAG = "DoubleScaleImageView";
    /**
     * Upper zoom bound; onScale trims each step so the matrix scale never goes past 4.
     */
    private static final float MAX_SCALE = 4;
    private ScaleGestureDetector scaleDetector;
    /**
     * Set by touch-down and by scale begin/end; only DRAG lets a move pan the image.
     */
    private int mode = TouchMode.NONE;
    private Matrix matrix = new Matrix();
    /**
     * Static, so all instances share one lower zoom bound, and each initMatrix overwrites it for
     * every instance.
     */
    private static float minScale = 1;
    /**
     * Static scratch buffer, refilled by each getMatrixValue call and shared by all instances.
     */
    private static final float[] matrixValues = new float[9];
    private PointF lastPoint = new PointF();
    /**
     * Taken from screen metrics, not from this view's size, so the square does not change with
     * layout.
     */
    private int radius;


    public DoubleScaleImageView(Context context) {
        this(context, null);
    }

    public DoubleScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, this);
        radius = getRadius(getContext());
        // The view listens to its own touches, so onTouch sees events before normal ImageView
        // touch handling.
        setOnTouchListener(this);
        // MATRIX scale type makes ImageView draw with the matrix given to setImageMatrix instead
        // of fitting the image itself.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    /**
     * Cleared after the first setup and never set again, so a later drawable keeps the current
     * matrix.
     */
    private boolean needsInit = true;

    private void initImageIfReady() {
        // Without a drawable there are no intrinsic sizes to fit, so setup waits for a later draw.
        if (getDrawable() == null) {

            return;
        }

        initMatrix();
    }

    /**
     * If the view is smaller than the square, it is scaled up and that scale becomes the minimum.
     * Otherwise minScale is the zoom at which the image just covers the square, and required is
     * the larger of 1 and minScale. Example: diameter 540 and image 1000x800 give
     * max(0.54, 0.675) + 0.01 = 0.685.
     */
    private void initMatrix() {
        if (needsInit) {

            Drawable drawable = getDrawable();
            int width = getWidth();
            int height = getHeight();
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            boolean needAdjust = false;
            float scaleX = 1, scaleY = 1, required;
            // Example: view width 400 and diameter 540 give scaleX 1.35; if that is the larger
            // ratio it becomes both minScale and the applied scale.
            if (width < getDiameter()) {
                scaleX = getDiameter() * 1f / width;
                needAdjust = true;
            }
            if (height < getDiameter()) {
                scaleY = getDiameter() * 1f / height;
                needAdjust = true;
            }
            required = Math.max(scaleX, scaleY);

            if (needAdjust) {
                minScale = required;
            } else {
                float temX = getDiameter() * 1f / intrinsicWidth;
                float temY = getDiameter() * 1f / intrinsicHeight;
                // The extra 0.01 leaves the image's shorter side slightly larger than the square
                // at minimum zoom.
                minScale = Math.max(temX, temY) + 0.01f;
                required = Math.max(required, minScale);
            }
            //居中
            matrix.postTranslate((width - intrinsicWidth) / 2, (height - intrinsicHeight) / 2);
            //调整大小并使内容界都超过view框
            matrix.postScale(required, required, getWidth() / 2, getHeight() / 2);
            setImageMatrix(matrix);
            needsInit = false;
        }
    }


    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        float scaleFactor;

        // Only MSCALE_X is read, which is enough because every postScale here uses the same factor
        // on both axes.
        float scale = getScale();
        scaleFactor = detector.getScaleFactor();

        // A zoom-in step is allowed only from at or above minScale, and a zoom-out step only from
        // at or below MAX_SCALE; the checks below then trim the step to the bound.
        boolean scaleAble = (scale >= minScale && scaleFactor > 1) //放大
                || (scale <= MAX_SCALE && scaleFactor < 1);//缩小
        if (scaleAble) {
            //当缩小后不能小于最小比率
            if (scale * scaleFactor <= minScale) {
                // Example: scale 0.8, minScale 0.685 and factor 0.8 would give 0.64, so the factor
                // becomes 0.685 / 0.8 ≈ 0.856 and the scale lands on minScale.
                scaleFactor = minScale / scale;
                //当放大后不能大于最大比率
            } else if (scale * scaleFactor >= MAX_SCALE) {
                // Example: scale 3.5 and factor 1.2 would give 4.2, so the factor becomes 4 / 3.5
                // ≈ 1.143.
                scaleFactor = MAX_SCALE / scale;
            }
            // Scaling about the focus point keeps the content between the fingers in place;
            // limitTranslation then shifts the image back if the zoom opened a gap inside the
            // square.
            matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            limitTranslation();
            setImageMatrix(matrix);
        }

        // Marking each step handled makes the detector report the next factor relative to this
        // event instead of accumulating.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Leaving DRAG here stops one-finger moves from panning until the next touch-down.
        mode = TouchMode.ZOOM;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

        mode = TouchMode.NONE;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Drawable drawable = getDrawable();
        if (drawable == null) {

            return false;
        }

        // The detector sees every event first, so its begin and end callbacks can change mode
        // before the switch below reads it.
        scaleDetector.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                mode = TouchMode.NONE;
                break;
            case MotionEvent.ACTION_DOWN:
                mode = TouchMode.DRAG;
                lastPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // The pointer-count check ignores moves while a second finger is still down.
                if (mode == TouchMode.DRAG && event.getPointerCount() == 1) {
                    float x = event.getX(), y = event.getY();
                    float tx = event.getX() - lastPoint.x;
                    float ty = event.getY() - lastPoint.y;

                    RectF matrixRectF = getMatrixRectF();
                    // Along an axis where the image is no larger than the square there is nothing
                    // to pan, so that axis is locked.
                    if (matrixRectF.width() <= getDiameter()) {
                        tx = 0;
                    }

                    if (matrixRectF.height() <= getDiameter()) {
                        ty = 0;
                    }
                    matrix.postTranslate(tx, ty);
                    limitTranslation();
                    setImageMatrix(matrix);
                    // Stored after applying the move, so the next move yields only the new delta.
                    lastPoint.set(x, y);
                }
                break;

            default:
                break;
        }

        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;

    }

    /**
     * Shifts the matrix so the mapped image edges never sit inside the centered square. gap is the
     * distance from the view edge to the square: width 1080 and diameter 540 give 270, and a left
     * edge at 300 gives tx = -30. An axis is corrected only when the image spans at least the
     * square, with 0.01 of slack for float error. If both edges are inside, the right or bottom
     * correction wins.
     */
    private void limitTranslation() {
        RectF rect = getMatrixRectF();

        int width = getWidth();
        int height = getHeight();
        int gap = (width - getDiameter()) / 2;
        int gap2 = (height - getDiameter()) / 2;

        float tx = 0, ty = 0;
        if (rect.width() + 0.01 >= getDiameter()) {
            if (rect.left > gap) {
                tx = -rect.left + gap;
            }
            if (rect.right < width - gap) {
                tx = width - gap - rect.right;
            }
        }
        if (rect.height() + 0.01 >= getDiameter()) {
            if (rect.top > gap2) {
                ty = -rect.top + gap2;
            }
            if (rect.bottom < height - gap2) {
                ty = height - gap2 - rect.bottom;
            }
        }
        matrix.postTranslate(tx, ty);
    }

    /**
     * Side of the centered square used for clamping and cropping.
     */
    public int getDiameter() {

        return radius * 2;
    }

    private static final class TouchMode {
        private static final int NONE = 0;
        private static final int DRAG = 1;
        private static final int ZOOM = 2;
    }

    private float getScale() {
        return getMatrixValue(Matrix.MSCALE_X);
    }

    private float getMatrixValue(int index) {
        matrix.getValues(matrixValues);

        return matrixValues[index];
    }

    /**
     * Maps the drawable's intrinsic bounds through the current matrix to get its on-screen
     * rectangle; with no drawable the rect stays empty at 0,0.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = this.matrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }

        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Runs after layout, when getWidth and getHeight hold real sizes; needsInit limits the
        // setup to once.
        initImageIfReady();
    }

    /**
     * Draws the whole view into an ARGB bitmap, then cuts out the centered diameter square. For
     * example, a 1080x1400 view with diameter 540 is cropped from (270, 430). The result is
     * square; nothing here masks it to a circle.
     */
    Bitmap getCircleBitmap() {
        Bitmap screenShot = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenShot);
        draw(canvas);
        Bitmap finalBitmap = Bitmap.createBitmap(screenShot, (getWidth() - getDiameter()) / 2, (getHeight() - getDiameter()) / 2, getDiameter(), getDiameter());


        return finalBitmap;
    }


    /**
     * Static overload taking a Context, separate from View.getWidth(); it returns the full display
     * width in pixels.
     */
    public static int getWidth(Context context) {
        DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        return displayMetrics.widthPixels;
    }

    public static int getHeight(Context context) {
        DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        return displayMetrics.heightPixels;
    }

    public static int getRadius(Context context) {

        // A quarter of the smaller screen side: 1080x2340 gives radius 270 and diameter 540.
        return Math.min(getWidth(context), getHeight(context)) / 4;
    }
}
