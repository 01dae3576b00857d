/*
 * ImageView that moves to a point: setMPointF passes the PointF's x and y to setX and setY.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.graphics.PointF;
import android.widget.ImageView;

public class MoveImageView extends ImageView {
    public MoveImageView(Context context) {
        super(context);
    }

    public void setMPointF(PointF move) {
        this.setX(move.x);
        this.setY(move.y);
    }
}
