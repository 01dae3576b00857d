/*
 * Generic RecyclerView adapter that inflates every row from one layout id into a BaseViewHolder
 * and passes each list item to the subclass's bindItem. The list is held by reference: setDatas,
 * refreshData and updateWithClearTwo swap it, and updateWithClear and update change it in place,
 * none of them notifying the adapter. insert and delete send item-level notifications. Click and
 * long-click listeners are stored for subclasses to use. Three getBitmap overloads build Glide
 * options for rounded or fit-center images and load them through ImageLoader, reporting failures
 * through CommonUtils.setFabricEvent.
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
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.R;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private boolean enabled = true;
    private List<T> datas;
    private int layoutId;
    private LayoutInflater inflater;
    private Context context;


    public List<T> getDatas(){
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    /**
     * Stores datas without copying, so later in-place changes made here also change the caller's
     * list.
     */
    public BaseRecyclerViewAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(context);
    }

    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent with attachToRoot false, so the row gets its layout_ params
        // without being added to parent.
        return new BaseViewHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindItem(holder,datas.get(position),position);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, datas.get(position),position);
    }

    public void refreshData(List<T> datas){
        this.datas = datas;
    }

    public int getItemCount() {
        // A null list shows as empty.
        return datas == null ? 0 : datas.size();
    }

    protected abstract void bindItem(BaseViewHolder holder, T data, int position);

    /**
     * Only stored here; subclasses decide when to invoke these listeners, for example from
     * bindItem.
     */
    protected ItemClickListener itemClickListener;

    protected ItemLongClickListener itemLongClickListener;

    public void setOnItemClickListner(ItemClickListener listner) {
        itemClickListener = listner;
    }

    public void setOnItemLongClickListner(ItemLongClickListener listner) {
        itemLongClickListener = listner;
    }

    public interface ItemClickListener {
        void onItemClickListner(View view, int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClickListner(View view, int position);
    }

    public Context getContext() {
        return context;
    }


    /**
     * type > 0 centre-crops and then rounds the corners, with img_def_head as error drawable;
     * otherwise the image is fit-center with bg_loading, decoded as RGB_565. Both skip the memory
     * cache and keep the transformed result in the disk cache.
     */
    public void getBitmap(ImageView iv, final String img, int type) {
        try {
            if (type > 0) {

                // type doubles as the radius value passed to DensityUtils.dip2px.
                RoundedCorners roundedCorners= new RoundedCorners(DensityUtils.dip2px(getContext(),type));
                RequestOptions options = new RequestOptions().error(R.drawable.img_def_head).centerCrop();
                options = options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), roundedCorners)).skipMemoryCache(true);
                getBitmap(iv, img, options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter().skipMemoryCache(true);
                getBitmap(iv, img, options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Like the three-argument overload, but both branches resize to weidth x heigh, the rounded
     * branch also uses img_def_head as placeholder, and the other branch keeps the default decode
     * format.
     */
    public void getBitmap(ImageView iv, final String img, int type, int weidth, int heigh) {
        try {
            if (type > 0) {
                RoundedCorners roundedCorners= new RoundedCorners(DensityUtils.dip2px(getContext(),type));
                RequestOptions options = new RequestOptions().placeholder(R.drawable.img_def_head).error(R.drawable.img_def_head).override(weidth, heigh).centerCrop();
                options = options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), roundedCorners)).skipMemoryCache(true);
                getBitmap( iv, img,options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {

                RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .override(weidth, heigh).fitCenter().skipMemoryCache(true);
                getBitmap( iv, img,options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public void getBitmap(ImageView iv, final String img, RequestOptions options) {
        try {


            // A null from buildGlideUrl falls back to loading the raw string.
            Object url = AndroidUtils.buildGlideUrl(img);
            ImageLoader.with(getContext()).asDrawable().load(url == null ? img : url).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Reports the failure, then returns false so that Glide shows the error
                    // drawable.
                    CommonUtils.setFabricEvent(img,e,getContext());
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).transition(GenericTransitionOptions.with(R.anim.anim_img_show_in)).into(iv);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }



    /**
     * Requires a non-null list and 0 <= position <= size; notifyItemInserted animates only that
     * row.
     */
    public void insert(T data, int position) {
        datas.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * Requires 0 <= position < size.
     */
    public void delete(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Clears and refills the stored list in place. If list is that same list, clearing empties
     * both and nothing is added back.
     */
    public void updateWithClear(List<T> list) {
        try {
            if (this.datas == null) {
                this.datas = new LinkedList<>();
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
     * Adopts list by reference, so passing null makes getItemCount return 0.
     */
    public void updateWithClearTwo(List<T> list) {
        try {
            this.datas = list;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Appends without notifying; both datas and list must be non-null.
     */
    public void update(List<T> list) {
        this.datas.addAll(list);
    }


    /**
     * Returns null only when no list is set; an out-of-range position still throws.
     */
    public T getItems(int position) {
        if (datas != null) {
            return datas.get(position);
        } else {
            return null;
        }

    }


}
