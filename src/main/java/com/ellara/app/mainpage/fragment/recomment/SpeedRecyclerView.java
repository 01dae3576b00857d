/*
 * Caps fling velocity on each axis at 2700 in either direction before passing it to RecyclerView.
 * Any exception from the fling is reported instead of thrown, and false is returned in that case.
 */
package com.ellara.app.mainpage.fragment.recomment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bytedance.bdtracker.CommonUtils;

/**
 * 设置recyclerView 滚动速度最快为2700
 */
public class SpeedRecyclerView extends RecyclerView {

    private static final int MAX_FLING_VELOCITY = 2700;
    private static final float FLING_SCALE = 0.5f;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean result = false;
        try {
            result = super.fling(clampVelocity(velocityX), clampVelocity(velocityY));
        }catch (Exception e){
            CommonUtils.getException(e);
        }
        return result;
    }

    /**
     * Keeps the sign and limits the magnitude: 5000 becomes 2700 and -4000 becomes -2700, while
     * 1200 or 0 pass through unchanged.
     */
    private int clampVelocity(int velocity) {
        if (velocity > 0) {
            return Math.min(velocity, MAX_FLING_VELOCITY);
        } else {
            return Math.max(velocity, -MAX_FLING_VELOCITY);
        }
    }
}
