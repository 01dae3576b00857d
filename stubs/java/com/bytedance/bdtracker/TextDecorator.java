// Stand-in for the danmaku (bullet comment) library, which no registry serves; written from the app's calls.
package com.bytedance.bdtracker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/** Measures a danmaku and draws it: background, outline, text. Subclasses restyle each step. */
public class TextDecorator {

    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        float width = 0;
        String[] lines = danmaku.lines();
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        danmaku.paintWidth = width + 2 * danmaku.padding;
        danmaku.paintHeight = lineHeight(paint) * lines.length + 2 * danmaku.padding;
    }

    /** No background by default. */
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    public void drawStroke(BaseDanmaku danmaku, String line, Canvas canvas, float left, float top, Paint paint) {
        canvas.drawText(line, left, top, paint);
    }

    public void drawText(BaseDanmaku danmaku, String line, Canvas canvas, float left, float top, TextPaint paint) {
        canvas.drawText(line, left, top, paint);
    }

    /** Draws the measured box with its top-left corner at (left, top); strokePaint null = no outline. */
    void draw(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint, Paint strokePaint) {
        drawBackground(danmaku, canvas, left, top);
        float lineHeight = lineHeight(paint);
        float x = left + danmaku.padding;
        float baseline = top + danmaku.padding - paint.ascent();
        for (String line : danmaku.lines()) {
            if (strokePaint != null) {
                drawStroke(danmaku, line, canvas, x, baseline, strokePaint);
            }
            drawText(danmaku, line, canvas, x, baseline, paint);
            baseline += lineHeight;
        }
    }

    private static float lineHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
