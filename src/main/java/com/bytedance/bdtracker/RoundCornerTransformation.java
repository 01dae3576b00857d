/*
 * Glide transformation that centre-crops a bitmap to the target aspect ratio at the source's own
 * resolution and draws it with rounded corners, leaving chosen corners square. transform picks the
 * crop size, scales the corner radius to it, takes an output bitmap from Glide's pool and paints
 * the source through a translated BitmapShader. setExceptCorner must be called before Glide runs
 * the transformation for its flags to take effect.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundCornerTransformation implements Transformation<Bitmap> {
    /**
     * Corner radius in target pixels; transform scales it to the cropped bitmap.
     */
    private float radius;
    private BitmapPool bitmapPool;
    /**
     * Corners flagged here are painted square again after rounding.
     */
    private boolean exceptTopLeft;
    private boolean exceptTopRight;
    private boolean exceptBottomLeft;
    private boolean exceptBottomRight;

    public void setExceptCorner(boolean exceptTopLeft, boolean exceptTopRight, boolean exceptBottomLeft, boolean exceptBottomRight){
        this.exceptTopLeft = exceptTopLeft;
        this.exceptTopRight = exceptTopRight;
        this.exceptBottomLeft = exceptBottomLeft;
        this.exceptBottomRight = exceptBottomRight;
    }

    public RoundCornerTransformation(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        try {
            Bitmap bitmap = resource.get();
            // Wide-target example: a 1000x800 bitmap for a 300x150 target gives h = 1000*0.5 = 500
            // and w = 1000. Had h exceeded 800, the height would become the limit instead.
            int w,h;
            if(outWidth > outHeight){
                h = (int) ((float)bitmap.getWidth()*(outHeight/(float)outWidth));
                w = bitmap.getWidth();
                if(h>bitmap.getHeight()){
                    h = bitmap.getHeight();
                    w = (int)((float)bitmap.getHeight()*(outWidth/(float)outHeight));
                }
            } else if(outWidth < outHeight){
                // Tall-target example: a 1000x800 bitmap for a 100x200 target gives h = 800 and w
                // = 800*0.5 = 400.
                h = bitmap.getHeight();
                w = (int)((float)bitmap.getHeight()*(outWidth/(float)outHeight));
                if(w>bitmap.getWidth()){
                    w = bitmap.getWidth();
                    h = (int) ((float)bitmap.getWidth()*(outHeight/(float)outWidth));
                }
            }else {
                // For a square target, the side comes from the shorter bitmap edge.
                w = h = Math.min(bitmap.getWidth(), bitmap.getHeight());
            }
            // radius scaled to the cropped bitmap, without changing the configured radius
            float cornerRadius = radius * ((float)h/outHeight);

            // Pool bitmaps are reused, and a fresh bitmap is created only when the pool returns
            // null.
            Bitmap outBitmap = bitmapPool.get(w,h,Bitmap.Config.ARGB_8888);
            if(outBitmap == null){
                outBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(outBitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Centre offsets: in the 1000x800 wide example dy = 150, so the shader shifts up 150
            // pixels to sample the middle band.
            int dx = (bitmap.getWidth() - w)/2;
            int dy = (bitmap.getHeight() - h)/2;
            if(dx != 0 || dy != 0){
                Matrix matrix = new Matrix();
                matrix.setTranslate(-dx,-dy);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);//画圆角
            // Each flagged corner is overpainted with a cornerRadius square from the same shader,
            // filling in the rounded cut.
            if(exceptTopLeft){
                canvas.drawRect(0,0,cornerRadius,cornerRadius,paint);
            }
            if(exceptTopRight){
                canvas.drawRect(canvas.getWidth()-cornerRadius,0,canvas.getWidth(),cornerRadius,paint);
            }
            if(exceptBottomLeft){
                canvas.drawRect(0,canvas.getHeight()-cornerRadius,cornerRadius,canvas.getHeight(),paint);
            }
            if(exceptBottomRight){
                canvas.drawRect(canvas.getWidth()-cornerRadius,canvas.getHeight()-cornerRadius,canvas.getWidth(),canvas.getHeight(),paint);
            }
            // The bitmap is wrapped together with the pool, so it can go back to the pool when the
            // resource is released.
            return BitmapResource.obtain(outBitmap,bitmapPool);
        } catch (Exception e) {
            // Any failure is passed to CommonUtils.getException, and null is returned.
            CommonUtils.getException(e);
        }
        return null;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

}
