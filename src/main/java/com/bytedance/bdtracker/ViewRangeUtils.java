/*
 * Tests whether a point lies inside the on-screen bounds of one view, or of any view in a list.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

public final class ViewRangeUtils {

    public static boolean isInRange(Activity activity, View view,
                                    int x, int y) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        int top = rect.top;
        int[] location = new int[2];
       view.getLocationInWindow(location);
        // The visible frame's top is subtracted, so x and y must be measured from that edge. With
        // top 72 and a 100x50 view at window position (0,200), a point is inside only for 0<x<100
        // and 128<y<178, edges excluded.
        location[1] = location[1] - top;
        int width = view.getWidth() + location[0];
        int height = view.getHeight() + location[1];
        if ((x > location[0]) && (x < width)
                && (y > location[1]) && (y < height)) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isInRange(Activity activity, int x, int y, List<View> views) {
        boolean flag = false;
        // Stops at the first view that contains the point; an empty list gives false.
        for (int i = 0; i < views.size(); i++) {

            if (!isInRange(activity, views.get(i), x, y)) {
                continue;
            }
            flag = true;
            break;
        }
        return flag;
    }
}
