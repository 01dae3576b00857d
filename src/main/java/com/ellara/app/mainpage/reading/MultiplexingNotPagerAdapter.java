/*
 * Pager adapter whose pages are plain views. instantiateItem asks the subclass for a page view,
 * passing a recycled one when available, and destroyItem returns removed views to a pool. Each
 * page object is the view itself.
 */
package com.ellara.app.mainpage.reading;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * PagerAdapter that reuses page views like a list adapter: a page view taken down is handed back
 * to getItemView as convertView for the next page.
 */
public abstract class MultiplexingNotPagerAdapter<T> extends PagerAdapter {

    private List<T> data;
    /**
     * Pool of views taken down, reused oldest first. poll gives null when the pool is empty, so
     * getItemView must then create a view.
     */
    private final LinkedList<View> recycledViews = new LinkedList<>();

    /** The caller calls notifyDataSetChanged afterwards. */
    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    /** convertView is a page view to reuse, or null. */
    protected abstract View getItemView(View convertView, int position);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItemView(recycledViews.poll(), position);
        // A view that already has a parent is detached first, since adding a child that has a
        // parent throws.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
    }
}
