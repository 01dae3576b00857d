/*
 * Draws each danmaku item over a translucent white pill. measure adds 10dp padding before the base
 * sizing, and drawBackground fills a rounded shape inset in the item's box, while drawStroke draws
 * no text outline.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

public  class  RoundedBackgroundDecorator extends TextDecorator {
	Paint strokePaint = new Paint();
	Paint fillPaint = new Paint();

	Context context ;
	public RoundedBackgroundDecorator(Context context) {
		this.context = context;
	}

	@Override
	public void drawStroke(BaseDanmaku danmaku, String line, Canvas canvas, float left, float top, Paint paint) {
		//nothing to do
	}

	@Override
	public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
		// Set before super.measure, so the base sizing sees the new padding.
		danmaku.padding=dp2px(10);
		super.measure(danmaku, paint, fromWorkerThread);
	}

	@Override
	public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {

		strokePaint.setStyle(Paint.Style.STROKE);
		// Alpha 0, so this outline paints nothing visible.
		int color = 0X00000000;
		strokePaint.setColor(color);

		RectF rect = new RectF(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight );
		canvas.drawRect(rect, strokePaint);
		fillPaint.setStyle(Paint.Style.FILL);
		color = 0XFFFFFFFF;
		fillPaint.setColor(color);
		fillPaint.setAlpha(140);
		fillPaint.setAntiAlias(true);
		RectF rect2 = new RectF(left+2,top + dp2px(5), left + danmaku.paintWidth-2, top + danmaku.paintHeight-dp2px(5));

		// A 100dp radius exceeds half of a normal line height, so the ends become semicircles;
		// alpha 140 of 255 gives white at about 55% opacity.
		canvas.drawRoundRect(rect2, dp2px(100), dp2px(100), fillPaint);

		//save the canvas status
		canvas.save();
	}

	/**
	 * At density 1.5, 5dp gives 7.5 + 0.5 = 8.0, so 8px.
	 */
	public int dp2px(float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);

	}
}
