/*
 * Adapts a list of items to a RecyclerView using one layout for every row, and hands each item and
 * its position to the subclass's bindItem through a BaseViewHolder. The list reference is held in
 * datas. getItemCount, both bind paths and getItems read it. insert, delete, update and
 * updateWithClear change it in place, and setDatas or refreshData swap it. Only insert and delete
 * notify the RecyclerView; the other mutators leave that to the caller. The getBitmap family
 * builds Glide RequestOptions from a corner radius, a size and a flag, then sends every request
 * through the RequestOptions overload, which loads into an ImageView and reports failures through
 * CommonUtils.
 */
package com.ellara.app.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.bdtracker.RoundCornerTransformation;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Description : 全能型adapter
 */
public abstract class BaseRecyclerViewAllOtherAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;
    private Context context;
    private List<T> datas;
    /**
     * A single layout resource is inflated for every row; viewType is not consulted.
     */
    private int layoutId;
    /**
     * These are stored only, and nothing here attaches them to views, so a subclass has to read
     * these fields in bindItem for clicks to reach a listener.
     */
    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;

    /**
     * datas is kept by reference, not copied, so later changes the caller makes to that list show
     * up here. updateWithClear, insert and delete also change the caller's list.
     */
    public BaseRecyclerViewAllOtherAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * Replaces the list reference without notifying, so the RecyclerView keeps showing the old
     * rows until the caller calls a notify method.
     */
    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's own LayoutParams be resolved.
        return new BaseViewHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (datas != null && datas.size() > 0) {
            // The modulo wraps a position back into the list, e.g. position 7 with 5 items binds
            // item 2. With getItemCount as written, positions stay below the size, so this picks
            // the item at position.
            bindItem(holder, datas.get(position % datas.size()), position);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (datas != null && datas.size() > 0) {
            bindItem(holder, datas.get(position % datas.size()), position);
        }
    }

    /**
     * Same as setDatas: swaps the reference and makes no notify call.
     */
    public void refreshData(List<T> datas) {
        this.datas = datas;
    }

    private boolean enabled = true;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the bind paths are not reached for it.
        return null == datas ? 0 : datas.size();
    }

    /**
     * Called on each bind with the wrapped item and the raw adapter position.
     */
    protected abstract void bindItem(BaseViewHolder holder, T data, int position);

    public void setOnItemClickListner(OnItemClickListener listner) {
        this.itemClickListener = listner;
    }

    public void setOnItemLongClickListner(OnItemLongClickListener listner) {
        this.itemLongClickListener = listner;
    }

    public interface OnItemClickListener {
        void onItemClickListner(View v, int pos);
    }

    public interface OnItemLongClickListener {
        void onItemLongClickListner(View v, int pos);
    }

    public Context getContext() {
        return context;
    }


    /**
     * A positive defaultCircletype is passed through DensityUtils.dip2px and becomes the RoundedCorners
     * radius. Zero or less loads with fitCenter, uses bg_loading as both placeholder and error,
     * and decodes as RGB_565. Both paths skip the memory cache and keep only the transformed
     * resource on disk.
     */
    public void getBitmap(ImageView imgLoading, String url, int defaultCircletype) {
        try {
            if (defaultCircletype > 0) {
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(getContext(), defaultCircletype));
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.img_def_head)
                        .centerCrop();
                // CenterCrop runs first inside the MultiTransformation, so the corners are cut on
                // the cropped bitmap. This transform replaces the centerCrop set on the options
                // above.
                getBitmap(imgLoading, url, options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), roundedCorners))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                // A radius of zero or less, negatives included, lands here.
                getBitmap(imgLoading, url, new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * isRound with a positive radius uses RoundCornerTransformation with its setExceptCorner flags. A positive radius
     * alone uses RoundedCorners. Every branch carries widths and heights into the request.
     */
    public void getBitmap(ImageView imgLoading, String url, int defaultCircletype,int widths,int heights,boolean isRound) {
        try {
            // When isRound and a positive radius both hold, this branch wins and no CenterCrop is
            // applied. isRound with a radius of zero or less falls through to the fitCenter
            // branch.
            if (isRound&&defaultCircletype > 0) {
                RoundCornerTransformation roundCornerTransformation = new RoundCornerTransformation(getContext(), DensityUtils.dip2px(getContext(), defaultCircletype));
                roundCornerTransformation.setExceptCorner(false, false, true, true);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .override(widths, heights);
                getBitmap(imgLoading, url, options.transform(roundCornerTransformation)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }else if (defaultCircletype > 0) {
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(getContext(), defaultCircletype));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .override(widths, heights)
                        .centerCrop();
                getBitmap(imgLoading, url, options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), roundedCorners))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                getBitmap(imgLoading, url, new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .override(widths, heights)
                        .fitCenter()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    /**
     * A positive radius always uses RoundedCorners, whatever isRound is. widths and heights reach
     * every request.
     */
    public void getBitmapTwo(ImageView imgLoading, String url, int defaultCircletype,int widths,int heights,boolean isRound) {
        try {
            // With isRound, the rounded corners are applied alone, without CenterCrop, so the
            // override-sized image is not cropped before the corners are cut.
            if (isRound&&defaultCircletype > 0) {
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(getContext(), defaultCircletype));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .override(widths, heights);
                getBitmap(imgLoading, url, options.transform(roundedCorners)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }else if (defaultCircletype > 0) {
                RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dip2px(getContext(), defaultCircletype));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .override(widths, heights)
                        .centerCrop();
                getBitmap(imgLoading, url, options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), roundedCorners))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                getBitmap(imgLoading, url, new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .override(widths, heights)
                        .fitCenter()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    public void getBitmap(ImageView imgLoading, final String url, RequestOptions requestOptions) {
        try {
            // If buildGlideUrl returns null, the raw url string is loaded instead, so either form
            // reaches the same request.
            Object glideUrl = AndroidUtils.buildGlideUrl(url);
            // Any exception thrown while building or starting the request is caught below and
            // passed to CommonUtils.getException, so callers such as bindItem never see it.
            ImageLoader.with(getContext())
                    .asDrawable()
                    .load(glideUrl != null ? glideUrl : url)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            CommonUtils.setFabricEvent(url, e, getContext());
                            // Both callbacks return false, so Glide still sets the error drawable
                            // or the resource into the view. Failures pass url and exception to
                            // CommonUtils.setFabricEvent.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imgLoading);

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    public void insert(T item, int position) {
        // datas must be non-null and mutable, and position must lie between 0 and the current size
        // inclusive. The notify runs after the list change, so the RecyclerView sees the new item.
        datas.add(position, item);
        notifyItemInserted(position);
    }

    public void delete(int position) {
        // The int argument selects List.remove(int), which removes by index rather than by value.
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Clears and refills the held list in place, creating a LinkedList when none is held; a null
     * list leaves it empty. Passing the very list held in datas empties it, because clear runs
     * before addAll. Failures such as a fixed-size list rejecting clear are reported, not thrown,
     * and no notify is made.
     */
    public void updateWithClear(List<T> list) {
        try {
            if (datas == null) {
                datas = new LinkedList<>();
            }
            datas.clear();
            if (list != null) {
                datas.addAll(list);
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public void update(List<T> list) {
        // Appends to the end without notifying; datas and list must both be non-null.
        datas.addAll(list);
    }

    public T getItems(int mCurrentCounter) {
        if (datas != null) {
            // Wraps the index like the bind paths, e.g. index 12 on a 5-item list returns item 2;
            // a null list gives null.
            return datas.get(mCurrentCounter % datas.size());
        }
        return null;
    }
}
