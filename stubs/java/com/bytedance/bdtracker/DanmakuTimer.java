// Stand-in for the danmaku (bullet comment) library, which no registry serves; written from the app's calls.
package com.bytedance.bdtracker;

/** The play clock of a DanmakuView: milliseconds played, not counting pauses. */
public class DanmakuTimer {

    // Read from worker threads that time new danmakus.
    public volatile long currMillisecond;

    long add(long elapsed) {
        currMillisecond += elapsed;
        return currMillisecond;
    }
}
