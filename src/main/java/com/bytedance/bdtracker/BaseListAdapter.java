/*
 * Keeps the rows as a list reference that the reload and append methods swap, and funnels every
 * image overload into getBitmap(ImageView, String, RequestOptions). buildOptions turns a size code
 * and a background flag into Glide options; the overloads add decode size, colour depth or
 * animation on top; the funnel loads through ImageLoader with a fade-in and reports failures.
 * Every overload catches OutOfMemoryError by clearing the view and other exceptions by passing
 * them to CommonUtils.getException, so image setup errors of either kind do not propagate from
 * getView.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ellara.app.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Base of the ListView/GridView adapters: holds the row list and loads row images through Glide.
 * Subclasses write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private Context context;
    /**
     * May be null until a list is supplied; getCount and getItem treat null as an empty list.
     */
    private List<T> daList;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged.
     */
    public BaseListAdapter(Context context, List<T> daList) {
        this.context = context;
        this.daList = daList;
    }

    /**
     * For hosts that pass their handler; rows report to the host through their listeners, so the
     * handler is not kept.
     */
    public BaseListAdapter(Context context, Handler handler) {
        // The rows stay null until reLoad, reLoads, append or setDaList supplies a list.
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getDaList() {
        return daList;
    }

    public void setDaList(List<T> daList) {
        this.daList = daList;
    }

    /**
     * Shows the given list (kept by reference, not copied) and redraws.
     */
    public void reLoad(List<T> list) {
        this.daList = list;
        notifyDataSetChanged();
    }

    /**
     * Like reLoad without the redraw, for callers that change more before notifying.
     */
    public void reLoads(List<T> list) {
        this.daList = list;
    }

    /**
     * Load-more: callers pass their whole list with the new page already added, so it replaces
     * the shown one. They notify afterwards.
     */
    public void append(List<T> list) {
        this.daList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so an adapter attached before data arrives draws
        // nothing.
        return daList == null ? 0 : daList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions must lie in 0 to getCount()-1; only a null list is guarded here.
        return daList == null ? null : daList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not stay stable across reloads.
        return position;
    }

    public void getBitmap(ImageView iv, String url, int size) {
        // Passes the bg_loading resource id as bg; a resource id is never -1, so the fit-centred
        // branch keeps its placeholder.
        getBitmap(iv, url, size, R.drawable.bg_loading, 0);
    }

    /**
     * size 1 to 29 gives a circle-cropped head, 30 or more a head with 60dp corners; 0 or less a
     * fit-centred image, with no placeholder when bg is -1. bgTwo is not read.
     */
    public void getBitmap(ImageView iv, String url, int size, int bg, int bgTwo) {
        // Building the options happens inside the try, so a failure there is handled like a failed
        // load.
        try {
            getBitmap(iv, url, buildOptions(size, bg));
        } catch (OutOfMemoryError e) {
            clearIV(iv);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * As getBitmap(iv, url, size, bg, 0), decoded at width x height when both are positive.
     */
    public void getBitmap(ImageView iv, String url, int size, int bg, int width, int height) {
        getBitmapTwo(iv, url, size, bg, 0, width, height);
    }

    public void getBitmapTwo(ImageView iv, String url, int size, int bg, int bgTwo, int width, int height) {
        try {
            RequestOptions options = buildOptions(size, bg);
            // Both sides must be positive: e.g. 200x0 leaves Glide to size the image from the
            // view.
            if (width > 0 && height > 0) {
                options = options.override(width, height);
            }
            getBitmap(iv, url, options);
        } catch (OutOfMemoryError e) {
            clearIV(iv);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * As getBitmap(iv, url, size, bg, bgTwo) but decoded with full colour depth, for icons with
     * soft transparent edges.
     */
    public void getBitmapThree(ImageView iv, String url, int size, int bg, int bgTwo) {
        try {
            // The later format call replaces the RGB_565 set by buildOptions, so this load decodes
            // at ARGB_8888.
            getBitmap(iv, url, buildOptions(size, bg).format(DecodeFormat.PREFER_ARGB_8888));
        } catch (OutOfMemoryError e) {
            clearIV(iv);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * No placeholder or error image, for frames laid over another image. animated lets a GIF
     * play; otherwise its first frame is shown.
     */
    public void getBitmap(ImageView iv, String url, boolean animated) {
        try {
            // Bypasses buildOptions, so the size codes and their head crops never apply to this
            // load.
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (!animated) {
                options = options.dontAnimate();
            }
            getBitmap(iv, url, options);
        } catch (OutOfMemoryError e) {
            clearIV(iv);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public void getBitmap(ImageView iv, final String url, RequestOptions options) {
        try {
            // The raw url string is loaded when no GlideUrl is built for it.
            Object glideUrl = AndroidUtils.buildGlideUrl(url);
            // asDrawable puts GIFs and bitmaps on one Drawable target type, which the listener
            // below is typed against.
            ImageLoader.with(getContext())
                    .asDrawable()
                    .load(glideUrl != null ? glideUrl : url)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Reports the url with Glide's exception, which may be null.
                            CommonUtils.setFabricEvent(url, e, getContext());
                            // false lets Glide show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // false lets Glide put the drawable on the view itself.
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(iv);
        } catch (OutOfMemoryError e) {
            clearIV(iv);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Cancels the view's load and frees its image, e.g. before a recycled row loads another one.
     */
    public void clearIV(ImageView iv) {
        try {
            // Also guarded, because this method runs from the OutOfMemoryError handlers above.
            ImageLoader.with(getContext()).clear(iv);
        } catch (OutOfMemoryError e) {
            // An out-of-memory error while clearing is not retried; it is posted on the default
            // EventBus as a NameHolder event named "OutOfMemoryError".
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private RequestOptions buildOptions(int size, int bg) {
        // Sizes 1 to 29 give a circle-cropped avatar with the default head as placeholder and
        // error image; bg is not read on this path or on the next.
        if (size > 0 && size < 30) {
            return new RequestOptions()
                    .placeholder(R.drawable.img_def_head)
                    .error(R.drawable.img_def_head)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }
        // RoundedCorners takes pixels, so the 60dp radius goes through DensityUtils.dip2px first.
        if (size >= 30) {
            return new RequestOptions()
                    .placeholder(R.drawable.img_def_head)
                    .error(R.drawable.img_def_head)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .transform(new RoundedCorners(DensityUtils.dip2px(getContext(), 60)))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }
        // Size 0 or below gives a fit-centred image with bg_loading as the error drawable, even
        // when bg is -1.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.bg_loading)
                .format(DecodeFormat.PREFER_RGB_565)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Only -1 is special: any other bg value just turns on bg_loading as placeholder, and the
        // resource bg names is never used.
        if (bg != -1) {
            options = options.placeholder(R.drawable.bg_loading);
        }
        return options;
    }
}
