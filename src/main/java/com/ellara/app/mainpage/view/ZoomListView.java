/*
 * A ListView that lets the user pinch-zoom and pan its whole content by drawing children through a
 * canvas translation and scale. Every touch event is fed to a ScaleGestureDetector, which changes
 * scale and offset around the pinch focus. It also goes to a GestureDetectorCompat, which handles
 * double-tap zoom and single-tap callbacks. One-finger moves pan only while scale is above 1, and
 * offsets are clamped to bounds taken from the measured size and the scale. Double taps and the
 * return to default scale run through one lazily built ValueAnimator that drives scale and both
 * offsets together, and the shared isAnimating flag blocks panning while a pinch or animation is
 * active.
 */
package com.ellara.app.mainpage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;

import com.ellara.app.R;
import com.ellara.app.publicutils.CrashReporter;

/**
 * Zoom state is the triple scale, translateX, translateY: a content point at x is drawn at
 * translateX + scale * x, and the same holds for y.
 */
@SuppressLint("ClickableViewAccessibility")
@SuppressWarnings("WeakerAccess")
public class ZoomListView extends ListView {

    private static final String DEFAULT_TAG = "999";
    /**
     * Marks lastTouchX/Y as having no previous point after an up or cancel; the move fallback
     * skips panning while it holds.
     */
    private static final float INVALID_COORD = -1f;
    private static final int DEFAULT_DURATION = 300;
    private static final float DEFAULT_SCALE = 1f;
    private static final float DEFAULT_MAX_SCALE = 2f;
    private static final float DEFAULT_MIN_SCALE = 0.99f;
    //属性动画三属性
    private static final String PROP_SCALE = "scale";
    /**
     * These keys only label the value holders inside the ValueAnimator; animateTo writes them and
     * the update listener reads them back by the same strings.
     */
    private static final String PROP_TRAN_X = "tranX";
    private static final String PROP_TRAN_Y = "tranY";


    float scale;
    float translateX;
    float translateY;
    /**
     * Id of the finger whose movement pans the content, or -1 when no gesture is in progress.
     */
    int activePointerId = -1;
    float lastTouchX;
    float lastTouchY;

    float viewWidth;
    float viewHeight;

    /**
     * Focus point in view coordinates, written by the pinch and double-tap listeners and read by
     * animateTo to compute the target offset.
     */
    float focusX;
    float focusY;

    ScaleGestureDetector scaleDetector;
    GestureDetectorCompat gestureDetector;

    /**
     * 最小平移X,也就是向左边平移,负值.最大为0.
     */
    float minTranslateX;

    /**
     * 最小平移Y,也就是向上边平移,负值.最大为0.
     */
    float minTranslateY;

    /**
     * 最大缩放.
     */
    float maxScale;


    /**
     * 最小缩放.
     */
    float minScale;

    /**
     * 默认缩放.
     */
    float defaultScale;

    /**
     * 可缩放.
     */
    boolean scaleEnabled = true;


    /**
     * 属性动画器.
     */
    ValueAnimator animator;

    /**
     * 默认300,可在XML配置.
     */
    int animDuration;


    /**
     * True during a pinch and while the animator runs; ACTION_MOVE does not pan while it is set.
     */
    boolean isAnimating = false;

    private OnZoomTapListener tapListener;




    public interface OnZoomTapListener {
        void onViewTap(View view, float x, float y, long downTime);
    }


