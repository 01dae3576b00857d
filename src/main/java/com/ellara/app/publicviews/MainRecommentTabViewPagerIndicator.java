/*
 * Builds a horizontal row of tab labels that drives a ViewPager and follows it as the pages
 * change. setTabItemTitles creates one RelativeLayout per title, each wrapping a TextView tagged
 * R.id.id01, and wires each tab so a click selects its page. setViewPager must run before any tab
 * is clicked, because the click listeners read mViewPager. Callers restyle the labels with the
 * highlight and reset methods, and call scroll while paging so the current tab stays in view
 * inside a BounceScrollView.
 */
package com.ellara.app.publicviews;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.ellara.app.R;

import java.util.List;

/**
 * 继承自LinearLayout的自定义tabIndicator
 */

public class MainRecommentTabViewPagerIndicator extends LinearLayout {

    private List<String> tabTitles;// 用于构建选项卡的标题集合

    private static final int colorWhite = Color.WHITE;
    private static final int colorHighlight = Color.WHITE;
    private static final int colorDarkGray = 0xFF333333;
    private static final int colorOrange = 0xFFE89B00;

    private int textSize = 14;
    private int highlightTextSize = 20;

    public ViewPager mViewPager; // 关联的ViewPager

    /**
     * Divides the screen width into tab widths in onFinishInflate and scroll; the constructor sets
     * it to 6, and a value of 0 makes both divisions throw ArithmeticException.
     */
    private int visibleTabCount; // 界面可见Tab数量

    public static boolean isShow = true;

    Context context;

    public MainRecommentTabViewPagerIndicator(Context context) {
        this(context, null);
    }

    public MainRecommentTabViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        visibleTabCount = 6;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 8dp at density 2.75 gives 22.5, which
     * casts to 22. It returns 14 when context is null or the lookup throws.
     */
    public int dip2px(float dpValue) {
        if (context == null) {
            return 14;
        }
        int size = 14;
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            size = (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return size;
    }

    public void setVisibleTabCount(int count) {
        visibleTabCount = count;
    }

    public void setTabItemTitles(List<String> datas) {
        if (datas == null || datas.size() <= 0) {
            return;
        }

        // 添加选项卡布局
        this.removeAllViews();
        this.tabTitles = datas;
        for (int i = 0; tabTitles.size() > i; i++) {

            addView(createTabView(tabTitles.get(i)));
        }

        // 为选项卡绑定点击事件
        setItemClickEvent();
    }

    /**
     * 创建选项卡样式视图
     */
    private View createTabView(String text) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        TextView textView = new TextView(context);
        textView.setTextColor(colorWhite);
        textView.setTextSize(textSize);
        // The highlight and reset methods find the label inside each wrapper through this id.
        textView.setId(R.id.id01);
        textView.setBackgroundResource(0);
        textView.setPadding(DensityUtils.dip2px(getContext(), 8), 0, DensityUtils.dip2px(getContext(), 8), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);

        RelativeLayout.LayoutParams laParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(textView, laParams);

        return relativeLayout;
    }

    public int getDimensionPixel(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * 关联ViewPager进行事件绑定
     *
     * @param se 设置给ViewPager的页面监听
     */
    public void setViewPager(ViewPager viewPager, BounceScrollView scrollView, int position,
                             ViewPager.OnPageChangeListener se) {
        this.mViewPager = viewPager;

        // The listener is set, not added, so it replaces any listener given earlier.
        mViewPager.setOnPageChangeListener(se);

        // Passing false jumps to the page without the smooth-scroll animation.
        mViewPager.setCurrentItem(position, false);

        highLightTextView(position);// 根据viewPager进行高亮页面跳转

    }

    /**
     * 对字体进行颜色高亮变化
     */
    public void highLightTextView(int position) {
        View view = getChildAt(position);
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.id01);
            CommonUtils.setTextViewSize(tv);
            // Index 1 turns white and any other index turns orange; both use the 20sp highlight
            // size.
            tv.setTextColor(position == 1 ? colorWhite : colorOrange);
            tv.setTextSize(highlightTextSize);
        }

    }

    /**
     * 重置字体颜色
     */
    public void resetTextViewColor(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                TextView tv = (TextView) view.findViewById(R.id.id01);
                CommonUtils.setClearTextViewSize(tv);
                // The position argument sets the color of every tab at once: all white when it is
                // 1, otherwise all dark gray, back at 14sp.
                tv.setTextColor(position == 1 ? colorWhite : colorDarkGray);
                tv.setTextSize(textSize);
            }
        }
    }

    /**
     * 对字体进行颜色高亮变化
     */
    public void highLightTextViewTwo(int position, boolean isCurrent) {
        View view = getChildAt(position);
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.id01);
            CommonUtils.setTextViewSize(tv);
            // Works like highLightTextView, except that the caller's flag chooses white over
            // orange instead of the index.
            tv.setTextColor(isCurrent ? colorWhite : colorOrange);
            tv.setTextSize(highlightTextSize);
        }

    }

    /**
     * 重置字体颜色
     */
    public void resetTextViewColorTwo(boolean isCurrent) {

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                TextView tv = (TextView) view.findViewById(R.id.id01);
                CommonUtils.setClearTextViewSize(tv);
                tv.setTextColor(isCurrent ? colorWhite : colorDarkGray);
                tv.setTextSize(textSize);
            }
        }
    }

    /**
     * 为选项卡绑定监听事件
     */
    public void setItemClickEvent() {

        int cCount = this.getChildCount();

        for (int i = 0; i < cCount; i++) {
            // 对于指示器的设置
            final int j = i;
            View view = getChildAt(i);

            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(j, false);
                }
            });

        }

    }

    /**
     * 按可见Tab数量平分各选项卡宽度
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int cCount = getChildCount();

        if (cCount == 0)
            return;

        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);

            android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view
                    .getLayoutParams();

            // Weight 0 with a fixed width makes each tab take an equal share. For example, a
            // 1080px screen with 6 visible tabs gives (1080 - 120) / 6 = 160px. This only applies
            // to children inflated from XML, not to tabs added later by setTabItemTitles.
            lp.weight = 0;

            lp.width = getScreenWidth() / visibleTabCount;

            view.setLayoutParams(lp);
        }

        setItemClickEvent();

    }

    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Takes 120 pixels off the display width before the tabs share it.
        return outMetrics.widthPixels - 120;
    }

    /**
     * 智能判断是否显示滑屏
     */
    public void scroll(BounceScrollView scrollView, int position, float positionOffset) {

        int tabWidth = getScreenWidth() / visibleTabCount;
        // Once the page reaches the last visible slot and there are more tabs than fit, the
        // container scrolls so the previous tab sits at its left edge, following the swipe
        // fraction. For example, with 6 visible tabs at 160px, position 6 and offset 0.5 gives 5 *
        // 160 + 80 = 880.
        if (position >= visibleTabCount - 1 && getChildCount() > visibleTabCount) {// 如果移动到倒数最后一个的时候，应该把只有的那个向左移动。
            if (visibleTabCount != 1) {
                scrollView.setScrolledTo((position - 1)
                        * tabWidth + (int) (tabWidth * positionOffset), 0);
            } else {
                // With a single visible tab, this layout scrolls itself by a whole tab per page
                // instead of moving the scroll container.
                this.scrollTo(position * tabWidth + (int) (tabWidth * positionOffset), 0);
            }

        } else if (position <= visibleTabCount - 1) {
            // Positions that still fit in the first visible group reset the container to its
            // start.
            scrollView.setScrolledTo(0, 0);
        }
    }

}
