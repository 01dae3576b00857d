/*
 * Linear layout manager whose smooth scroll uses a LinearSmoothScroller timed by speedFactor.
 * setSpeedSlow and setSpeedFast set that factor from the screen density, and the new value applies
 * to the next smoothScrollToPosition call.
 */
package com.ellara.app.mainpage.fragment.recomment;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    // 当滑动一个像素时，判断滑动速度的因子，默认选用这个值
    private float speedFactor = 0.03f;

    private Context context;


    public ScrollSpeedLinearLayoutManger(Context context, int orientation,
                                         boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {

        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(
                recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates direction lookup to the layout manager, so the scroller knows which
                // way to move toward the target.
                return ScrollSpeedLinearLayoutManger.this
                        .computeScrollVectorForPosition(targetPosition);
            }
            // 返回滑动一个pixel需要多少毫秒
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return speedFactor / displayMetrics.density;
            }

        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * 设置滑动速度慢
     */
    public void setSpeedSlow() {
        // Multiplying by density here and dividing by it in calculateSpeedPerPixel cancel out,
        // giving 0.5 ms per pixel on any screen; for example, 1000 pixels take 500 ms.
        speedFactor = context.getResources().getDisplayMetrics().density * 0.5f;
    }

    /**
     * 设置滑动速度快
     */
    public void setSpeedFast() {
        // This likewise gives 0.03 ms per pixel on any screen, whereas the default set before
        // either call gives 0.03 divided by density.
        speedFactor = context.getResources().getDisplayMetrics().density * 0.03f;
    }

}
