/*
 * Keeps one Toast in a static field and changes its text and duration on each call; Toast.makeText
 * needs a thread with a Looper, usually the main thread.
 */
package com.ellara.app.publicutils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short messages. One toast is kept and reused, so quick repeats replace the text instead
 * of queueing.
 */
public class ToastUtils {

    private static Toast toast;

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). Empty text shows nothing.
     */
    public static void showToast(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        try {
            if (toast == null) {
                // The application context is used so the cached toast never holds on to an
                // activity.
                toast = Toast.makeText(context.getApplicationContext(), text, duration);
            } else {
                toast.setText(text);
                toast.setDuration(duration);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
