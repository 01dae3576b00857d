// Stand-in for the danmaku (bullet comment) library, which no registry serves; written from the app's calls.
package com.bytedance.bdtracker;

import java.util.HashMap;
import java.util.Map;

/** Display settings shared by the danmakus of a view, and the factory that makes them. */
public class DanmakuContext {

    public static final int DANMAKU_STYLE_NONE = 0;
    public static final int DANMAKU_STYLE_SHADOW = 1;
    public static final int DANMAKU_STYLE_STROKEN = 2;

    /** Time a danmaku takes to cross the view at speed factor 1. */
    static final long BASE_DURATION = 3800;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    int danmakuStyle = DANMAKU_STYLE_SHADOW;
    float styleValue = 3f;
    boolean duplicateMergingEnabled;
    boolean bold;
    float scrollSpeedFactor = 1f;
    final Map<Integer, Integer> maximumLines = new HashMap<>();
    final Map<Integer, Boolean> overlappingPrevented = new HashMap<>();
    TextDecorator decorator = new TextDecorator();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** Shadow radius or stroke width in px, by style. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        if (values != null && values.length > 0) {
            styleValue = values[0];
        }
        return this;
    }

    /** Same text already on screen or waiting: the copy is dropped. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setDanmakuBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    /** Larger is slower: the crossing time is BASE_DURATION times this factor. */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /** Lines per danmaku type; a type without an entry uses as many lines as fit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        maximumLines.clear();
        if (maxLinesPair != null) {
            maximumLines.putAll(maxLinesPair);
        }
        return this;
    }

    /** Types whose danmakus wait for a free line instead of overlapping. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPairs) {
        overlappingPrevented.clear();
        if (preventPairs != null) {
            overlappingPrevented.putAll(preventPairs);
        }
        return this;
    }

    long duration() {
        return (long) (BASE_DURATION * scrollSpeedFactor);
    }

    /** Makes danmakus of the scrolling type; other types are not supported (null). */
    public static class DanmakuFactory {

        public BaseDanmaku createDanmaku(int type) {
            // Other types give null here, while the library also creates fixed and left-to-right
            // danmakus.
            return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
        }

        public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
            return createDanmaku(type);
        }
    }
}
