/*
 * Parses the animation-list XML once into pairs of drawable id and duration. It then chains
 * postDelayed callbacks on the ImageView: each shown frame schedules the next after its own
 * duration, and the index past the end runs onComplete. Only one frame's image is set at a time.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays an animation-list drawable frame by frame, loading one frame at a time instead of the
 * whole AnimationDrawable.
 */
public class FrameAnimationPlayer {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Plays the frames of resourceId once in imageView. onStart runs before the first frame,
     * onComplete after the last frame's duration. Either may be null.
     */
    public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView,
                                                 Runnable onStart, Runnable onComplete) {
        // Parsing runs on the calling thread before onStart. A resource with no usable item tags
        // gives an empty list, and onComplete then runs at once.
        List<int[]> frames = loadFrames(imageView.getContext(), resourceId);
        if (onStart != null) {
            onStart.run();
        }
        showFrame(frames, 0, imageView, onComplete);
    }

    private static void showFrame(final List<int[]> frames, final int index, final ImageView imageView,
                                  final Runnable onComplete) {
        if (index >= frames.size()) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        int[] frame = frames.get(index);
        imageView.setImageResource(frame[0]);
        // Frame i stays visible for its own duration before frame i+1 is set. With durations of
        // 100 and 200 ms, onComplete runs about 300 ms after the start.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showFrame(frames, index + 1, imageView, onComplete);
            }
        }, frame[1]);
    }

    /**
     * Each frame is {drawable id, duration ms}.
     */
    private static List<int[]> loadFrames(Context context, int resourceId) {
        List<int[]> frames = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    // An attribute value of 0 means no drawable, and such items are skipped. A
                    // missing duration becomes 0, so that frame shows only until the next pass of
                    // the main loop.
                    int drawable = parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0);
                    int duration = parser.getAttributeIntValue(ANDROID_NS, "duration", 0);
                    if (drawable != 0) {
                        frames.add(new int[]{drawable, duration});
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        } finally {
            // The parser is closed even when parsing fails, and frames read before the error are
            // still played.
            parser.close();
        }
        return frames;
    }
}
