/*
 * Counts down with a single repeating tick message on a Handler bound to the thread that creates
 * the timer. start, reStart and resume queue a tick. Each tick takes interval off the remaining
 * time, then either reports progress through onTick and queues the next tick, shortens the last
 * wait, or calls onFinish. cancel and pause only drop pending ticks and leave the remaining time,
 * so resume carries on from there.
 */
package com.bytedance.bdtracker;

import android.os.Handler;
import android.os.Message;

public abstract  class AbstractCountDownTimer {
    /**
     * 总倒计时时间
     */
    private long totalTime;
    /**
     * 剩余时间，毫秒
     */
    private long remainTime;
    /**
     * 回调间隔，毫秒
     */
    private final long interval;
    private static final int TICK_MSG = 1;

    /**
     * @param totalTime    总时间(毫秒)
     * @param countDownInterval 间隔(毫秒)
     */
    public AbstractCountDownTimer(long totalTime, long countDownInterval) {
        this.totalTime = totalTime;
        interval = countDownInterval;
        this.remainTime = totalTime;
    }

    /**
     * Built with the no-argument Handler constructor, so the timer must be created on a thread
     * that has a Looper. Example with total 3500 and interval 1000: ticks at 1000 and 2000 ms
     * report 2500 (28%) and 1500 (57%). The tick at 3000 leaves 500 and waits only 500 ms, and the
     * tick at 3500 reaches -500 and calls onFinish.
     */
    private Handler handler = new Handler() {
        @Override
        public void  handleMessage(Message msg) {
            synchronized (AbstractCountDownTimer.this) {
                if (msg.what == TICK_MSG) {
                    remainTime = remainTime - interval;
                    if (remainTime <= 0) {
                        onFinish();// 倒计时结束
                    } else if (remainTime < interval) { // 防止interval错过最后一秒
                        sendMessageDelayed(obtainMessage(TICK_MSG), remainTime);
                    } else {
                        //该处可以进行进度条控制
                        Long percent = new Long(100*(totalTime-remainTime)/totalTime);//总的
                        onTick(remainTime, percent.intValue());//还剩多少
                        sendMessageDelayed(obtainMessage(TICK_MSG), interval);
                    }
                }
            }
        }
    };

    public final  void cancel() {
        handler.removeMessages(TICK_MSG);
    }

    public final void resume() {
        // The tick is handled ahead of other queued messages and with no delay, so a full interval
        // is taken off as soon as it runs.
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(TICK_MSG));
    }

    public final  void directFinish(){
        // Only zeroes the count; onFinish follows on the next queued tick, or at once from start.
        remainTime=0;
    }public final void pause() {
        handler.removeMessages(TICK_MSG);
    }


    public final synchronized AbstractCountDownTimer reStart() {
            handler.removeMessages(TICK_MSG);
            remainTime = totalTime;
            handler.sendMessageDelayed(handler.obtainMessage(TICK_MSG), interval);
            return this;
    }

    public final synchronized AbstractCountDownTimer start() {
            if (remainTime <= 0) {
                onFinish();
                return this;
            }
            handler.sendMessageDelayed(handler.obtainMessage(TICK_MSG), interval);
            return this;
    }

    /**
     * 每隔interval毫秒时被调用
     *
     * @param millisInFuture 距离完成还有millisInFuture毫秒
     * @param percentage   完成百分比
     */
    public abstract void onTick(long millisInFuture, int percentage);

    /**
     * 倒计时完成时被调用
     */
    public abstract void onFinish();

    public long getMRemainTime() {
        return this.remainTime;
    }
}
