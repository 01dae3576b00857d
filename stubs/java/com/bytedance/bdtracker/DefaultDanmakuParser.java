// Stand-in for the danmaku (bullet comment) library, which no registry serves; written from the app's calls.
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

/** Preloads nothing: every danmaku is added at run time. */
public class DefaultDanmakuParser extends BaseDanmakuParser {

    @Override
    public List<BaseDanmaku> parse() {
        return new ArrayList<>();
    }
}
