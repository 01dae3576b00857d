/*
 * ScrollView that never intercepts ACTION_DOWN, so the down event always reaches its children
 * first.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ListScrollView extends ScrollView {
    public ListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListScrollView(Context context) {
        super(context);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Later events use ScrollView's normal interception, so a drag can still scroll.
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            return  false;
        }else{
            return super.onInterceptTouchEvent(ev);
        }

    }



}
