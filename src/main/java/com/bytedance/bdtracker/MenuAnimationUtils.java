/*
 * All four public methods delegate to slide, which sets the final visibility and then runs a 300
 * ms vertical TranslateAnimation. Only the start and end offsets differ between them: the head bar
 * moves between one view height above and its place, and the bottom bar between one view height
 * below and its place.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows ("add") or hides ("move") the reader's menu bars with a slide: head bars slide from and
 * to the top, bottom bars from and to the bottom.
 */
public class MenuAnimationUtils {

    private static final long DURATION = 300;

    public static void addHeadAnimation(View view, Context context) {
        slide(view, -1f, 0f, View.VISIBLE);
    }

    public static void moveHeadAnimation(View view, Context context) {
        slide(view, 0f, -1f, View.GONE);
    }

    public static void addBottomAnimation(View view, Context context) {
        slide(view, 1f, 0f, View.VISIBLE);
    }

    public static void moveBottomAnimation(View view, Context context) {
        slide(view, 0f, 1f, View.GONE);
    }

    /**
     * Offsets are fractions of the view's own height: -1 is one height above its layout position,
     * 1 is one height below, and 0 is the position itself. X stays at 0 throughout.
     */
    private static void slide(View view, float fromY, float toY, int visibility) {
        // A null view is ignored, so callers need not check the bar exists before calling.
        if (view == null) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        view.setVisibility(visibility);
        view.startAnimation(animation);
    }
}
