/*
 * GridView that measures tall enough to lay out all of its rows, so its height follows its content
 * rather than a scrolling window.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.bytedance.bdtracker.CommonUtils;

public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);

    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
            // The size fits within MeasureSpec's 30 size bits and is far above any real content,
            // so AT_MOST leaves the grid its full content height.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }catch(Exception e){
            // A failure in measuring is caught here rather than thrown to the parent.
            CommonUtils.getException(e);
        }
    }

}
