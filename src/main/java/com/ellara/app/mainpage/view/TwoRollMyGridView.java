/*
 * GridView that measures to its full content height. It replaces the height spec with AT_MOST and
 * a size that fits MeasureSpec's size bits but limits nothing, so every row is laid out. Unlike
 * MyGridView, it does not catch exceptions while measuring.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TwoRollMyGridView extends GridView {

    public TwoRollMyGridView(Context context) {
        super(context);
    }

    public TwoRollMyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoRollMyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
