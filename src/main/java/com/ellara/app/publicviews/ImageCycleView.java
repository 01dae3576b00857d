/*
 * Stacks a ViewPager and a row of dots in a frame and drives both from one list of urls.
 * setImageResources copies the urls, rebuilds the dots, installs a fresh CycleAdapter and starts
 * cycleTask on the main-thread handler. cycleTask advances the pager one page and re-posts itself
 * every CYCLE_DELAY ms. Page changes from the timer or from a swipe recolor the dots through
 * selectDot. A touch on the pager, or detaching from the window, removes the pending task.
 */
package com.ellara.app.publicviews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.ellara.app.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Endless banner carousel: one image per url with a row of dots, turning every few seconds
 * while the timer runs. The caller loads the images and handles clicks (ImageCycleViewListener).
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Time in ms between automatic page turns.
     */
    private static final long CYCLE_DELAY = 3000;

    public interface ImageCycleViewListener {

        void displayImage(String imageUrl, ImageView imageView);

        void onImageClick(int position, View imageView);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager pager;
    private LinearLayout dots;
    private final List<String> imageUrls = new ArrayList<>();
    private List<String> imageNames;
    private ImageCycleViewListener listener;

    /**
     * Re-posts itself every time it runs, so one post keeps it going until stopImageTimerTask
     * removes it; with one image or none it only re-posts.
     */
    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            if (imageUrls.size() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        super(context);
        init(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = DensityUtils.dip2px(context, 8);
        addView(dots, dotsParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        // A finger on the banner holds the timer; it runs again on release.
        pager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    stopImageTimerTask();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    startImageTimerTask();
                }
                // Returning false leaves the event to the pager, so swiping still works while the
                // timer is held.
                return false;
            }
        });
    }

    /**
     * Shows these images, one dot each; imageNames (may be null) become the images' content
     * descriptions. The timer starts.
     */
    public void setImageResources(List<String> imageUrls, List<String> imageNames, ImageCycleViewListener listener) {
        // The urls are copied into this view's own list, so later changes to the caller's list
        // have no effect; imageNames is kept as given.
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        this.imageNames = imageNames;
        this.listener = listener;
        dots.removeAllViews();
        int size = DensityUtils.dip2px(getContext(), 6);
        int margin = DensityUtils.dip2px(getContext(), 3);
        // Dots get no image of their own; selectDot colors them through their background.
        for (int i = 0; i < this.imageUrls.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            dots.addView(dot, lp);
        }
        // One image needs neither dots nor turning.
        dots.setVisibility(this.imageUrls.size() > 1 ? VISIBLE : GONE);
        pager.setAdapter(new CycleAdapter());
        // Starts in the middle of the endless range, on the first image, so it can turn both ways.
        int start = this.imageUrls.isEmpty() ? 0 : (CycleAdapter.MAX_PAGES / 2) - (CycleAdapter.MAX_PAGES / 2) % this.imageUrls.size();
        pager.setCurrentItem(start, false);
        selectDot(start);
        startImageTimerTask();
    }

    public void startImageCycle() {
        startImageTimerTask();
    }

    /** Stops turning, e.g. while the page is hidden. */
    public void pushImageCycle() {
        stopImageTimerTask();
    }

    public void startImageTimerTask() {
        // Removing the task first keeps a second call from queuing two copies, which would turn
        // pages twice as fast.
        stopImageTimerTask();
        if (imageUrls.size() > 1) {
            handler.postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    public void stopImageTimerTask() {
        handler.removeCallbacks(cycleTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the handler would keep turning pages of a view that is no longer attached.
        stopImageTimerTask();
        super.onDetachedFromWindow();
    }

    private void selectDot(int position) {
        if (imageUrls.isEmpty()) {
            return;
        }
        // Pages map to images by modulo: page 4999 with 3 images lights dot 1.
        int index = position % imageUrls.size();
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundResource(i == index ? R.drawable.shape_head_e89b00_round_bg
                    : R.drawable.btn_background_bebebe_round);
        }
    }

    private class CycleAdapter extends PagerAdapter {

        /** Pages of the endless range; the image of a page is its position modulo the count. */
        static final int MAX_PAGES = 10000;

        private final LinkedList<ImageView> recycled = new LinkedList<>();

        @Override
        public int getCount() {
            if (imageUrls.isEmpty()) {
                return 0;
            }
            // One image gets a single page, so it cannot be swiped; two or more get the long range
            // that makes the carousel endless.
            return imageUrls.size() == 1 ? 1 : MAX_PAGES;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int index = position % imageUrls.size();
            // Views removed in destroyItem are reused first; a reused view keeps its scale type
            // and gets a new click listener and image.
            ImageView imageView = recycled.poll();
            if (imageView == null) {
                imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (imageNames != null && index < imageNames.size()) {
                imageView.setContentDescription(imageNames.get(index));
            }
            // The listener field is read at click time, and the image index is fixed when the page
            // is built.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(index, v);
                    }
                }
            });
            container.addView(imageView);
            // A failing image load is logged, so the page is still returned to the pager.
            try {
                if (listener != null) {
                    listener.displayImage(imageUrls.get(index), imageView);
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView imageView = (ImageView) object;
            container.removeView(imageView);
            // The view is kept for reuse by the next instantiateItem instead of being discarded.
            recycled.add(imageView);
        }
    }
}
