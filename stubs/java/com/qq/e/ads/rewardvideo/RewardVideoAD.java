// Stand-in for the Tencent GDT ad SDK, which no registry serves.
// loadAD reports onError on the main thread; nothing is ever shown and no reward is given.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener == null) {
            return;
        }
        AdError error = new AdError(-1, "GDT ad SDK not included in this build");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(error));
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void showAD() {
    }

    /**
     * Fixed false; the GDT SDK reports whether the loaded ad has been shown.
     */
    public boolean hasShown() {
        return false;
    }

    /** No ad is cached, so the expiry is already past. */
    public long getExpireTimestamp() {
        return 0;
    }
}
