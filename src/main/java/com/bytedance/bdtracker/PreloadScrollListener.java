/*
 * Works out which way a ListView moved each time scrolling stops, and lists the positions just
 * beyond the visible range in that direction for preloading. onScrollStateChanged compares the new
 * first and last visible positions with those saved at the previous stop and fills preloadSet. It
 * then calls the abstract onScrollStateChanged with the direction, and subclasses supply the
 * adapter through getAdapter.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class PreloadScrollListener implements AbsListView.OnScrollListener {
    /**
     * 滑动状态
     */
    // 向上滑动
    public static final int DIRECTION_SCROLL_UP = 1;
    // 静止状态
    public static final int DIRECTION_SCROLL_STATIC = 0;
    // 向下滑动
    public static final int DIRECTION_SCROLL_DOWN = -1;
    /**
     * 图片预加载长度
     */
    public static final int PRELOAD_LENGTH = 2;
    // 快速滑动阀值
    public static final int FASTED_LOAD_SPEED = 400;


    /**
     * A value of -1 means no stop has been recorded yet; the first idle state only saves the
     * positions and reports direction 0.
     */
    private int lastFirstVisible = -1;
    private int lastLastVisible = -1;
    /**
     * Left unchanged when the direction is 0, so it keeps the previous stop's positions.
     */
    public List<Integer> preloadSet = new ArrayList<>();

    // 滑动方向，初值为-1
    private int lastDirection = -1;
    private long lastScrollTime = -1;

    private ListView listView;

    private Context context;



    public PreloadScrollListener(ListView listView, Context context) {
        this.listView = listView;
        // The application context is kept instead of the one passed in, so the listener does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int d = 0;
        if(scrollState == SCROLL_STATE_IDLE){   //滑动停止时进行动作
            // The direction is worked out only when the visible range changed since the last stop.
            // A change at the top edge decides it first, and the bottom edge decides only when the
            // first position is unchanged.
            if (listView.getFirstVisiblePosition() != lastFirstVisible || listView.getLastVisiblePosition() != lastLastVisible) {
                //可见范围比上次有变化，做出对应预加载动作
                if(lastFirstVisible!=-1 && lastFirstVisible != listView.getFirstVisiblePosition()) {
                    if (listView.getFirstVisiblePosition() <= lastFirstVisible) {
                        d = DIRECTION_SCROLL_DOWN;  //向下滑动，前面部分可见范围有变化
                    } else {
                        d = DIRECTION_SCROLL_UP;    //向上滑动，结尾可见范围有变化
                    }
                }else if (lastLastVisible!=-1 && lastLastVisible != listView.getLastVisiblePosition()){
                    if (listView.getLastVisiblePosition() <= lastLastVisible) {
                        d = DIRECTION_SCROLL_DOWN;  //向下滑动，前面部分可见范围有变化
                    } else {
                        d = DIRECTION_SCROLL_UP;    //向上滑动，结尾可见范围有变化
                    }
                }
                lastFirstVisible = listView.getFirstVisiblePosition();
                lastLastVisible = listView.getLastVisiblePosition();
            }
        }

        // Positions are counted from the edges just saved: moving from rows 10-15 to 5-10 gives -1
        // and [4, 3], and moving from 5-10 to 10-15 gives 1 and [16, 17]. Entries may be negative
        // or past the end of the list.
        if(d != DIRECTION_SCROLL_STATIC) {  //只有向上或向下移动才能进来
            //根据本次行为更新preloadSet
            preloadSet.clear();
            switch (d){
                case DIRECTION_SCROLL_DOWN: {  //向下滑动，预加载向上PRELOAD_LENGTH条
                    for (int i = 1; i <= PRELOAD_LENGTH; i++) {
                        preloadSet.add(lastFirstVisible + DIRECTION_SCROLL_DOWN * i);
                    }
                    break;
                }
                case DIRECTION_SCROLL_UP: {    //向上滑动，预加载向下PRELOAD_LENGTH条
                    for (int i = 1; i <= PRELOAD_LENGTH; i++) {
                        preloadSet.add(lastLastVisible + DIRECTION_SCROLL_UP * i);
                    }
                    break;
                }
            }
        }

        // This runs on every state change, with direction 0 for non-idle states and for stops
        // where the list did not move.
        onScrollStateChanged(view, scrollState, d);  //调用本身的滑动方法
    }
    public abstract void onScrollStateChanged(AbsListView view, int scrollState, int direction);
    private void handleScrollEvent(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public abstract BaseListAdapter<?> getAdapter();
}
