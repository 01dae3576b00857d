/*
 * Draws a horizontal strip of text tabs kept in step with a ViewPager. setTabItemTitles builds the
 * tabs, and setViewPager binds the pager and registers pageListener. The listener stores the
 * dragged position and fraction for dispatchDraw, and on a settled page it restyles and scrolls
 * the strip. The fields selected and offset are shared by the listener, highlight and
 * dispatchDraw; the underline is painted after the children, so it lies over them. Subclasses
 * change the look only through styleTab and drawsUnderline, and tab clicks reach the pager only
 * once setViewPager has run.
 */
package com.ellara.app.publicviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DensityUtils;

import java.util.List;

/**
 * Row of title tabs for a ViewPager, inside a BounceScrollView. The selected title is
 * highlighted and underlined; the line follows the pager while it is dragged, and the strip
 * scrolls to keep the selected tab in view.
 */
public class ViewPagerIndicator extends LinearLayout {

    /**
     * Colours used by styleTab for plain and selected tabs and by the underline paint; the two
     * sizes are in sp.
     */
    protected static final int COLOR_NORMAL = 0xFF333333;
    protected static final int COLOR_HIGHLIGHT = 0xFFE89B00;
    protected static final int TEXT_SIZE = 14;
    protected static final int HIGHLIGHT_TEXT_SIZE = 16;

    /**
     * Null until setViewPager; tab clicks check it before turning the page.
     */
    protected ViewPager viewPager;
    private BounceScrollView scrollView;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the page the underline starts from. During a drag onPageScrolled sets it to the
     * left-hand page, so it can differ from the tab that onPageSelected has highlighted.
     */
    private int selected;
    /**
     * Fraction from 0 up to 1 of the way from selected toward selected + 1; 0 when the pager rests
     * on a page.
     */
    private float offset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only stores the values and redraws; tab colours and sizes change only in
            // onPageSelected.
            selected = position;
            offset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Restyles first, then scrolls the strip so the new tab is centred.
            highlight(position);
            scrollToTab(position);
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(COLOR_HIGHLIGHT);
    }

    /**
     * One tab per title, replacing the old ones; null or empty keeps them.
     */
    public void setTabItemTitles(List<String> titles) {
        if (titles == null || titles.isEmpty()) {
            return;
        }
        // Every old tab and its click listener are dropped before the new ones are added.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // Final copy, so each click listener keeps its own index rather than the loop
            // variable.
            final int position = i;
            TextView tab = createTab(titles.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        // false jumps without the page animation; the pager's onPageSelected then
                        // restyles and scrolls.
                        viewPager.setCurrentItem(position, false);
                    }
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Restyles with the current selected, which is 0 if no pager has been bound yet.
        highlight(selected);
    }

    /**
     * Binds the tabs to the pager and selects position.
     */
    public void setViewPager(ViewPager viewPager, BounceScrollView scrollView, int position) {
        // Bound again (e.g. after a reload): the old pager stops reporting here.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        this.scrollView = scrollView;
        // Registered before setCurrentItem, so a page change made by that call reaches
        // pageListener too.
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(position, false);
        // Read back from the pager because it may not land on position, for example when position
        // is past its pages.
        selected = viewPager.getCurrentItem();
        // Resets any drag fraction left from an earlier pager, so the underline sits squarely
        // under the tab.
        offset = 0;
        highlight(selected);
        // The tabs have no size until laid out.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTab(selected);
            }
        });
    }

    protected TextView createTab(String title) {
        TextView tab = new TextView(getContext());
        // 12dp of padding on each side, converted to pixels for this screen.
        int padding = DensityUtils.dip2px(getContext(), 12);
        tab.setPadding(padding, 0, padding, 0);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setText(title);
        styleTab(tab, false);
        return tab;
    }

    /** Colour and size of a tab, selected or not. */
    protected void styleTab(TextView tab, boolean selected) {
        // Each tab gets a colour and a size for its state, so a selected tab is both highlighted
        // and enlarged.
        tab.setTextColor(selected ? COLOR_HIGHLIGHT : COLOR_NORMAL);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? HIGHLIGHT_TEXT_SIZE : TEXT_SIZE);
    }

    /** Whether the line under the selected tab is drawn. */
    protected boolean drawsUnderline() {
        return true;
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                styleTab((TextView) child, i == position);
            }
        }
    }

    /** Centres the tab in the strip as far as the strip can scroll. */
    private void scrollToTab(int position) {
        // getChildAt gives null for an index outside the children, so a position past the tabs is
        // skipped here.
        View tab = getChildAt(position);
        if (scrollView == null || tab == null) {
            return;
        }
        // Example: tab left 300, tab width 100 and strip width 400 give x = 300 - 150 = 150, which
        // puts the tab's centre at the strip's centre. A tab near the start gives a negative x,
        // which is raised to 0.
        int x = tab.getLeft() - (scrollView.getWidth() - tab.getWidth()) / 2;
        scrollView.setScrolledTo(Math.max(0, x), 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A null tab covers both an empty strip and a selected beyond the titles.
        View tab = getChildAt(selected);
        if (!drawsUnderline() || tab == null) {
            return;
        }
        // Moves toward the next tab as the pager is dragged.
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getChildAt(selected + 1);
        if (next != null && offset > 0) {
            // Example: tab 0..100, next 100..220 and offset 0.5 give left 50 and right 160,
            // halfway between the two tabs.
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // A quarter of the width is cut from each side, so the line spans the middle half: 50..160
        // gives an inset of 27.5 and a line from 77.5 to 132.5.
        float inset = (right - left) / 4;
        // The line is 2dp thick and sits on the bottom edge of the strip.
        float height = DensityUtils.dip2px(getContext(), 2);
        canvas.drawRect(left + inset, getHeight() - height, right - inset, getHeight(), linePaint);
    }
}
