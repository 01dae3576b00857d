// Stand-in for the Tencent GDT ad SDK, which no registry serves.
// Every loadAD reports onNoAD on the main thread; no ad view is ever delivered.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {

    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String appId, String posId,
                           NativeExpressADListener listener) {
        this.listener = listener;
    }

    /** Reports "no ad" on the main thread; callers may run on a pool thread without a Looper. */
    public void loadAD(int count) {
        if (listener == null) {
            return;
        }
        AdError error = new AdError(-1, "GDT ad SDK not included in this build");
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(error));
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> adList);

        void onRenderFail(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);

        void onADExposure(NativeExpressADView adView);

        void onADClicked(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);

        void onADOpenOverlay(NativeExpressADView adView);

        void onADCloseOverlay(NativeExpressADView adView);

        void onNoAD(AdError error);
    }
}
