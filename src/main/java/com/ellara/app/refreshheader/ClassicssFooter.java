/*
 * Builds a centred row holding an image slot for a loading animation and a grey label, for use as
 * a RefreshFooter. The image stays hidden until setProgressResource gives it a drawable. That call
 * starts the animation, onAttachedToWindow starts it again after a detach, and
 * onDetachedFromWindow stops it. setDrawableSize and setProgressResource return this, so they can
 * be chained.
 */
package com.ellara.app.refreshheader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DensityUtils;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Default load-more footer: the loading animation given by setProgressResource and "正在加载…",
 * uncovered as the list is pulled up past its end.
 */
public class ClassicssFooter extends LinearLayout implements RefreshFooter {

    /**
     * Protected so that subclasses can hide or restyle the parts, as ClassicssNewFooter does with
     * the title.
     */
    protected final ImageView progressView;
    protected final TextView titleView;

    public ClassicssFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dip2px(context, 12);
        setPadding(0, padding, 0, padding);

        int size = DensityUtils.dip2px(context, 20);
        progressView = new ImageView(context);
        progressView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Hidden until a drawable is set.
        progressView.setVisibility(GONE);
        // The image is 20dp square by default; setDrawableSize changes these params later.
        addView(progressView, new LayoutParams(size, size));

        titleView = new TextView(context);
        titleView.setText("正在加载…");
        titleView.setTextColor(Color.GRAY);
        titleView.setTextSize(14);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = DensityUtils.dip2px(context, 8);
        addView(titleView, titleParams);
    }

    /**
     * Size of the loading animation, in dp.
     */
    public ClassicssFooter setDrawableSize(float sizeDp) {
        // Resizes the params made in the constructor, which are LinearLayout params, so the cast
        // holds.
        int size = DensityUtils.dip2px(getContext(), sizeDp);
        LayoutParams params = (LayoutParams) progressView.getLayoutParams();
        params.width = size;
        params.height = size;
        progressView.setLayoutParams(params);
        return this;
    }

    public ClassicssFooter setProgressResource(int resId) {
        progressView.setImageResource(resId);
        // Shown only at this point, so a footer without a resource shows just the text.
        progressView.setVisibility(VISIBLE);
        // Starts at once. If the footer is attached later, the call in onAttachedToWindow finds it
        // running and does nothing.
        startProgress();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts an animation stopped by an earlier detach; with no drawable, nothing happens.
        startProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped as the view leaves the window, so the animation doesn't run while off screen.
        Drawable drawable = progressView.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        super.onDetachedFromWindow();
    }

    private void startProgress() {
        // Frame animations (animation-list drawables) only run once started.
        Drawable drawable = progressView.getDrawable();
        // start is called only when the animation is not already running.
        if (drawable instanceof Animatable && !((Animatable) drawable).isRunning()) {
            ((Animatable) drawable).start();
        }
    }
}
