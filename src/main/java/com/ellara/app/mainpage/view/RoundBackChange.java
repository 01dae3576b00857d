/*
 * View that draws one filled circle in backColor, centred in the view, with a radius of a third of
 * the measured width. Example: a 300 px wide view gets radius 100, centred at x 150.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class RoundBackChange extends View {


    /**
     * Default colour for constructors that take no colour argument.
     */
    private int backColor = 0xdd579cf4;
    private Paint paint = new Paint();

    public RoundBackChange(Context context) {
        this(context, (AttributeSet) null);
    }

    public RoundBackChange(Context context, int defaultColor) {


        // Null attrs means XML attributes are not applied; this constructor is for views created
        // in code.
        super(context, null);
        //设置画笔的颜色
        backColor = defaultColor;
        paint.setColor(backColor);
        //设置风格为实线
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        //设置绘制的线的宽度
        paint.setStrokeWidth(10f);
        //设置抗锯齿
        paint.setAntiAlias(true);


    }

    public RoundBackChange(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


        paint.setColor(backColor);
        //设置风格为实线
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        //设置绘制的线的宽度
        paint.setStrokeWidth(10f);
        //设置抗锯齿
        paint.setAntiAlias(true);


    }

    /**
     * The new colour appears the next time onDraw runs.
     */
    public void setBackColor(int backColor) {
        this.backColor = backColor;
        paint.setColor(backColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0);


        int radius = getMeasuredWidth()/3;


        // getRight() - getLeft() is the view's width, so the centre x is half the width.
        canvas.drawCircle(  getRight() - getLeft()-getMeasuredWidth()/2, getMeasuredHeight()/2, radius, paint);  //大圆


    }


}
