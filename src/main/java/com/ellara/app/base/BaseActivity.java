/*
 * Base activity that screens extend, supplying handleMessage2 and initViews. A Handler created
 * with the activity passes every message to handleMessage2, and the post and sendMessage helpers
 * all queue onto it. onCreate records the thread id, prepares a LayoutInflater, runs the noShiPei
 * hook and creates a HomeKeyWatcher. That watcher starts listening in onResume and stops in
 * onPause. onResume also reapplies a dimming background: bottom activities toggle the rl_save_bg
 * layout, and others add or remove a half-transparent black overlay window depending on
 * CommonUtils.isNightOrDay. Memory callbacks clear or trim Glide's caches, and the activity is
 * finished if clearing itself runs out of memory.
 */
package com.ellara.app.base;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ChannelUtils;
import com.bytedance.bdtracker.HomeKeyWatcher;
import com.bytedance.bdtracker.AppConfig;
import com.umeng.analytics.MobclickAgent;
import com.ellara.app.R;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Thread id from Process.myTid(), refreshed in onCreate and onNewIntent; it stays 0 until
     * onCreate runs.
     */
    private int uiThreadId;
    private LayoutInflater inflater;
    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * it is bound to the Looper of the thread that instantiates the activity.
     */
    private Handler defaultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMessage2(msg);
        }
    };

    public int getUIThreadId() {
        return uiThreadId;
    }

    public Handler getDefaultHandler() {
        return defaultHandler;
    }


    /**
     * Null-checked in onResume and onPause because onCreate can fail before creating it.
     */
    private HomeKeyWatcher homeWatcher = null;//home键监听

    /**
     * Package-private, and read and written here only through isShiPei and setShiPei.
     */
    boolean shiPei = true;
    /**
     * While false, onResume calls saveBulletStatus on every resume.
     */
    private boolean enableAd = false;
    /**
     * When false, addBgStatus returns at once, so onResume leaves the background alone.
     */
    boolean addBg = true;
    /**
     * True sends addBg to setBg's layout toggle and makes addBgTwo return without doing anything.
     */
    boolean bottomActivity = false;


    public boolean isShiPei() {
        return shiPei;
    }

    public void setShiPei(boolean shiPei) {
        this.shiPei = shiPei;
    }

    /**
     * Receives every message delivered to defaultHandler, including those queued by the
     * sendMessage overloads.
     */
    protected abstract void handleMessage2(Message msg);

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Either catch ends onCreate early, so the inflater or homeWatcher can be left unset;
        // inflate and the lifecycle methods account for that.
        try {
            // Recorded before super.onCreate, so getUIThreadId is valid even if a later step
            // throws.
            uiThreadId = Process.myTid();
            super.onCreate(savedInstanceState);
            initInflater();
            // Empty here; an override runs after the inflater exists and before the home watcher
            // is created.
            noShiPei();
            boolean shiPei = this.shiPei;

            homeWatcher = new HomeKeyWatcher(BaseActivity.this);
            // All three callbacks are empty, so home, long-home and recent events are detected but
            // ignored.
            homeWatcher.setInterface(new HomeKeyWatcher.OnHomeKeyListener() {
                @Override
                public void home() {
                }

                @Override
                public void longHome() {
                }

                @Override
                public void recent() {
                }
            });


            // Umeng's uncaught-exception capture is set only when AppConfig.RELEASE is true, using
            // AppConfig.isCatchUncaughtExceptions.
            if (AppConfig.RELEASE) {
                MobclickAgent.setCatchUncaughtExceptions(AppConfig.isCatchUncaughtExceptions);//true值开启捕获，false值关闭捕获
            }

        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError here clears the Glide memory cache instead of propagating.
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    public void noShiPei() {

    }

    public void setSP() {
    }

    /**
     * Sets the decor view background to white unless the literal "Redmi 7" ends with the model
     * string returned by ChannelUtils.getSystemModel.
     */
    public void setETBg() {
        try {
            String model = ChannelUtils.getSystemModel();
            if (!"Redmi 7".endsWith(model)) {
                getWindow().getDecorView().setBackgroundResource(R.color.white);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Uses the same model check; when it passes, the background is white if isNightOrDay(false,
     * null) is true and common_half_transparent otherwise.
     */
    public void setETBgTwo() {
        try {
            String model = ChannelUtils.getSystemModel();
            if (!"Redmi 7".endsWith(model)) {
                if (CommonUtils.isNightOrDay(false, null)) {
                    getWindow().getDecorView().setBackgroundResource(R.color.white);
                } else {
                    getWindow().getDecorView().setBackgroundResource(R.color.common_half_transparent);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    /**
     * The cast is unchecked, so the caller's target type decides T. A type mismatch surfaces as
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T generateFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Refreshes the thread id because an existing instance receives the new intent.
        uiThreadId = Process.myTid();
        super.onNewIntent(intent);
    }

    /**
     * Returns whether an inflater is available; any Throwable leaves it null so that inflate can
     * retry later.
     */
    private boolean initInflater() {
        try {
            inflater = LayoutInflater.from(this);
        } catch (Throwable e) {
            inflater = null;
        }
        return inflater != null;
    }

    /**
     * The return value is Handler.post's result, which is false if the Looper is exiting.
     */
    public boolean post(Runnable r) {
        return defaultHandler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return defaultHandler.postDelayed(r, delayMillis);
    }

    /**
     * The four overloads differ only in which of what, arg1, arg2 and obj they fill; all are
     * delivered to handleMessage2.
     */
    public void sendMessage(int msgWhat) {
        defaultHandler.sendEmptyMessage(msgWhat);
    }

    public void sendMessage(int msgWhat, Object obj) {
        defaultHandler.obtainMessage(msgWhat, obj).sendToTarget();
    }

    public void sendMessage(int msgWhat, int arg1, int arg2) {
        defaultHandler.obtainMessage(msgWhat, arg1, arg2).sendToTarget();
    }

    public void sendMessage(int msgWhat, int arg1, int arg2, Object obj) {
        defaultHandler.obtainMessage(msgWhat, arg1, arg2, obj).sendToTarget();
    }

    public int dip2px(float dpValue) {
        return dip2px(this, dpValue);
    }

    public int getColors(int stringId) {
        return this.getResources().getColor(stringId);
    }

    /**
     * Returns null when no inflater can be obtained. With a null root, the layout root's layout_
     * attributes are not applied and the view is not attached.
     */
    public View inflate(int resource) {
        if (inflater == null && !initInflater()) {
            return null;
        }
        return inflater.inflate(resource, null);
    }

    /**
     * Rounds to the nearest pixel: 6 dp at density 3.0 gives 18 + 0.5 = 18.5, cast to 18, and at
     * density 2.625 gives 15.75 + 0.5 = 16.25, cast to 16.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        try {
            // When the UI is hidden, the whole memory cache is dropped first; trimMemory then
            // applies Glide's own handling of the level on every callback.
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                Glide.get(this).clearMemory();
            }
            Glide.get(this).trimMemory(level);
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
        //释放内存
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            clearGlide();
        } catch (OutOfMemoryError e) {
            // Finishing the activity is the fallback when even clearing memory runs out of memory.
            finish();
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    /**
     * Drops Glide's in-memory cache and finishes the activity if that itself throws
     * OutOfMemoryError.
     */
    public void clearGlide() {
        try {
            Glide.get(this).clearMemory();
        } catch (OutOfMemoryError e) {
            finish();
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    public boolean enableAd() {
        return enableAd;
    }

    public void setEnableAd(boolean enableAd) {
        this.enableAd = enableAd;
    }

    /**
     * No-op hook, run from onResume while enableAd is false.
     */
    public void saveBulletStatus() {
    }

    @Override
    public void onResume() {
        try {
            // An exception at any step skips the remaining steps and is only logged.
            super.onResume();
            if (!enableAd()) {
                saveBulletStatus();
            }
            if (homeWatcher != null) {
                // Listening is paired with stopListen in onPause, so home-key events are watched
                // only between resume and pause.
                homeWatcher.startListen();
            }

            // Runs on every resume, so the background follows the current isNightOrDay result.
            addBgStatus();
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    public void setAddBg(boolean addBg) {
        this.addBg = addBg;
    }

    public void addBgStatus() {
        try {
            if (!addBg) {
                return;
            }

            // The overlay is requested when isNightOrDay(false, null) is false and removed when it
            // is true.
            addBg(!CommonUtils.isNightOrDay(false, null));
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    /**
     * The parameter shadows the addBg field: true adds the overlay and false removes it.
     */
    public void addBg(boolean addBg) {

        // Bottom activities ignore the parameter and let setBg decide from isNightOrDay.
        if (isBottomActivity()) {
            setBg();
        } else {
            try {

                WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);//获得窗口管理类对象
                if (mWindowManager != null) {
                    if (addBg) {
                        // Creates a full-screen application window that takes neither touches nor
                        // focus, so input still reaches the activity beneath while the overlay
                        // dims it.
                        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.TYPE_APPLICATION,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);//透明背景
                        mLayoutParams.gravity = Gravity.TOP;       //顶部对齐
                        // With top gravity, y moves the overlay 10 px down from the top edge.
                        mLayoutParams.y = 10;


                        // A single TextView is kept in bgView and reused, so a later removal
                        // targets the same view that was added.
                        if (bgView == null) {
                            bgView = new TextView(this);
                        }

                        // Color.BLACK is 0xFF000000; masking it with 0x80000000 keeps alpha 0x80
                        // (128 of 255) and zero RGB, giving a roughly half-transparent black.
                        bgView.setBackgroundColor(Color.BLACK & 0x80000000);

                        mWindowManager.addView(bgView, mLayoutParams);
                    } else {
                        // Removal is attempted only if a view was ever created; removing one that
                        // is not attached throws, and the catch logs it.
                        if (bgView != null) {
                            mWindowManager.removeView(bgView);
                        }
                    }
                }


            } catch (Exception e) {
                CommonUtils.getException(e);

            }
        }
    }

    /**
     * Blocks the calling thread for 500 ms; an interrupt ends the wait early and is logged.
     */
    public void sleep() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            CommonUtils.getException(e);

        }
    }

    /**
     * Package-private overlay view shared by addBg and addBgTwo; it is null until the first add.
     */
    TextView bgView;

    /**
     * Adds or removes the overlay in the same way as addBg, but bottom activities get no
     * background change at all instead of setBg.
     */
    public void addBgTwo(boolean addBg) {
        try {

            if (isBottomActivity()) {
                return;
            }


            WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);//获得窗口管理类对象
            if (mWindowManager != null) {
                if (addBg) {
                    WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.TRANSLUCENT);//透明背景
                    mLayoutParams.gravity = Gravity.TOP;       //顶部对齐
                    mLayoutParams.y = 10;


                    if (bgView == null) {
                        bgView = new TextView(this);
                    }

                    bgView.setBackgroundColor(Color.BLACK & 0x80000000);

                    mWindowManager.addView(bgView, mLayoutParams);
                } else {
                    if (bgView != null) {
                        mWindowManager.removeView(bgView);
                    }
                }
            }


        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    public boolean isBottomActivity() {
        return bottomActivity;
    }

    public void setBottomActivity(boolean bottomActivity) {
        this.bottomActivity = bottomActivity;
    }

    /**
     * Shows rl_save_bg when isNightOrDay(false, null) is false and hides it when true; layouts
     * without that id are left untouched.
     */
    public void setBg() {
        try {
            RelativeLayout rL = (RelativeLayout) findViewById(R.id.rl_save_bg);
            if (rL != null) {
                if (CommonUtils.isNightOrDay(false, null)) {

                    rL.setVisibility(View.GONE);
                } else {
                    rL.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            if (homeWatcher != null) {
                homeWatcher.stopListen();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
