/*
 * Shows a drawable resource through Glide and controls whatever animation the loaded drawable has.
 * playOver and pause act only when the current drawable is Animatable, so on a still image, or
 * before anything is set, both do nothing.
 */
package com.ellara.app.publicviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image view for an animated GIF resource, which it can pause and play again. A still image
 * resource is shown as it is.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Glide decodes a GIF into an animated drawable and anything else into a still one.
     */
    public void setGifResource(int resId) {
        Context context = getContext();
        // An activity that is already destroyed gets no load, so no Glide request is started for a
        // screen that is gone.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).load(resId).into(this);
    }

    /** Plays the animation (again) from where it stopped. */
    public void playOver() {
        Drawable drawable = getDrawable();
        // The running check keeps start from being called on an animation that is already playing.
        if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).start();
        }
    }

    public void pause() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
