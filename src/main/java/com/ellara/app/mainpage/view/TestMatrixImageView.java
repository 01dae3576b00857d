/*
 * ImageView that paints a bitmap decoded from the coin_sing_money drawable, placed by its own copy
 * of the image matrix, and then lets ImageView draw its normal content over it. Until
 * setImageMatrix is called, that matrix is the identity, so the bitmap sits unscaled at the top
 * left.
 */
package com.ellara.app.mainpage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;

@SuppressLint("AppCompatCustomView")
public class TestMatrixImageView extends ImageView {

    public TestMatrixImageView(Context context) {
        super(context);
        try {
            matrix = new Matrix();
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.coin_sing_money);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    private Matrix matrix;
    private Bitmap bitmap;


    @Override
    protected void onDraw(Canvas canvas) {

        try {
            // The bitmap is drawn before super.onDraw, so any drawable the ImageView shows is
            // painted on top of it.
            canvas.drawBitmap(bitmap, matrix, null);
            super.onDraw(canvas);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        try {
            // Copies the values, so later edits to the caller's matrix do not move the bitmap
            // until the next call.
            this.matrix.set(matrix);
            super.setImageMatrix(matrix);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public Bitmap getBitmap() {
        try {
            return bitmap;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return null;
    }

}
