/*
 * Gives every RecyclerView item space pixels on its left, right and bottom. Only the item at
 * position 0 also gets top spacing, so the gap between consecutive rows is not doubled.
 */
package com.ellara.app.mainpage.fragment.recomment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space=space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left=space;
        outRect.right=space;
        outRect.bottom=space;
        //只有第一个格子设置顶部间距
        if(parent.getChildPosition(view)==0){
            outRect.top=space;

        }
    }
}
