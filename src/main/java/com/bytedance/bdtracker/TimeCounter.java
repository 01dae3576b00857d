/*
 * Countdown timer that forwards each tick and the finish to listeners set after construction. The
 * listener methods take no arguments, so the remaining time and percentage computed by the base
 * class are not passed on.
 */
package com.bytedance.bdtracker;

public class TimeCounter extends AbstractCountDownTimer {

    public static final int TICKTIME = 1000;
    public static final String TAG = "TimeCounter";
    private OnTickListener onTickListener = null;
    private OnFinishListener onFinishListener = null;

    public void setOnTickListener(OnTickListener onTickListener) {
        this.onTickListener = onTickListener;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public TimeCounter(long totalTime, long interval) {
        super(totalTime, interval);
    }

    @Override
    public void onTick(long millisInTime, int percentage) {
        // With no listener set, ticks and the finish are silently ignored.
        if (onTickListener != null) {
            onTickListener.onTick();
        }
    }

    @Override
    public void onFinish() {
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }


    public interface OnTickListener {
        void onTick();
    }

    public interface OnFinishListener {
        void onFinish();
    }


}
