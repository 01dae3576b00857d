/*
 * Generic RecyclerView adapter over a list of T that can show one optional header view at adapter
 * position 0. When a header is set, getItemCount adds one, getItemViewType reports TYPE_HEADER for
 * position 0, and getRealPosition subtracts one to map layout positions back into datas.
 * Subclasses supply onCreate and onBind for normal rows. Grid and staggered layout managers are
 * adjusted so that the header spans every column. setContext computes three-column item and image
 * sizes, and getBitmapTwo and getBitmap load images through ImageLoader with Glide request
 * options, reporting load failures through CommonUtils.setFabricEvent.
 */
package com.ellara.app.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.bdtracker.NameHolder;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.LayoutScaleUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseRecyclerAddHeadViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty and is changed in place by addDatas and updateWithClear.
     */
    private ArrayList<T> datas = new ArrayList<>();
    /**
     * Set onto each row's itemView in onBindViewHolder; rows bound while it is null get no click
     * handler.
     */
    private ItemClickListener itemClickListener;
    private Context context;

    /**
     * All three sizes stay 0 until setContext computes them.
     */
    public int imgwidth = 0;
    public int itemwidth = 0;
    public int imgheigh = 0;
    /**
     * 设置监听器
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    private View headerView;
    /**
     * View type numbers returned by getItemViewType; onCreate receives TYPE_NORMAL for every
     * non-header row.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;


    /**
     * A non-null header adds one to getItemCount. Setting, replacing or removing (null) the header
     * changes the count differently, so the whole list is redrawn.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
        try{
            // Three columns: a 1080 px screen gives itemwidth 360. imgwidth subtracts
            // DensityUtils.dip2px(context, 6) before dividing by 3.
            itemwidth = ScreenUtils.getScreenWidth(context) / 3;
            imgwidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 6)) / 3;
            // If an earlier call in this block throws, the sizes after it keep their previous
            // values.
            imgheigh = LayoutScaleUtils.getAnoHeigh(119, 163, imgwidth);
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    /**
     * Appends and redraws every row; a null list throws from addAll, outside any catch.
     */
    public void addDatas( List<T> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place without calling notifyDataSetChanged, so the caller must
     * notify the adapter afterwards. A null list leaves it empty.
     */
    public void updateWithClear(List<T> list) {
        try {
            if (this.datas == null) {
                this.datas = new ArrayList<>();
            }
            this.datas.clear();
            if (list != null) {
                this.datas.addAll(list);
            }
        } catch (Exception e) {
           CommonUtils.getException(e);
        }
    }

    /**
     * 添加Header的实现
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Without a header every row is TYPE_NORMAL; with one, only position 0 is the header.
        if (headerView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the single headerView instance instead of inflating a view from
        // parent.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new Holder(headerView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            // Header rows have nothing to bind.
            if (getItemViewType(position) == TYPE_HEADER) {
                return;
            }
            // Uses the holder's layout position rather than the position argument; with a header,
            // layout position 3 maps to datas index 2.
            final int realPosition = getRealPosition(holder);
            final T item = datas.get(realPosition);
            onBind(holder, realPosition, item);
            if (itemClickListener != null) {
                // The listener captures realPosition and item as they were at bind time, and
                // reports those values until the row is bound again.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(realPosition, item);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        try{
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // The lookup is installed only if a GridLayoutManager is already set when the adapter
            // attaches. The header then takes getSpanCount() spans, for example 3 of 3, and every
            // other row takes 1.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (getItemViewType(position) == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        try{
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Staggered grids have no span lookup, so the header's layout params are marked
            // full-span when it attaches at layout position 0.
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && headerView != null && holder.getLayoutPosition() == 0) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }catch (Exception e){ e.printStackTrace();}


    }

    public abstract void onBind(RecyclerView.ViewHolder holder, int position, T item);

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);


    /**
     * Meant for data rows; for the header itself this yields -1.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // With a header and five items this returns 6.
        return headerView == null ? datas.size() : datas.size() + 1;
    }

    public void getBitmapTwo(ImageView iv, final String img, int type, int defImg, int cache, int weidth, int heigh) {
        try {
            // type > 0 gives a circle-cropped image with img_def_head as placeholder and error
            // drawable; otherwise a fit-center image with bg_loading. Every branch decodes as
            // RGB_565, resizes to weidth x heigh, and keeps the transformed result in the disk
            // cache.
            if (type > 0) {
                RequestOptions options = new RequestOptions().placeholder(R.drawable.img_def_head).error(R.drawable.img_def_head).override(weidth, heigh).format(DecodeFormat.PREFER_RGB_565).centerCrop().circleCrop().skipMemoryCache(skipMemoryCache2());
                getBitmap(iv, img,options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                if (defImg == -1) {
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_loading)
                            .error(R.drawable.bg_loading)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .override(weidth, heigh).fitCenter()
                            .skipMemoryCache(skipMemoryCache2());
                    getBitmap( iv, img,options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                } else {
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_loading)
                            .error(R.drawable.bg_loading)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .override(weidth, heigh).fitCenter()
                            .skipMemoryCache(skipMemoryCache2());
                    getBitmap( iv, img,options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Returns false in every case, so these requests use Glide's memory cache.
     */
    private boolean skipMemoryCache2() {
        return false;
    }

    public void getBitmap(ImageView iv, final String img, RequestOptions options) {
        try {
            // When buildGlideUrl returns null, the raw string is loaded instead.
            Object url = AndroidUtils.buildGlideUrl(img);
            ImageLoader.with(getContext()).asDrawable().load(url == null ? img : url)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // The failure is reported, and returning false leaves Glide to show
                            // the error drawable.
                            CommonUtils.setFabricEvent(img,e,getContext());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the resource on the view and run the
                            // transition.
                            return false;
                        }
                    }).transition(GenericTransitionOptions.with(R.anim.anim_img_show_in)).into(iv);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the request for this view is cleared.
            clearIV(iv);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Cancels any request on iv and clears the view. If that also runs out of memory, it posts the
     * EventBus event built by NameHolder.pullSuccess("OutOfMemoryError").
     */
    public void clearIV(ImageView iv) {
        try {
            ImageLoader.with(getContext()).clear(iv);
        } catch (OutOfMemoryError e1) {
            EventBus.getDefault().post(NameHolder.pullSuccess("OutOfMemoryError"));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 自定义条目点击监听器的接口
     */
    public interface ItemClickListener<T> {
        /**
         * position is the datas index, not the adapter position, and itemData is the item that was
         * bound.
         */
        void onItemClick(int position, T itemData);
    }
}
