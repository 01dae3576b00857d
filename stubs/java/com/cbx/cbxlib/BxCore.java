// Stand-in for the cbxlib ("hongtu") ad SDK, which no registry serves.
// install and initBx do nothing.
package com.cbx.cbxlib;

import android.content.Context;

public class BxCore {

    private static final BxCore INSTANCE = new BxCore();

    private BxCore() {
    }

    public static BxCore instance() {
        return INSTANCE;
    }

    public void install(Context context) {
    }

    public void initBx(Context context, int channel) {
    }
}
