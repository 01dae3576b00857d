/*
 * A single shared instance owns a main-looper Handler, so showHint can be called from worker
 * threads and the toast is always created on the main thread.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short on-screen hints.
 */
public class HintToast {
    private static final HintToast INSTANCE = new HintToast();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public enum HintType {
        HT_SUCCESS,
        HT_FAILED
    }

    public static HintToast getInstance() {
        return INSTANCE;
    }

    /**
     * Shows msg as a toast from any thread; failure hints stay longer.
     */
    public void showHint(Context context, final HintType type, final String msg) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is captured instead of the caller's, so the queued runnable
        // never holds a closing activity.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, msg, type == HintType.HT_FAILED ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
