// Stand-in for the Getui push SDK, which no registry serves.
// Every call records nothing and no push ever arrives; bindAlias reports failure.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userPushService) {
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
    }

    /** No push service is connected, so no alias is bound. */
    public boolean bindAlias(Context context, String alias) {
        return false;
    }
}
