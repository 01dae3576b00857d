/*
 * Builds rows for a list of ComicSection entries, each showing a header image, a description
 * title, a "more" button and a strip of items filled by CommonUtils.mShowPayMonthModelItems.
 * getView loads the header image through the five-argument getBitmap, which delegates to the
 * RequestOptions overload. That overload runs a Glide request through ImageLoader and, when the
 * bitmap has nonzero size, resizes the ImageView to a fixed height that keeps the bitmap's aspect
 * ratio. The Activity from the Activity constructor is handed to the strip builder. Holders cached
 * in each row's tag avoid repeated view lookups.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ellara.app.R;

public class PayMonthAdapter extends BaseListAdapter<ComicSection> {

    private PayMonthClickListener listener;
    /**
     * Only set by the Activity constructor; the other constructors leave it null when it reaches
     * the strip builder.
     */
    Activity activity;

    public void setItemListner(PayMonthClickListener listener){
        this.listener = listener;
    }
    public PayMonthAdapter(Context context, Handler handler) {
        super(context,handler);
    }

    public PayMonthAdapter(Context n, Activity activity) {
        super(n);
        this.activity = activity;
    }

    public PayMonthAdapter(Context n) {
        super(n);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_pay_month, null);
            }
            PayMonthHolder holder = getHolder(convertView);
            if (getDaList() == null) {
                return convertView;
            }
            final ComicSection item = getDaList().get(position);
            if (item == null) {
                return convertView;
            }


            // The view's show_img tag remembers the URL last requested for it, so a recycled row
            // reloads only when the URL changes; a null URL always triggers a load.
            if (item.getHeader_img_url() == null || !item.getHeader_img_url().equals(holder.iconView.getTag(R.id.show_img))) {
                getBitmap(holder.iconView,item.getHeader_img_url(),0,0,0);
                holder.iconView.setTag(R.id.show_img, item.getHeader_img_url());
            }

            // Empty or null descriptions clear the text so a recycled row does not keep the
            // previous section's title.
            if (!TextUtils.isEmpty(item.getDesc())) {
                holder.titleView.setText(item.getDesc());
            } else {
                holder.titleView.setText("");
            }

            // A new listener per bind captures this row's final item; listener must be set through
            // setItemListner before a tap.
            holder.moreView.setOnClickListener(new OneSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    listener.Click(item);
                }
            });

            if(item != null){
                // The strip is emptied before refilling because a recycled row still carries the
                // previous section's child views.
                holder.recentLayout.removeAllViews();
                CommonUtils.mShowPayMonthModelItems(holder.recentLayout,item,getContext(),activity,item.isShowFree(),item.isShowTmpFree());
            }

        }catch (Exception e){
            CommonUtils.getException(e);
        }


        return convertView;
    }

    private PayMonthHolder getHolder(View view) {
        PayMonthHolder holder = (PayMonthHolder) view.getTag();
        if (holder == null) {
            holder = new PayMonthHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class PayMonthHolder {
        LinearLayout recentLayout;
        private TextView moreView, titleView;
        private ImageView iconView;
        private RecyclerView recyclerView;


        PayMonthHolder(View view) {

            recentLayout = view.findViewById(R.id.layout_id_img_recent);

            moreView = view.findViewById(R.id.tv_vip_more);

            titleView = view.findViewById(R.id.tv_vip_title);
            iconView = view.findViewById(R.id.iv_vip_title);
            recyclerView = view.findViewById(R.id.item_recycler_vip_view);
            //设置滑动样式
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }


    /**
     * Overrides the base loader: the size and radius arguments are not passed on, and every load
     * uses RGB_565, fitCenter, no memory cache and disk caching of the decoded resource. An
     * OutOfMemoryError here is swallowed.
     */
    @Override
    public void getBitmap(final ImageView iv, final String data, int windth, int height, final int redius) {
        try {
            getBitmap(iv,data,new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter() //居中拉伸
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        }catch (Exception e){
            CommonUtils.getException(e);
        }catch (OutOfMemoryError e){

        }
    }

    public interface PayMonthClickListener{
        void Click(ComicSection item);
    }


    /**
     * 网络加载图片
     */
    @Override
    public  void getBitmap(final ImageView imageView, final String url, final RequestOptions requestOptions) {

        try {

            // Falls back to the raw URL string as the load model when AndroidUtils.buildGlideUrl
            // returns null.
            Object glideUrl = AndroidUtils.buildGlideUrl(url);
            ImageLoader.with(getContext())
                    .asBitmap()
                    .load(glideUrl == null ? url : glideUrl)
                    .apply(requestOptions)
                    .listener(new RequestListener<Bitmap>() {

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Reports the failed URL and error, then returns false so Glide's
                            // normal failure handling on the target still runs.
                            CommonUtils.setFabricEvent(url,e,getContext());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Resizes the view to a fixed height of dip2px(25) with width scaled
                            // by the bitmap's aspect ratio: a 200x100 bitmap with heightImg 75
                            // gets width 200*75/100 = 150. Zero dimensions skip the resize to
                            // avoid dividing by zero.
                            int widthDrawable = resource.getWidth();
                            int heightDrawable = resource.getHeight();
                            if (widthDrawable != 0 && heightDrawable != 0) {
                                try {
                                    int heightImg = DensityUtils.dip2px(getContext(), 25);
                                    int width = widthDrawable * heightImg / heightDrawable;
                                    // The cast assumes the ImageView sits in a LinearLayout;
                                    // params of any other type throw and are caught below.
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                    if (params != null) {
                                        params.height = heightImg;
                                        params.width = width;
                                        imageView.setLayoutParams(params);
                                    }
                                }catch (Exception e){
                                    CommonUtils.getException(e);
                                }
                            }
                            // Returning false lets Glide still deliver the bitmap into the
                            // ImageView.
                            return false;
                        }
                    })
                    .into(imageView);

        }catch (OutOfMemoryError e){
            clearIV(imageView);
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }
}
