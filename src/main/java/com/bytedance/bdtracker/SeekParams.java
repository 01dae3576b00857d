/*
 * Bundles a progress value with whether the user caused the change, so one listener can handle
 * drags and changes the code made differently.
 */
package com.bytedance.bdtracker;

/**
 * One progress change of an IndicatorSeekBar.
 */
public class SeekParams {

    public int progress;
    /** True while the user drags, false when the code set the progress. */
    public boolean fromUser;

    public SeekParams(int progress, boolean fromUser) {
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
