/*
 * Wraps one inflated row and caches its child views by id, so repeated lookups skip findViewById.
 */
package com.ellara.app.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Description : 获取View方法
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> viewCache = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A lookup that finds nothing stores null, which the next call treats as a miss and searches
     * again. The unchecked cast fails at the caller if T does not match the view's type.
     */
    public <T extends View> T getView(int resId) {
        View view = viewCache.get(resId);
        if (null == view){
            view = itemView.findViewById(resId);
            viewCache.put(resId,view);
        }
        return (T) view;
    }

    /**
     * 根布局view
     */
    public View getRootView() {
        return itemView;
    }
}