    public ZoomListView(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public ZoomListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public ZoomListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    /**
     * 初始化操作.
     *
     * @param attrs {@link AttributeSet}.
     */
    private void initFromAttributes(AttributeSet attrs) {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());

        if (attrs != null) {
            // Attributes are read by position: index 0 is the default scale, 1 the maximum, 2 the
            // minimum and 3 the animation duration.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ZoomRecyclerView, 0, 0);
            minScale = typedArray.getFloat(2, DEFAULT_MIN_SCALE);
            maxScale = typedArray.getFloat(1, DEFAULT_MAX_SCALE);
            defaultScale = typedArray.getFloat(0, DEFAULT_SCALE);
            scale = defaultScale;
            animDuration = typedArray.getInteger(3, DEFAULT_DURATION);
            typedArray.recycle();
        } else {
            maxScale = DEFAULT_MAX_SCALE;
            minScale = DEFAULT_MIN_SCALE;
            defaultScale = DEFAULT_SCALE;
            scale = defaultScale;
            animDuration = DEFAULT_DURATION;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These are the spec sizes, taken before super measures; they serve as the viewport size
        // for the translation bounds.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        try {
        if (!scaleEnabled) return super.onTouchEvent(ev);

        // Both detectors see every event before the switch, so pinches and taps are detected
        // whatever branch runs below.
        boolean scaleResult = scaleDetector.onTouchEvent(ev);
        boolean gestureResult = gestureDetector.onTouchEvent(ev);
        float currentX;
        float currentY;
        final int action = ev.getActionMasked();
        switch (action) {

            case MotionEvent.ACTION_MOVE: {
                try {
                    // findPointerIndex gives -1 when the tracked id is not in the event, for
                    // example while activePointerId is -1; getX then throws and the catch pans
                    // with the primary pointer instead.
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    currentX = ev.getX(pointerIndex);
                    currentY = ev.getY(pointerIndex);
                    //Only move if the scale factor is greater than 1.
                    if (!isAnimating && scale > DEFAULT_SCALE) {
                        float dx = currentX - lastTouchX;
                        float dy = currentY - lastTouchY;
                        // Example: dragging 20 px right from translateX -100 gives -80, which the
                        // clamp then keeps between minTranslateX and 0.
                        setTranslation(translateX + dx, translateY + dy);
                        applyClampedTranslation();
                    }
                    invalidate();
                    // The last point is stored even when no pan happened, so the next delta starts
                    // from here.
                    lastTouchX = currentX;
                    lastTouchY = currentY;
                } catch (Exception e) {
                    currentX = ev.getX();
                    currentY = ev.getY();
                    //Only move if the scale factor is greater than 1.
                    if (!isAnimating && scale > DEFAULT_SCALE) {

                        if(lastTouchX==INVALID_COORD){
                            //防止只按下一个手指然后移动导致view突然大块移动

                        }else {
                            float dx = currentX - lastTouchX;
                            float dy = currentY - lastTouchY;
                            setTranslation(translateX + dx, translateY + dy);
                            applyClampedTranslation();
                        }

                    }
                    invalidate();
                    lastTouchX = currentX;
                    lastTouchY = currentY;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                int index = ev.getActionIndex();
                currentX = ev.getX(index);
                currentY = ev.getY(index);
                lastTouchX = currentX;
                lastTouchY = currentY;
                // ACTION_DOWN carries a single pointer, so index 0 is the finger that started the
                // gesture.
                activePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // When the panning finger lifts, tracking moves to the other of the first two
                    // pointers, and the last point is reseeded from it so the next move does not
                    // jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = -1;
                lastTouchX = INVALID_COORD;
                lastTouchY = INVALID_COORD;
            }
        }

        // The event counts as handled if the ListView or either detector used it; an exception is
        // reported and the event returned as unhandled.
        return super.onTouchEvent(ev) || scaleResult || gestureResult;
        }catch (Exception e){
            CrashReporter.getException(e);
        }
        return false;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        try {
            canvas.save();
            // Translating before scaling puts content x at translateX + scale * x; with scale 2
            // and translateX -300, content x 200 is drawn at 100.
            canvas.translate(translateX, translateY);
            canvas.scale(scale, scale);
            super.dispatchDraw(canvas);
            canvas.restore();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置图片偏移量.
     *
     * @param tranX X轴偏移量.负值.
     * @param tranY Y轴偏移量.负值.
     */
    private void setTranslation(float tranX, float tranY) {
        this.translateX = tranX;
        this.translateY = tranY;
    }

    /**
     * 应用限定平移必须偏移量.
     */
    private void applyClampedTranslation() {
        float[] clamped = computeClampedTranslation(translateX, translateY);
        translateX = clamped[0];
        translateY = clamped[1];
    }

    /**
     * 计算限定平移最大偏移量.
     */
    private float[] computeClampedTranslation(float translateX, float translateY) {

        // At scale 1 or below no bounds are applied.
        if (scale <= 1f) return new float[]{translateX, translateY};

        float tx = translateX;
        float ty = translateY;

        // Offsets run from minTranslateX up to 0; with width 1000 and scale 2 the range is
        // -1000..0, so -1200 becomes -1000 and 50 becomes 0.
        if (tx > 0) {
            tx = 0;
        } else if (tx < minTranslateX) {
            tx = minTranslateX;
        }

        if (ty > 0) {
            ty = 0;
        } else if (ty < minTranslateY) {
            ty = minTranslateY;
        }

        return new float[]{tx, ty};
    }


    private void animateTo(float startScale, float endScale) {
        if (animator == null) initAnimator();
        // While an animation runs, new requests are ignored rather than queued.
        if (animator.isRunning()) return;
        // Bounds are computed for the target scale because the target offset is what gets clamped,
        // but the clamp reads the current scale field, so a start at 1 leaves the target
        // unclamped.
        minTranslateX = viewWidth - viewWidth * endScale;
        minTranslateY = viewHeight - viewHeight * endScale;
        float startX = translateX;
        float startY = translateY;

        float deltaScale = endScale - startScale;
        // Keeps the focus point still: from scale 1 and translateX 0 to scale 2 with focusX 400,
        // endTx is -400, so content x 400 stays at 400 * 2 - 400 = 400.
        float endTx = startX - deltaScale * focusX;
        float endTy = startY - deltaScale * focusY;

        //获取到经过限定处理后的偏移值.
        float[] clamped = computeClampedTranslation(endTx, endTy);
        endTx = clamped[0];
        endTy = clamped[1];

        PropertyValuesHolder scale = PropertyValuesHolder.ofFloat(PROP_SCALE, startScale, endScale);
        PropertyValuesHolder transX = PropertyValuesHolder.ofFloat(PROP_TRAN_X, startX, endTx);
        PropertyValuesHolder transY = PropertyValuesHolder.ofFloat(PROP_TRAN_Y, startY, endTy);
        animator.setValues(scale, transX, transY);
        animator.setDuration(animDuration);
        animator.start();
    }

    /**
     * 缩放手势监听器.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            float beforeScale = scale;
            // The step factor is multiplied in, then clamped: 1.8 times 1.5 gives 2.7, which the
            // default maximum cuts to 2.
            scale *= scaleGestureDetector.getScaleFactor();
            scale = Math.max(minScale, Math.min(scale, maxScale));

            minTranslateX = viewWidth - viewWidth * scale;
            minTranslateY = viewHeight - viewHeight * scale;
            //获取缩放的焦点.
            focusX = scaleGestureDetector.getFocusX();
            focusY = scaleGestureDetector.getFocusY();

            // Shifting by focus times the scale change keeps the pinch point fixed: focusX 300
            // from scale 1 to 1.5 gives deltaX -150, and -150 + 1.5 * 300 = 300.
            float deltaX = focusX * (beforeScale - scale);
            float deltaY = focusY * (beforeScale - scale);
            setTranslation(translateX + deltaX, translateY + deltaY);
            // Set here so one-finger panning stays off until onScaleEnd.
            isAnimating = true;
            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            //ScaleEnd时如果当前比例不大于默认比例,恢复到默认比例.
            if (scale <= defaultScale) {
                //如果平移的偏移量前后相差倍数.Float.NAN.所以,修改如下.
                focusX = -(translateX / (scale - 1));
                focusY = -(translateY / (scale - 1));
                // The focus is recovered by inverting translateX = -focus * (scale - 1); scale 0.9
                // with translateX 30 gives 300. At scale 1 with zero offset the division is 0/0,
                // so NaN falls back to 0.
                focusX = Float.isNaN(focusX) ? 0 : focusX;
                focusY = Float.isNaN(focusY) ? 0 : focusY;
                animateTo(scale, defaultScale);
            }
            // Cleared even when no animation starts; if one does, onAnimationStart has already set
            // the flag again.
            isAnimating = false;
        }

    }

    //----------------------------------------属性动画相关----------------------------------------//

    /**
     * 属性动画实例化.
     */
    private void initAnimator() {
        animator = new ValueAnimator();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame takes scale and both offsets together from the animator, so they stay
                // consistent while the animation runs.
                scale = (float) animation.getAnimatedValue(PROP_SCALE);
                setTranslation(
                        (float) animation.getAnimatedValue(PROP_TRAN_X),
                        (float) animation.getAnimatedValue(PROP_TRAN_Y));
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }
        });
    }

