/*
 * Sets up process-wide services for the app: multidex and BxCore in attachBaseContext, then in
 * onCreate the ad SDKs, module listeners named in a resource array, the greenDAO session,
 * analytics, crash handling, push and a per-process WebView data directory. Activity lifecycle
 * callbacks count started activities. When that count drops to zero the app is treated as
 * backgrounded and a timestamp is stored in the "SETTING_MAIN_AD" setting. On the next return the
 * elapsed time decides whether the splash screen opens. Static getters hand out the single
 * instance, shared executors that are rebuilt after shutdown, and the DAO session, which stays
 * null until initDatabase succeeds.
 */
package com.ellara.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.AppStartListener;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.CrashHandler;
import com.bytedance.bdtracker.DaoSession;
import com.bytedance.bdtracker.AdSdkHelper;
import com.cbx.cbxlib.BxCore;
import com.facebook.stetho.Stetho;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.ellara.app.getui.GeTuiPushService;
import com.ellara.app.getui.GeTuiService;
import com.ellara.app.green.gen.DaoMaster;
import com.ellara.app.mainpage.manager.BookListManager;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.publicdb.MyOpenHelper;
import com.ellara.app.refreshheader.ClassicssFooter;
import com.ellara.app.refreshheader.ClassicssHeader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自定义Application,所有程序只有一个Application实例
 */
public class BaseYZKApplication extends MultiDexApplication {

    /**
     * Threshold for showing the splash again: 1000 * 60 * 2 = 120000, in the same unit as
     * DateTimeUtils.getNowSecondNumberTwo().
     */
    public static final long showSpTime = 1000 * 60 * 2;

    /**
     * Set by onEnterBackground and cleared by onReturnToForeground, so the foreground handling in
     * onActivityStarted runs once per return rather than on every activity start.
     */
    boolean wasInBackground;

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped, so it reaches zero
     * only when no activity is started. Example: A starts (1), B starts (2), A stops (1), B stops
     * (0), and B's stop triggers onEnterBackground.
     */
    int startedActivityCount;

    //属性值
    private static BaseYZKApplication instance;
    /**
     * Created in the constructor; getThreadPool swaps in a new cached pool whenever this one has
     * been shut down.
     */
    private static ExecutorService threadPool;
    private static ExecutorService singleExecutor;
    private Handler handler;
    /**
     * Assigned only by initDatabase; it stays null if opening the database or loading the DAO
     * classes fails.
     */
    private static DaoSession daoSession;
    /**
     * Set on each activity creation and set to null on any activity's destruction, so it can be
     * null while another activity is still on screen.
     */
    private Activity currentActivity;
    /**
     * Holds the module instances built by loadModules, in resource-array order.
     */
    List<AppStartListener> moduleList = new ArrayList<>();

    /**
     * Filled only through explicit addActivity calls; exit finishes every entry and then empties
     * it.
     */
    private List<Activity> activityList = new LinkedList<>();

    /**
     * Runs before attachBaseContext, so getInstance already works during the later setup. The
     * Handler binds to the Looper of the constructing thread, which for an Application is the main
     * thread.
     */
    public BaseYZKApplication() {
        BaseYZKApplication.instance = this;
        this.handler = new Handler();
        threadPool = Executors.newCachedThreadPool();
        singleExecutor = Executors.newSingleThreadExecutor();
    }


