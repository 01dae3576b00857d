// Stand-in for the ByteDance (Pangle/CSJ) ad SDK, which no registry serves.
// init and getAdManager always succeed, but every load reports an error: no ad is ever served.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    // Error reported by every load; the real SDK is not part of this build.
    static final int NO_AD_CODE = -1;
    static final String NO_AD_MESSAGE = "ad SDK not included in this build";

    private static final TTAdManager MANAGER = new NoAdManager();

    private TTAdSdk() {
    }

    /** Accepts the config and returns the manager; nothing is contacted. */
    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Runs the task on the main thread, as the real callbacks arrive there. */
    static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static final class NoAdManager implements TTAdManager {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new NoAdNative();
        }
    }

    /** Loader whose every request ends in onError. */
    private static final class NoAdNative implements TTAdNative {

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            if (listener != null) {
                postToMain(() -> listener.onError(NO_AD_CODE, NO_AD_MESSAGE));
            }
        }

        @Override
        public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            if (listener != null) {
                postToMain(() -> listener.onError(NO_AD_CODE, NO_AD_MESSAGE));
            }
        }

        /**
         * timeoutMs is ignored and onTimeout never fires here, while the SDK calls onTimeout when
         * a splash load runs past it.
         */
        @Override
        public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMs) {
            if (listener != null) {
                postToMain(() -> listener.onError(NO_AD_CODE, NO_AD_MESSAGE));
            }
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            if (listener != null) {
                postToMain(() -> listener.onError(NO_AD_CODE, NO_AD_MESSAGE));
            }
        }
    }
}
