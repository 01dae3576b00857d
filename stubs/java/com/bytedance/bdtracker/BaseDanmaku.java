// Stand-in for the danmaku (bullet comment) library, which no registry serves; written from the app's calls.
package com.bytedance.bdtracker;

/** One bullet comment: its text, look and start time; the view fills in its measured size. */
public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int padding;
    public int priority;
    public boolean isLive;

    /** Size of the drawn box, text plus padding on each side; set by TextDecorator.measure. */
    public float paintWidth;
    public float paintHeight;

    final int type;
    private long time;

    // Layout state kept by DanmakuView.
    boolean measured;
    boolean shown;
    int line = -1;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    /** Play time (ms, on the view's clock) at which it enters the screen. */
    public void setTime(long time) {
        this.time = time;
    }

    String[] lines() {
        return text == null ? new String[]{""} : text.toString().split("\n");
    }
}
