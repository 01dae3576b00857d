// Stand-in for SmartRefreshLayout 1.x, which no registry serves; written from the app's calls.
package com.scwang.smartrefresh.layout.api;

import android.view.animation.Interpolator;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * What the app calls on a refresh layout. Setters return the layout itself.
 */
public interface RefreshLayout {
    /** Sets the header with the given layout width and height in pixels. */
    RefreshLayout setRefreshHeader(RefreshHeader header, int width, int height);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    /** Color resources; the first one becomes the header and footer background. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    /** Pull distance that starts a refresh, as a fraction of the header height. */
    RefreshLayout setHeaderTriggerRate(float rate);

    RefreshLayout setReboundDuration(int duration);

    RefreshLayout setReboundInterpolator(Interpolator interpolator);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Load more as soon as the content is scrolled to its end. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** Let the content be dragged even where refresh or load more is off. */
    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    /** While true, load more is not started. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadmore();

    /**
     * Starts a refresh after the given delay in milliseconds, as if pulled.
     * Returns false when refresh is off or the layout is busy.
     */
    boolean autoRefresh(int delayed, int duration, float dragRate);
}
