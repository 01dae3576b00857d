package com.ellara.app.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Description : 可以设置是否都可以滑动的ViewPager
 */
public class BaseViewPager  extends ViewPager{
    private boolean slidingEnabled = false;//是否可以滑动,默认false
    private float lastX;
    private float lastY;
    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否可以滑动
     *
     * @param slidingEnabled true-拦截触摸事件  false-不拦截
     */
    public void setSlide(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    /**
     * Interception and the pager's own touch handling are both switched by slidingEnabled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slidingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slidingEnabled && super.onTouchEvent(ev);
    }



}