    /**
     * Throws IllegalStateException rather than returning null when no instance has been
     * constructed yet.
     */
    public static BaseYZKApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException();
        }
        return instance;
    }


    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run in attachBaseContext, before any class from a secondary dex
        // file is loaded; BxCore is installed at the same point with the base context.
        MultiDex.install(base);
        BxCore.instance().install(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        BxCore.instance().initBx(this, 20042001);
        AdSdkHelper.init(this);

        startBackgroundTask();
        // Modules get onAppStart before initDatabase runs, so getDaoInstant still returns null
        // inside their onAppStart.
        loadModules(getManagersArrayId());

        initDatabase();

        // Stetho is only initialised in non-release builds, and any failure is passed to
        // CommonUtils.getException instead of stopping startup.
        if (!AppConfig.RELEASE) {
            try {
                Stetho.initializeWithDefaults(this);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }

        initHook();

        //umeng
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APPKEY");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);// session统计模式设置，AUTO模式，页面数据采集自动模式

        UMConfigure.setProcessEvent(true);//支持多进程打点
        if (!AppConfig.RELEASE) {
            UMConfigure.setLogEnabled(true);
        }

        registerLifecycleCallbacks();

        // The custom crash handler is installed only on API levels up to and including N (24).
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.N) {
            CrashHandler.instance().init(this);
        }
        initPush();
        Logger.addLogAdapter(new AndroidLogAdapter());
        logDeviceInfo();
        // From API 28 a WebView data directory cannot be shared between processes, so each process
        // other than "com.ellara.app" gets its own directory suffix named after its process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = this.getProcessName(this);
            if (!"com.ellara.app".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Scans the running app processes for the entry whose pid matches this process. It returns
     * null for a null context, when no entry matches, or when the lookup throws, since exceptions
     * are printed and swallowed.
     */
    private String getProcessName(Context cxt) {
        String procName = null;
        if (cxt == null) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == android.os.Process.myPid()) {
                    procName = procInfo.processName;
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return procName;
    }

    private void logDeviceInfo() {
        // Logs the device id and MAC only in non-release builds, and any exception from the lookup
        // or logging is silently ignored.
        if (!AppConfig.RELEASE) {
            String[] deviceInfo = new String[2];
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(this);
                deviceInfo[1] = DeviceConfig.getMac(this);

                Log.d("deviceInfo==0", deviceInfo[0]);
                Log.d("deviceInfo==1", deviceInfo[1]);
            } catch (Exception e) {

            }
        }
    }

    private void initPush() {
        //初始化
        PushManager.getInstance().initialize(getApplicationContext(), GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GeTuiService.class);
    }


    /**
     * Executes an AsyncTask whose doInBackground does nothing and returns null; execute is called
     * from onCreate on the main thread.
     */
    private void startBackgroundTask() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        };
        task.execute();
    }

    /**
     * Each array entry is a fully qualified class name, instantiated through its no-argument
     * constructor and cast to AppStartListener. Any failure is rethrown as RuntimeException and
     * caught outside the loop, so loading stops at the first bad entry. Modules already loaded
     * stay in moduleList, including one whose own onAppStart threw, because it is added before
     * onAppStart is called.
     */
    private void loadModules(int managerArrayId) {
        try {
            TypedArray managers = this.getResources().obtainTypedArray(managerArrayId);
            for (int i = 0; i < managers.length(); ++i) {
                final String name = managers.getString(i);
                AppStartListener module;
                try {
                    final Class<?> moduleType = Class.forName(name);
                    module = (AppStartListener) moduleType.newInstance();
                    this.moduleList.add(module);
                    module.onAppStart();
                } catch (Throwable e) {
                    throw new RuntimeException(e);
                }
            }
            managers.recycle();
        } catch (RuntimeException e) {
            CommonUtils.getException(e);
        }

    }


    /**
     * Posts to the Handler made in the constructor, so the Runnable runs on the main thread.
     */
    public void runOnUiTread(Runnable r) {
        handler.post(r);
    }

    public void runOnUiTread(Runnable r, long delay) {
        handler.postDelayed(r, delay);
    }


    /**
     * Callers may shut the shared pool down; the next call then gets a fresh cached pool instead
     * of one that rejects tasks.
     */
    public static ExecutorService getThreadPool() {
        if (threadPool.isTerminated() || threadPool.isShutdown()) {
            threadPool = Executors.newCachedThreadPool();
        }
        return threadPool;
    }

    public static ExecutorService getSingleExecutor() {
        if (singleExecutor.isTerminated() || singleExecutor.isShutdown()) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        return singleExecutor;
    }

    /**
     * 建立数据库
     */
    private void initDatabase() {
        // NoClassDefFoundError is ignored without logging and other exceptions are logged; either
        // way daoSession keeps its previous value, null at startup.
        try {
            MyOpenHelper helper = new MyOpenHelper(this);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
        } catch (NoClassDefFoundError e) {

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 在此处获得数据
     */
    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            // When the UI is hidden the whole Glide memory cache is cleared first; trimMemory with
            // the same level then runs for every level.
            if (level == TRIM_MEMORY_UI_HIDDEN) {
                Glide.get(this).clearMemory();
            }
            //清理bitmap占用的内存
            Glide.get(this).trimMemory(level);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            //清理bitmap占用的内存
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void registerLifecycleCallbacks() {
        try {
            // The callbacks track the newest created activity and the started-activity count that
            // drives the background and foreground handling below.
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    currentActivity = activity;
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    startedActivityCount++;
                    // Only the first activity started after a background period does the splash
                    // check and the book-list unread count refresh.
                    if (wasInBackground) {
                        onReturnToForeground(activity);
                        BookListManager.getInstance().doBookListUnreadCount(activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    startedActivityCount--;
                    // Zero means the last visible activity has stopped, so the app has just moved
                    // to the background.
                    if (startedActivityCount == 0) {
                        onEnterBackground(activity);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    currentActivity = null;
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    private void onReturnToForeground(Activity activity) {
        wasInBackground = false;
        // The flag is cleared before the time check, so a failure in saveBulletStatusTwo does not
        // repeat the handling on the next activity start.
        saveBulletStatusTwo(activity);
    }

    private void onEnterBackground(Activity activity) {
        try {
            wasInBackground = true;
            // Issues the main-page request with an empty second argument, then records the
            // background time through saveBulletStatus.
            MainPageManager.getInstance().doGetMainTJ(activity, "");
            saveBulletStatus(true);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * An existing record always gets the current time and isOpen set to true, whatever the
     * argument is. Only a missing record is created with the given isOpen value.
     */
    public void saveBulletStatus(boolean isOpen) {
        try {
            Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("SETTING_MAIN_AD");
            long times = DateTimeUtils.getNowSecondNumberTwo();
            if (announcement != null) {
                announcement.setContent(times + "");
                announcement.setIsOpen(true);
                SettingDbUtil.updateBean(announcement);
            } else {
                SettingDbUtil.setSettingBean("SETTING_MAIN_AD", times + "", isOpen);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Compares now with the time stored when the app went to the background. Example: stored
     * 1000000, now 1130000, so the difference 130000 is greater than showSpTime (120000) and the
     * splash opens. Exactly 120000 does not trigger it. The record then gets the current time and
     * isOpen false. With no record nothing happens. Content that does not parse as a number
     * throws, which is caught, and the record is left unchanged.
     */
    public void saveBulletStatusTwo(Activity mActivity) {
        try {
            Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("SETTING_MAIN_AD");
            if (announcement != null) {
                long times = 0;
                times = Long.valueOf(announcement.getContent());
                long currentTime = DateTimeUtils.getNowSecondNumberTwo();
                if (currentTime - times > showSpTime) {//大于设定值
                    // 跳转到闪屏页面
                    if (mActivity != null) {
                        CommonUtils.toSpActivityActivity(mActivity, true);
                    }
                }
                announcement.setContent(currentTime + "");
                announcement.setIsOpen(false);
                SettingDbUtil.updateBean(announcement);
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    //把每个Activity加入到列表中，以便退出时候把所有Activity关闭
    public void addActivity(Activity ac) {

        // Activities are held until exit clears the list; nothing here removes one when it is
        // destroyed.
        try {
            activityList.add(ac);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //安全退出软件
    public void exit() {
        // Finishes every registered activity in the order it was added, then empties the list.
        try {
            for (Activity ac : activityList) {
                ac.finish();
            }
            activityList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * May be null, since any activity's destruction clears currentActivity.
     */
    public Activity getShowActivity() {
        return currentActivity;
    }

    private void initHook() {

    }

    /**
     * Subclasses can override this to load a different list of module classes in loadModules.
     */
    protected int getManagersArrayId() {
        return R.array.managers;
    }

    static {
        //设置全局的Header构建器
        try {
            // The static block runs when the class is loaded, so the default header and footer
            // creators are registered before any SmartRefreshLayout asks for them. A missing
            // setPrimaryColorsId is ignored and the classic header is still returned.
            SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
                @Override
                public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                    try {
                        layout.setPrimaryColorsId(R.color.bg_white, android.R.color.black);//全局设置主题颜色
                    } catch (NoSuchMethodError e) {//没有使用多色主题

                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                    return new ClassicssHeader(context);//指定为经典Header
                }
            });
            //设置全局的Footer构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
                @Override
                public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                    // Each default footer uses a 45-size drawable and the anim_get_load progress
                    // resource.
                    return new ClassicssFooter(context).setDrawableSize(45).setProgressResource(R.drawable.anim_get_load);
                }
            });

        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Pangle ad manager (the same one AdSdkHelper.get() gives); throws like it when the SDK is
     * not initialised.
     */
    public com.bytedance.sdk.openadsdk.TTAdManager getTtAdManager() {
        // Delegates to AdSdkHelper.get and adds nothing of its own.
        return AdSdkHelper.get();
    }
}
