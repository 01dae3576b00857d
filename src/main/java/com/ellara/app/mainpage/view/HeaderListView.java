/*
 * Stretches a header ImageView while the list is pulled down past its top, shrinks it as the list
 * scrolls back up, and animates it back to its resting height on release. The resting height,
 * headerHeight, comes from the header's laid-out height, or from defaultHeight when that is 0.
 * Touch over-scroll goes through overScrollBy into stretchHeader, which sets overScrolled.
 * onTouchEvent then starts a ResetHeaderAnimation on up or cancel, and the animation's constructor
 * clears the flag.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;

import com.bytedance.bdtracker.NameHolder;
import com.bytedance.bdtracker.LayoutScaleUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

// 下拉时拉伸头部图片，松手后回弹到原高度的ListView
public class HeaderListView extends ListView {

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            try {
                // Read here rather than in a constructor because the header has no height until it
                // has been laid out.
                headerHeight = headerView.getHeight();
                if(headerHeight==0){
                    headerHeight = defaultHeight;
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }
    private Context context;
    private int defaultHeight;
    public void setHeaderIV(ImageView headerView) {
        this.headerView = headerView;
    }

    private void setH(Context context) {
        try {
            this.context = context;
            // Fallback resting height, based on the screen width, used when the header reports
            // height 0.
            defaultHeight =  LayoutScaleUtils.getAnoHeigh(720, 404,ScreenUtils.getScreenWidth(context));

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public HeaderListView(Context context) {
        super(context);
        setH(context);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setH(context);
    }

    public HeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setH(context);
    }

    private int headerHeight;
    private ImageView headerView;
    boolean overScrolled=false;
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {


        // stretchHeader always returns false, so touch-driven over-scroll never reaches the
        // superclass; non-touch over-scroll still does.
        boolean result = true;
        if (isTouchEvent)
            result = stretchHeader(deltaY);
        if (result)
            result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        return result;
    }


    /**
     * 这个是供overScrollBy方法使用的，下拉时拉伸头部图片
     *
     * @param deltaY 纵向滚动增量
     * @return 总是返回false
     */
    private boolean stretchHeader(int deltaY) {

        try {
            // Set on every touch over-scroll, even upward ones or with no header, so the next
            // release starts a reset.
            overScrolled = true;
            if (deltaY < 0) {
                if (headerView != null) {
                    int headerViewNewHeight = headerView.getHeight() - deltaY;  // - deltaY 表示下拉的时候，增量会是负值，所以得减掉一个负数得到图片实际新高度
                    // Example with headerHeight 400: a height of 580 and deltaY -40 give 620,
                    // which is capped to 600.
                    if (headerViewNewHeight > headerHeight + headerHeight / 2){  // 最多拉伸到原高度的1.5倍
                        headerViewNewHeight = headerHeight + headerHeight/2;
                    }
                    headerView.getLayoutParams().height = headerViewNewHeight;
                    headerView.requestLayout();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }

        return false;
    }

    /**
     * 上滑时收回被拉伸的头部图片
     *
     * @param scrollX
     * @param scrollY
     * @param l
     * @param t
     */

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int l, int t) {
        try {
            super.onScrollChanged(scrollX, scrollY, l, t);
            View localView = (View) headerView.getParent();
            // A null parent means the header is not attached, so there is nothing to shrink.
            if(localView==null){
                return;
            }
            // While the header is still stretched, the amount its parent has scrolled above the
            // top is taken off the header, and the parent is laid out back at top 0, so scrolling
            // up shrinks the header first. Example: height 600 with top -30 becomes 570.
            if (localView.getTop() < 0) {
                if (headerView.getHeight() > headerHeight) {
                    overScrolled = true;
                    headerView.getLayoutParams().height = (headerView.getHeight() + localView.getTop());
                    localView.layout(localView.getLeft(), 0, localView.getRight(), localView.getBottom());
                    headerView.requestLayout();
                }

            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (overScrolled) {
                // While stretched, ancestors are asked not to intercept, so the drag stays with
                // this list.
                requestDisallowInterceptTouchEvent(true);

                // 松手或取消时让头部图片回弹到原高度
                if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Animates from the current height back to headerHeight over 300 ms.
                    ResetHeaderAnimation animation = new ResetHeaderAnimation(headerView, headerHeight);
                    animation.setDuration(300);
                    headerView.startAnimation(animation);
                }
            }
        }catch(OutOfMemoryError e){
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        }catch(Exception e){
            CommonUtils.getException(e);
        }
        // Always passed on, so normal list scrolling still happens.
        return super.onTouchEvent(ev);
    }

    public class ResetHeaderAnimation extends Animation {
        private int targetHeight;
        private ImageView imageView;
        private int startHeight;
        private int heightDelta;

        public ResetHeaderAnimation(ImageView imageView, int targetHeight) {
            // Cleared when a reset starts, so later releases animate only after a new stretch.
            overScrolled=false;
            this.imageView = imageView;
            this.targetHeight = targetHeight;
            startHeight = imageView.getHeight();
            heightDelta = startHeight - this.targetHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Start 600 and target 400 give 500 at interpolatedTime 0.5 and 400 at 1; a start
            // below the target grows instead.
            int newHeight = (int) (startHeight - heightDelta * interpolatedTime);
            imageView.getLayoutParams().height = newHeight;
            imageView.requestLayout();
        }
    }


}
