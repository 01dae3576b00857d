// Stand-in for the Tencent GDT ad SDK, which no registry serves.
// fetchAndShowIn reports onNoAD on the main thread and shows nothing.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (listener == null) {
            return;
        }
        AdError error = new AdError(-1, "GDT ad SDK not included in this build");
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(error));
    }
}
