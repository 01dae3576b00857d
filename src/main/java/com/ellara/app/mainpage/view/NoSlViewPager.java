/*
 * ViewPager whose swiping can be switched off. While noScroll is true, both touch handlers return
 * false, so the pager neither takes drags from its children nor handles touches itself.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSlViewPager extends ViewPager {
    public NoSlViewPager(@NonNull Context context) {
        super(context);
    }

    public NoSlViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Defaults to false, so swiping works until setNoScroll(true) is called.
     */
    private boolean noScroll=false;

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(noScroll){
            return  false;

        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the whole gesture to the child views.
        if(noScroll){
            return  false;

        }
        return super.onInterceptTouchEvent(ev);
    }
}
