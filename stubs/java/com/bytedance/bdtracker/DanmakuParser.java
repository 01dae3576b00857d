// Stand-in for the danmaku (bullet comment) library, which no registry serves; written from the app's calls.
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

/** Handed to DanmakuView.prepare; its createParser() gives the preloaded danmakus. */
public abstract class DanmakuParser {

    protected abstract BaseDanmakuParser createParser();

    List<BaseDanmaku> load() {
        BaseDanmakuParser parser = createParser();
        List<BaseDanmaku> danmakus = parser != null ? parser.parse() : null;
        return danmakus != null ? danmakus : new ArrayList<BaseDanmaku>();
    }
}
