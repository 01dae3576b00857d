/*
 * Empty service that the push SDK runs its connection inside.
 */
package com.ellara.app.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service Getui's PushManager.initialize is given to keep its push connection in. The
 * connection belongs to the Getui SDK, so this service holds nothing of its own and binds to
 * nobody.
 */
public class GeTuiPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so a bindService call gets no interface; the service only runs started.
        return null;
    }
}
