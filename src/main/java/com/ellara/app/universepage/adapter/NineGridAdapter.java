/*
 * Shows a post's pictures as a grid where each nonempty string is a thumbnail with a delete icon,
 * and one trailing empty entry is the add-picture tile. The constructor works out a square tile
 * size from the screen width and appends that empty entry. convert then resizes each tile, chooses
 * which icons show, loads the image and wires the clicks. Taps on add and delete go to the
 * OnAddPicturesListener given to setOnAddPicturesListener, and are dropped while none is set.
 */
package com.ellara.app.universepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.ellara.app.R;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.ellara.app.universepage.views.zhy.CommonAdapter;
import com.ellara.app.universepage.views.zhy.base.ViewHolder;

import java.util.List;

public class NineGridAdapter extends CommonAdapter<String> {
    private Context context;
    OnAddPicturesListener addPicturesListener;
    /**
     * These stay 0 when the size calculation throws, and convert then keeps the layout's own size.
     */
    private int itemWidth=0;
    private int itemHeight=0;

    public NineGridAdapter(Context context, List<String> datas, RecyclerView recyclerView) {
        super(context, R.layout.item_post_universe, datas);
        this.context = context;
        try{
            // Tiles are square: the screen width minus 42dp, split three ways with integer
            // division. For a 1080px screen where 42dp is 126px, each side is (1080-126)/3 =
            // 318px.
            itemWidth=itemHeight=(ScreenUtils.getScreenWidth(context)-DensityUtils.dip2px(context,42))/3;
        }
        catch(Exception e){
            CommonUtils.getException(e);
        }
        // Empty entry is the "add picture" slot
        datas.add("");
    }

    public void setOnAddPicturesListener(OnAddPicturesListener addPicturesListener){
        this.addPicturesListener = addPicturesListener;
    }

    @Override
    protected void convert(final ViewHolder holder, String s, final int position) {
        final RelativeLayout ll_add = holder.getView(R.id.ll_add);
        ImageView iv_thum = holder.getView(R.id.iv_thum);
        ImageView iv_add = holder.getView(R.id.iv_add);
        ImageView iv_del = holder.getView(R.id.iv_del);
        try{
            // Both sizes must be nonzero before the tile's layout params are overwritten.
            if(itemWidth!=0&&itemHeight!=0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_add.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = itemHeight;
                    layoutParams.width = itemWidth;
                    ll_add.setLayoutParams(layoutParams);
                }
            }
        }
        catch(Exception e){
            CommonUtils.getException(e);
        }
        // Only the exact empty string marks the add tile, and s must be non-null or equals throws.
        if (s.equals("")) {
            iv_thum.setVisibility(View.GONE);
            iv_add.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.GONE);
        } else {
            iv_thum.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.VISIBLE);
            iv_add.setVisibility(View.GONE);
        }
        getUniversBitmap(mContext,iv_thum,s,0);
        iv_thum.setOnClickListener(new PictureClickListener(position));
        iv_add.setOnClickListener(new PictureClickListener(position));
        // The position passed on is the one captured at bind time, and the 0 is passed as is.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(addPicturesListener!=null ){
                    addPicturesListener.onRm(position,0,v);
                }
            }
        });
    }


    public static void getUniversBitmap(Context context, ImageView imageView, String url, int defDrawableId) {
        //加载图片
        try {
            // The load center-crops the image, decodes it as RGB_565 at two bytes per pixel,
            // caches the transformed result on disk and fades it in with anim_img_show_in.
            // Exceptions and OutOfMemoryError are caught, so a failed load leaves the view as it
            // was.
            ImageLoader
                    .with(context)
                    .asDrawable()
                    .load(url)
                    .transform(new CenterCrop())
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        } catch (OutOfMemoryError e) {
        }
    }
    /**
     * A new instance is made for each view on every bind, and it holds the position although
     * onClick reads only the view id.
     */
    private class PictureClickListener implements View.OnClickListener {
        int position;

        public PictureClickListener(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the add icon acts, and a tap on the thumbnail matches no case and does
                // nothing.
                case R.id.iv_add:
                    if(addPicturesListener!=null){
                        addPicturesListener.onAdd();
                    }
                    break;
            }
        }
    }

}
