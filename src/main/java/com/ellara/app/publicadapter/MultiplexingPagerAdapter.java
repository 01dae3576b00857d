/*
 * A ViewPager adapter that reuses page views. destroyItem puts the departing page's view into a
 * pool. instantiateItem takes one pooled view, or null if the pool is empty, and gives it to the
 * subclass's createItemView, which returns the view to show. positionViews maps each live position
 * to its view for getItemView. The page count follows the data size and is 0 when no data is set.
 */
package com.ellara.app.publicadapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiplexingPagerAdapter<T> extends PagerAdapter {

    private SparseArray<View> positionViews = new SparseArray<View>();//每个页面位置对应的view
    private List<View> recycleBin = new ArrayList();//可以被复用的view池
    protected List<T> data;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // recycleView may be null, so createItemView must be able to build a new view as well as
        // refill a reused one.
        View view = createItemView(getRecycledView(), position);
        positionViews.put(position, view);//加入位置表
        container.addView(view);//添加进pagerView
        return view;
    }

    /**
     * 具体生成子view的方法，需子类来实现
     */
    protected abstract View createItemView(View recycleView, int position);

    /**
     * 根据位置拿到子view
     */
    public View getItemView(int position) {
        return positionViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View itemView = positionViews.get(position);//找到该位置的view
        recycleView(itemView);//回收
        container.removeView(itemView);//剔除出pagerView
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * 从复用池中获取view
     */
    private View getRecycledView() {
        View recycledView = null;
        for (View v : recycleBin) {//遍历
            recycledView = v;//得到一个来自残留池的view
            break;
        }
        if (recycledView != null) {
            recycleBin.remove(recycledView);//从复用池中删除
        }
        return recycledView;
    }

    /**
     * 回收Item
     */
    private void recycleView(View view) {
        // The check stops the same view from entering the pool twice and then being handed to two
        // pages at once.
        if (!recycleBin.contains(view)) {//如果复用池里没有
            recycleBin.add(view);//则加入复用池
        }
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Only stores the list; callers must call notifyDataSetChanged themselves for the pager to
     * update.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }
    /**
     * 重设数据
     */
    public void reLoad(List<T> data) {
        setData(data);
    }
}
