// Stand-in for the Tencent GDT ad SDK, which no registry serves.
// Type only: the stand-in never creates an ad view, since every load reports no ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    // Not public: only the SDK would create these, and this one never does.
    NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Empty; the GDT SDK renders the ad and reports onRenderSuccess or onRenderFail.
     */
    public void render() {
    }

    public void destroy() {
    }
}
