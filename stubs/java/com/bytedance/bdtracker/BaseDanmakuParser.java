// Stand-in for the danmaku (bullet comment) library, which no registry serves; written from the app's calls.
package com.bytedance.bdtracker;

import java.util.List;

/** Source of the danmakus a view holds when it is prepared. */
public abstract class BaseDanmakuParser {

    /** The preloaded danmakus; more come later through DanmakuView.addDanmaku. */
    public abstract List<BaseDanmaku> parse();
}
