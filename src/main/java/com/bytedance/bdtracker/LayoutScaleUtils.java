/*
 * Computes one side of a box from the other so a given aspect ratio is kept, and builds a TextView
 * styled from resources.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public final class LayoutScaleUtils {

    public static int getAnoWidth(int width, int height, int targetHeight) {
      // The ratio is width/height, so 1920x1080 scaled to height 540 gives 960; the int cast drops
      // any fraction.
      return getAnoWidth((float) width / height, targetHeight);
    }

    public static int getAnoHeigh(int width, int height, int targetWidth) {
        return getAnoHeigh((float) width / height, targetWidth);
    }
    public static int getAnoHeigh(float ratio, int width) {
        return (int) ((float) width / ratio);
    }

    public static int getAnoWidth(float ratio, int height) {
        return (int) ((float) height * ratio);
    }

    public static TextView gTextView(Context context, int resIdSize, int resId, String name, boolean mSingle) {
        TextView textView = new TextView(context);
        // getDimension already returns pixels, so the size is set in PX to avoid scaling it a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(resIdSize));
        textView.setTextColor(context.getResources().getColor(resId));
        textView.setText(name);
        if (mSingle) {
            // Text is kept to one line and cut with an ellipsis at the end.
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        return textView;
    }
}
