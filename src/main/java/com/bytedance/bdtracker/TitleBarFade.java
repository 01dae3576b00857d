/*
 * Builds the title bar colour string for the current scroll fade.
 */
package com.bytedance.bdtracker;

import java.util.Locale;

/**
 * Fades a title bar in as a list scrolls.
 */
public class TitleBarFade {

    /**
     * "#AARRGGBB" of rgb ("ffffff", with or without '#') at percent opacity (clamped to 0-100).
     */
    public static String getCurrentColor(int percent, String rgb) {
        int p = Math.max(0, Math.min(100, percent));
        // For example, percent 50 gives Math.round(12750 / 100f) = Math.round(127.5) = 128, which
        // is hex 80. With rgb "ffffff" the result is "#80ffffff".
        int alpha = Math.round(p * 255 / 100f);
        // A null rgb falls back to "ffffff", and any '#' is stripped so the format adds exactly
        // one.
        String color = rgb == null ? "ffffff" : rgb.replace("#", "");
        return String.format(Locale.US, "#%02x%s", alpha, color);
    }
}
