/*
 * Shows a toast and, if the platform throws BadTokenException, hands the exception to
 * CommonUtils.getException instead of crashing.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Toast for API 23 to 25, where showing a toast whose window token has gone (the app left the
 * screen meanwhile) throws BadTokenException: the toast is dropped instead.
 */
public class ToastUtil {

    public static void showToast(Context context, String message, int duration) {
        try {
            // The toast is made with null text and filled through setText afterwards.
            Toast toast = Toast.makeText(context, null, duration);
            toast.setText(message);
            toast.show();
        } catch (WindowManager.BadTokenException e) {
            CommonUtils.getException(e);
        }
    }
}