    //----------------------------------------其他----------------------------------------//

    public void setEnableScale(boolean enableScale) {
        // Disabling while zoomed animates back to scale 1 around the last stored focus; while
        // disabled, touches go straight to the ListView.
        if (scaleEnabled == enableScale) return;
        this.scaleEnabled = enableScale;
        if (!scaleEnabled) {
            if (scale != 1f) {
                animateTo(scale, DEFAULT_SCALE);
            }
        }
    }

    public void  setAddAD(boolean isAddAD,long time){}
    public boolean isEnableScale() {
        return scaleEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    //----------------------------------------监听器--------------------------------------------//

    public void setOnZoomListViewTapListener(OnZoomTapListener onZoomTapListener) {
        this.tapListener = onZoomTapListener;
    }

    /**
     * 手势监听器.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            float startScale = scale;
            float endScale;
            // An exact float match: at default scale a double tap zooms to maxScale around the tap
            // point, otherwise it returns to default around the focus recovered from the current
            // offset.
            if (scale == defaultScale) {
                focusX = event.getX();
                focusY = event.getY();
                endScale = maxScale;
            } else {
                // When scale is exactly 1 the inverse would divide by zero, so the tap point is
                // used instead.
                focusX = (scale == 1 ? event.getX() : -translateX / (scale - 1));
                focusY = (scale == 1 ? event.getY() : -translateY / (scale - 1));
                endScale = defaultScale;
            }
            animateTo(startScale, endScale);
            return super.onDoubleTap(event);
        }

        /**
         * 单击触发事件回调.
         *
         * @param e 触摸事件一切信息.{@link MotionEvent}.
         * @return true.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // This callback runs only after the double-tap timeout passes with no second tap, so a
            // double tap does not also report a single tap.
            if (tapListener != null) {
                tapListener.onViewTap(ZoomListView.this, e.getX(), e.getY(), e.getDownTime());
            }
            return true;
        }
    }
}
