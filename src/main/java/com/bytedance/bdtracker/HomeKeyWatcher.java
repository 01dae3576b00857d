/*
 * Registers one receiver for ACTION_CLOSE_SYSTEM_DIALOGS and maps its reason extra to three
 * listener callbacks. The listener is read on each broadcast, so setInterface may be called before
 * or after startListen. startListen and stopListen work on the same stored context, and each does
 * nothing when the watcher is already in that state.
 */
package com.bytedance.bdtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Watches the Home and Recents keys through the system's "close system dialogs" broadcast.
 */
public class HomeKeyWatcher {
    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomeKeyListener listener;
    private BroadcastReceiver receiver;

    public HomeKeyWatcher(Context context) {
        this.context = context;
    }

    public void setInterface(OnHomeKeyListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason, or arriving before a listener is set, are dropped,
                // and reasons other than the three below are ignored.
                if (listener == null || reason == null) {
                    return;
                }
                if ("homekey".equals(reason)) {
                    listener.home();
                } else if ("recentapps".equals(reason)) {
                    listener.recent();
                } else if ("assist".equals(reason)) {
                    // A long press on Home opens the assistant.
                    listener.longHome();
                }
            }
        };
        // The registerReceiver overload with an export flag exists from API 33; older versions use
        // the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopListen() {
        if (receiver == null) {
            return;
        }
        try {
            // Unregistering a receiver the context no longer holds throws
            // IllegalArgumentException, which is logged. The field is cleared either way, so
            // startListen can register again.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            CommonUtils.getException(e);
        }
        receiver = null;
    }

    public interface OnHomeKeyListener {
        void home();

        void longHome();

        void recent();
    }
}
