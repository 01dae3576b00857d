// Stand-in for SmartRefreshLayout 1.x, which no registry serves; written from the app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds the app's content, with an optional header above it and footer below it.
 * Pulling down at the top starts a refresh; pulling up at the end, or scrolling to the
 * end with auto load more on, starts loading more. Children move by a plain offset,
 * without animation.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    // Pull distance used when the header or footer has no height.
    private static final int DEFAULT_TRIGGER_DP = 60;
    // The content moves half as far as the finger.
    private static final float DRAG_RATE = 0.5f;

    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollDrag = false;
    private boolean noMoreData = false;
    private float headerTriggerRate = 1f;
    private int primaryColor;
    private boolean hasPrimaryColor;
    // Kept for the app's calls; the stand-in has no fling bounce and no rebound animation.
    private boolean enableOverScrollBounce = true;
    private int reboundDuration;
    private Interpolator reboundInterpolator;

    private final int touchSlop;
    private int state = STATE_IDLE;
    private int drag = DRAG_NONE;
    // How far the children are moved down (negative: up).
    private int offset;
    private float downX;
    private float downY;
    private float dragStartY;
    // Whether the content was at its end at the last check, so auto load more fires once.
    private boolean wasAtEnd;

    // Checked before each frame, so it sees any scroll of the content.
    private final ViewTreeObserver.OnPreDrawListener scrollWatcher =
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    checkAutoLoadMore();
                    return true;
                }
            };

    // Runs the app's listener outside the frame that noticed the end.
    private final Runnable autoLoadmoreTask = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_IDLE && drag == DRAG_NONE && enableAutoLoadMore && canLoadMore()) {
                startLoadmore();
            }
        }
    };

    private final Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_IDLE && enableRefresh) {
                drag = DRAG_NONE;
                startRefresh();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Only these two XML attributes are read; the library's other srl attributes set in a
        // layout, such as its primary color or drag rate, have no effect on this layout.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmartRefreshLayout);
        enableRefresh = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableRefresh, true);
        enableLoadMore = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableLoadMore, true);
        ta.recycle();
    }

    /** Builds the header for every layout that gets none from the app. */
    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    /** Builds the footer for every layout that gets none from the app. */
    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header, int width, int height) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        if (header != null) {
            addEdgeView(header.getView(), new MarginLayoutParams(width, height));
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        if (footer != null) {
            View view = footer.getView();
            LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            addEdgeView(view, lp);
        }
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        if (primaryColorId != null && primaryColorId.length > 0) {
            // Only the first color is used, as a plain background for the header and footer; the
            // library instead hands the whole array to the header's and footer's setPrimaryColors
            // and lets them paint themselves.
            primaryColor = getContext().getColor(primaryColorId[0]);
            hasPrimaryColor = true;
            if (header != null) {
                header.getView().setBackgroundColor(primaryColor);
            }
            if (footer != null) {
                footer.getView().setBackgroundColor(primaryColor);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout setHeaderTriggerRate(float rate) {
        headerTriggerRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setReboundInterpolator(Interpolator interpolator) {
        reboundInterpolator = interpolator;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Only a running refresh is ended, and the children snap back at once; the library first
        // shows the header's finish state before moving back.
        if (state == STATE_REFRESHING) {
            state = STATE_IDLE;
            setOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The stand-in shows no success or failure state.
        return finishRefresh();
    }

    @Override
    public RefreshLayout finishLoadmore() {
        if (state == STATE_LOADING) {
            state = STATE_IDLE;
            setOffset(0);
        }
        return this;
    }

    @Override
    public boolean autoRefresh(int delayed, int duration, float dragRate) {
        // duration and dragRate shape the real pull animation; the stand-in jumps straight in.
        if (state != STATE_IDLE || !enableRefresh) {
            return false;
        }
        removeCallbacks(autoRefreshTask);
        if (delayed > 0) {
            postDelayed(autoRefreshTask, delayed);
        } else {
            autoRefreshTask.run();
        }
        return true;
    }

    // ---- states ----

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData;
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        setOffset(edgeHeight(header == null ? null : header.getView()));
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            // Nobody to wait for.
            finishRefresh();
        }
    }

    private void startLoadmore() {
        state = STATE_LOADING;
        setOffset(-edgeHeight(footer == null ? null : footer.getView()));
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        } else {
            finishLoadmore();
        }
    }

    private void checkAutoLoadMore() {
        View target = findScrollable(getContent());
        boolean atEnd = target != null
                && target.canScrollVertically(-1) && !target.canScrollVertically(1);
        if (atEnd && !wasAtEnd && enableAutoLoadMore && canLoadMore()
                && state == STATE_IDLE && drag == DRAG_NONE) {
            post(autoLoadmoreTask);
        }
        wasAtEnd = atEnd;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Pulls are found only from intercepted touch events; unlike the library, this layout is
        // not a nested scrolling parent, so it never receives a child's leftover scroll.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                drag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == DRAG_NONE) {
                    tryStartDrag(ev);
                }
                break;
            default:
                break;
        }
        return drag != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                drag = DRAG_NONE;
                // Keep the gesture only if it could become a pull.
                return enableRefresh || enableLoadMore || enableOverScrollDrag;
            case MotionEvent.ACTION_MOVE:
                if (drag == DRAG_NONE && !tryStartDrag(ev)) {
                    return true;
                }
                int moved = (int) ((ev.getY() - dragStartY) * DRAG_RATE);
                setOffset(drag == DRAG_DOWN ? Math.max(0, moved) : Math.min(0, moved));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull if the finger moved far enough and the content cannot scroll that way. */
    private boolean tryStartDrag(MotionEvent ev) {
        if (state != STATE_IDLE) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && (enableRefresh || enableOverScrollDrag) && !contentCanScroll(ev, -1)) {
            drag = DRAG_DOWN;
        } else if (dy < 0 && (canLoadMore() || enableOverScrollDrag) && !contentCanScroll(ev, 1)) {
            drag = DRAG_UP;
        } else {
            return false;
        }
        dragStartY = ev.getY();
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /** Ends a pull: refresh or load more if pulled far enough, otherwise move back. */
    private void release() {
        int pulled = drag;
        drag = DRAG_NONE;
        if (pulled == DRAG_DOWN && enableRefresh && offset >= refreshTrigger()) {
            startRefresh();
        } else if (pulled == DRAG_UP && canLoadMore() && -offset >= loadmoreTrigger()) {
            startLoadmore();
        } else if (pulled != DRAG_NONE) {
            setOffset(0);
        }
    }

    private int refreshTrigger() {
        int height = edgeHeight(header == null ? null : header.getView());
        int base = height > 0 ? height : dp(DEFAULT_TRIGGER_DP);
        return Math.max(1, Math.round(base * headerTriggerRate));
    }

    private int loadmoreTrigger() {
        int height = edgeHeight(footer == null ? null : footer.getView());
        return height > 0 ? height : dp(DEFAULT_TRIGGER_DP);
    }

    private boolean contentCanScroll(MotionEvent ev, int direction) {
        View content = getContent();
        if (content == null) {
            return false;
        }
        return canScroll(content, ev.getX() - content.getLeft(), ev.getY() - content.getTop(),
                direction);
    }

    /** Whether the view, or a descendant under (x, y), can scroll vertically that way. */
    private static boolean canScroll(View view, float x, float y, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + view.getScrollX() - child.getLeft();
                float cy = y + view.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, cx, cy, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first visible view, the given one or a descendant, that can scroll vertically. */
    private static View findScrollable(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view.canScrollVertically(-1) || view.canScrollVertically(1)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- children and layout ----

    private void addEdgeView(View view, LayoutParams lp) {
        if (hasPrimaryColor) {
            view.setBackgroundColor(primaryColor);
        }
        addView(view, lp);
    }

    private boolean isEdge(View child) {
        return (header != null && child == header.getView())
                || (footer != null && child == footer.getView());
    }

    /** The first child that is neither the header nor the footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isEdge(child)) {
                return child;
            }
        }
        return null;
    }

    private int edgeHeight(View view) {
        if (view == null || view.getParent() != this || view.getVisibility() == GONE) {
            return 0;
        }
        return view.getMeasuredHeight();
    }

    /** Moves all children so the content sits the given distance below its place. */
    private void setOffset(int value) {
        int delta = value - offset;
        if (delta == 0) {
            return;
        }
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header or footer views declared in XML are taken as such.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (footer == null && child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header == null && headerCreater != null) {
            RefreshHeader created = headerCreater.createRefreshHeader(getContext(), this);
            if (created != null) {
                setRefreshHeader(created, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }
        if (footer == null && footerCreater != null) {
            RefreshFooter created = footerCreater.createRefreshFooter(getContext(), this);
            if (created != null) {
                setRefreshFooter(created);
            }
        }
        getViewTreeObserver().addOnPreDrawListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(scrollWatcher);
        removeCallbacks(autoRefreshTask);
        removeCallbacks(autoLoadmoreTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isEdge(child)) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height,
                        child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        width = Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        height = Math.max(height + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        int bottom = b - t - getPaddingBottom() + offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                // Just above the content.
                child.layout(left, top - h, left + w, top);
            } else if (footer != null && child == footer.getView()) {
                // Just below the content.
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + w, ct + h);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
