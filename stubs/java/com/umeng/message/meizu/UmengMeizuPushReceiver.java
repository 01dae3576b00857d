// Stand-in for Umeng's Meizu push channel receiver, which no registry serves.
// Receives nothing useful: onReceive does nothing.
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
