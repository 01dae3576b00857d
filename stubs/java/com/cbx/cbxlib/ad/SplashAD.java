// Stand-in for the cbxlib ("hongtu") ad SDK, which no registry serves.
// Creating a splash starts its load, which reports onNoAD on the main thread.
package com.cbx.cbxlib.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAD {

    public SplashAD(Activity activity, ViewGroup container, String posId,
                    SplashADListener listener, long timeoutMs) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onNoAD("cbx ad SDK not included in this build"));
        }
    }
}
