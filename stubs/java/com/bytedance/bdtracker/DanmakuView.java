// Stand-in for the danmaku (bullet comment) library, which no registry serves; written from the app's calls.
package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the danmakus it is given: each one enters at its time on the view's play clock and scrolls
 * from the right edge to the left on a line of its own.
 */
public class DanmakuView extends View {

    public interface DanmakuCallback {

        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private DanmakuCallback callback;
    private DanmakuContext danmakuContext;
    private volatile boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean finishReported = true;
    private long lastFrameTime;
    private boolean animating;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DanmakuCallback callback) {
        this.callback = callback;
    }

    /**
     * This only toggles the View's own drawing cache; the library instead caches prerendered
     * danmakus.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        setDrawingCacheEnabled(enable);
    }

    /** Loads the parser's danmakus with these settings; callback.prepared() follows on the main thread. */
    public void prepare(DanmakuParser parser, DanmakuContext context) {
        danmakuContext = context != null ? context : DanmakuContext.create();
        // Here the parser is read at once on the calling thread, and callbacks come on the main
        // thread. The library prepares and draws on a thread of its own.
        List<BaseDanmaku> loaded = parser != null ? parser.load() : new ArrayList<BaseDanmaku>();
        synchronized (danmakus) {
            danmakus.clear();
            danmakus.addAll(loaded);
            finishReported = loaded.isEmpty();
        }
        prepared = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() {
        started = true;
        paused = false;
        animating = false;
        lastFrameTime = SystemClock.uptimeMillis();
        postInvalidate();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        if (paused) {
            paused = false;
            lastFrameTime = SystemClock.uptimeMillis();
            postInvalidate();
        }
    }

    public void release() {
        prepared = false;
        started = false;
        paused = false;
        animating = false;
        mainHandler.removeCallbacksAndMessages(null);
        synchronized (danmakus) {
            danmakus.clear();
        }
        postInvalidate();
    }

    /** Play time in ms; new danmakus are timed against it. May be called from any thread. */
    public long getCurrentTime() {
        return timer.currMillisecond;
    }

    /** May be called from any thread. */
    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        synchronized (danmakus) {
            if (danmakuContext != null && danmakuContext.duplicateMergingEnabled && hasText(danmaku.text)) {
                return;
            }
            danmakus.add(danmaku);
            finishReported = false;
        }
        postInvalidate();
    }

    private boolean hasText(CharSequence text) {
        String value = String.valueOf(text);
        for (BaseDanmaku item : danmakus) {
            if (value.equals(String.valueOf(item.text))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared || !started) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // The clock only runs between frames of a running animation: an idle gap (nothing to
        // show) or a pause does not count as play time.
        if (!paused && animating) {
            timer.add(now - lastFrameTime);
            if (callback != null) {
                callback.updateTimer(timer);
            }
        }
        lastFrameTime = now;

        List<BaseDanmaku> shownNow = new ArrayList<>();
        boolean empty;
        synchronized (danmakus) {
            layoutAndDraw(canvas, shownNow);
            empty = danmakus.isEmpty();
        }
        if (callback != null) {
            for (BaseDanmaku danmaku : shownNow) {
                callback.danmakuShown(danmaku);
            }
        }
        if (empty) {
            if (!finishReported) {
                finishReported = true;
                if (callback != null) {
                    callback.drawingFinished();
                }
            }
        }
        animating = !empty && !paused;
        if (animating) {
            postInvalidateOnAnimation();
        }
    }

    /** Called with the list locked: drops the danmakus that left, places new ones on a line, draws. */
    private void layoutAndDraw(Canvas canvas, List<BaseDanmaku> shownNow) {
        DanmakuContext ctx = danmakuContext;
        long time = timer.currMillisecond;
        long duration = Math.max(1, ctx.duration());
        int width = getWidth();
        setupPaints(ctx);
        Iterator<BaseDanmaku> it = danmakus.iterator();
        while (it.hasNext()) {
            BaseDanmaku danmaku = it.next();
            if (danmaku.getTime() > time) {
                continue;
            }
            textPaint.setTextSize(danmaku.textSize);
            strokePaint.setTextSize(danmaku.textSize);
            if (!danmaku.measured) {
                ctx.decorator.measure(danmaku, textPaint, false);
                danmaku.measured = true;
            }
            if (danmaku.line < 0) {
                int line = findLine(ctx, danmaku, time, duration, width);
                if (line < 0) {
                    // No free line: it waits and enters once one clears.
                    danmaku.setTime(time + 1);
                    continue;
                }
                danmaku.line = line;
            }
            long elapsed = time - danmaku.getTime();
            if (elapsed > duration) {
                it.remove();
                continue;
            }
            if (!danmaku.shown) {
                danmaku.shown = true;
                shownNow.add(danmaku);
            }
            float left = leftAt(danmaku, elapsed, duration, width);
            float top = danmaku.line * lineHeight(danmaku);
            textPaint.setColor(danmaku.textColor);
            if (ctx.danmakuStyle == DanmakuContext.DANMAKU_STYLE_SHADOW) {
                textPaint.setShadowLayer(ctx.styleValue, 0, 0, danmaku.textShadowColor);
            } else {
                textPaint.clearShadowLayer();
            }
            Paint stroke = null;
            if (ctx.danmakuStyle == DanmakuContext.DANMAKU_STYLE_STROKEN) {
                strokePaint.setColor(danmaku.textShadowColor);
                stroke = strokePaint;
            }
            ctx.decorator.draw(danmaku, canvas, left, top, textPaint, stroke);
        }
    }

    private void setupPaints(DanmakuContext ctx) {
        Typeface typeface = ctx.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        textPaint.setTypeface(typeface);
        textPaint.setFakeBoldText(ctx.bold);
        strokePaint.setTypeface(typeface);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(ctx.styleValue);
    }

    /**
     * First line whose last danmaku has fully entered; with overlapping allowed and no line clear,
     * the line whose last danmaku entered earliest. -1 = wait.
     */
    private int findLine(DanmakuContext ctx, BaseDanmaku danmaku, long time, long duration, int width) {
        int lineHeight = lineHeight(danmaku);
        Integer max = ctx.maximumLines.get(danmaku.type);
        int lines = max != null && max > 0 ? max : Math.max(1, getHeight() / lineHeight);
        boolean prevent = Boolean.TRUE.equals(ctx.overlappingPrevented.get(danmaku.type));
        int fallback = 0;
        long fallbackStart = Long.MAX_VALUE;
        for (int line = 0; line < lines; line++) {
            BaseDanmaku last = null;
            for (BaseDanmaku other : danmakus) {
                if (other != danmaku && other.line == line && (last == null || other.getTime() > last.getTime())) {
                    last = other;
                }
            }
            if (last == null) {
                return line;
            }
            long elapsed = time - last.getTime();
            if (leftAt(last, elapsed, duration, width) + last.paintWidth < width) {
                return line;
            }
            if (last.getTime() < fallbackStart) {
                fallbackStart = last.getTime();
                fallback = line;
            }
        }
        return prevent ? -1 : fallback;
    }

    private static float leftAt(BaseDanmaku danmaku, long elapsed, long duration, int width) {
        return width - (width + danmaku.paintWidth) * elapsed / duration;
    }

    private static int lineHeight(BaseDanmaku danmaku) {
        return Math.max(1, (int) Math.ceil(danmaku.paintHeight));
    }
}
