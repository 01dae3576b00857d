/*
 * Callback set for an IndicatorSeekBar. onSeeking gets a SeekParams value, while the two touch
 * methods get the bar itself.
 */
package com.bytedance.bdtracker;

import com.ellara.app.mainpage.seekbar.IndicatorSeekBar;

/**
 * Changes of an IndicatorSeekBar: every progress change, and the start and end of a drag.
 */
public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
