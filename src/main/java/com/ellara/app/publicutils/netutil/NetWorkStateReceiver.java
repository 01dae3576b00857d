/*
 * Compares each connectivity broadcast's network state with the last one seen and shows a toast
 * only when the state changes to 0 or 2; any other new state is just recorded. The state lives in
 * this receiver instance.
 */
package com.ellara.app.publicutils.netutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NetworkUtils;

/**
 * Registered by the reader for CONNECTIVITY_CHANGE: tells the reader when the connection is lost
 * or falls back to mobile data.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * Until the sticky broadcast sets it, -1 matches no state, so any first real change counts.
     */
    private int lastState = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = NetworkUtils.getNetworkState(context);
        // The sticky broadcast delivered on registration only sets the starting state.
        if (isInitialStickyBroadcast()) {
            lastState = state;
            return;
        }
        if (state == lastState) {
            return;
        }
        lastState = state;
        if (state == 0) {
            CommonUtils.showToastMessage(context, "网络已断开");
        } else if (state == 2) {
            CommonUtils.showToastMessage(context, "当前使用移动网络");
        }
    }
}
