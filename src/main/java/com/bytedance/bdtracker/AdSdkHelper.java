/*
 * Sets up the ad SDK once and hands out its TTAdManager. init builds a fixed TTAdConfig and passes
 * it to TTAdSdk.init. The static sInit flag turns true only after that call returns, so get throws
 * a RuntimeException until an init has succeeded.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

// 广告联盟初始化类
public class AdSdkHelper {

    private static boolean sInit = false;

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
        try {
            if (!sInit) {
                TTAdSdk.init(context, buildConfig(context));
                sInit = true;
            }
        }catch (Exception e){
            // When TTAdSdk.init throws, sInit stays false and the error goes to CommonUtils, so a
            // later init call tries again.
            CommonUtils.getException(e);
        }

    }

    private static TTAdConfig buildConfig(Context context){
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(false) //使用TextureView控件播放视频
                .appName("SampleApp_android")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType() // 允许直接下载的网络状态集合
                .supportMultiProcess(true) //是否支持多进程，true支持

                .needClearTaskReset()
                .build();
    }



}
