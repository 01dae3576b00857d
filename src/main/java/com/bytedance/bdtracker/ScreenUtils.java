/*
 * Static helpers that read display metrics, the local calendar, build fields and the input method
 * service.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Calendar;

/**
 * Screen size, keyboard and "today" helpers.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // Pixel size from the resources' display metrics, which follows the current orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Day of the month (1-31); the once-a-day marks compare it with the stored value.
     */
    public static int getDay() {
        // Read from a fresh Calendar in the default time zone and locale, so the value turns over
        // at local midnight.
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Maker and model, e.g. "Xiaomi Redmi 7", sent with feedback.
     */
    public static String getDeviceName() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // Case-insensitive prefix test: maker "Acme" with model "acme X1" returns the model alone,
        // while model "X1" gives "Acme X1". A missing maker makes the test always pass.
        if (model.toLowerCase().startsWith(maker.toLowerCase())) {
            return model;
        }
        return (maker + " " + model).trim();
    }

    public static void hiddenInputMethod(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags of 0 hide the keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
