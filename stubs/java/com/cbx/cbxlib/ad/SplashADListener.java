// Stand-in for the cbxlib ("hongtu") ad SDK, which no registry serves.
// Splash callbacks; the stand-in only ever calls onNoAD.
package com.cbx.cbxlib.ad;

public interface SplashADListener {

    void onADPresent();

    void onADExposure();

    void onNoAD(String message);

    void onADDismissed();

    void onADClick();
}
