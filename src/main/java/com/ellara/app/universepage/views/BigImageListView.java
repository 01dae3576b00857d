/*
 * Shows a swipeable row of zoomable images, with one dot indicator per image and an optional
 * "n/total" title. setImageResources builds the dots and installs a PhotoPagerAdapter, which loads
 * each page through the caller's ImageDisplayer, then selects page 0. When the page changes, the
 * ViewPager calls IndicatorPageListener. That listener first passes the position on to the
 * listener set with setOnPageChangeListener, then recolors the dots and updates the title. init
 * replaces the ViewPager's internal scroller by reflection, and the adapter reuses PhotoViews that
 * destroyItem releases.
 */
package com.ellara.app.universepage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellara.app.R;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.ellara.app.publicviews.ViewPagerScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/***
 * 相册的滑动View，有三个重要的对象，
 * 1，PhotoViewPager是图片的容器
 * 2，PhotoPagerAdapter配合PhotoView使用的，图片的显示使用的是第三方的PhotoView
 * 3，PageItemListener是点击图片之后的回调
 *
 */
public class BigImageListView extends LinearLayout {

    // Adapter
    private PhotoPagerAdapter adapter;
    // Hold for circle imageviews.
    private ViewGroup indicatorContainer;
    // viewPager将图片添加到容器中来，充分利用了ViewPager的功能支撑。
    private PhotoViewPager viewPager = null;
    /**
     * Set in init while replacing ViewPager's private mScroller by reflection.
     */
    ViewPagerScroller scroller;
    /**
     * Holds only the last dot built by setImageResources; indicators holds all of them.
     */
    private ImageView indicator = null;
    /**
     * One dot per image, indexed like adapter positions; it stays null until setImageResources
     * runs, and updateIndicator depends on it.
     */
    private ImageView[] indicators = null;
    private Context context;
    /**
     * Index of the highlighted dot; the modulo in updateIndicator keeps it within
     * 0..indicators.length-1.
     */
    private int currentIndex = 0;
    /**
     * Screen density, used to turn dp amounts into pixels for the dot padding.
     */
    private float density;
    /**
     * Optional counter label supplied by the caller; every title update is skipped while it is
     * null.
     */
    TextView title;


    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public BigImageListView(Context context) {
        super(context);
        init(context);
    }

    public BigImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates universe_cycle_view into this layout. That layout must contain a PhotoViewPager
     * with id adv_pager and a ViewGroup with id circles, or the casts below fail.
     */
    private void init(Context context) {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.density = dm.density;

        LayoutInflater.from(context).inflate(R.layout.universe_cycle_view, this);

        viewPager = (PhotoViewPager) findViewById(R.id.adv_pager);
        // IndicatorPageListener takes the ViewPager's listener slot, so this bridge is how callers
        // still receive every selected position.
        innerPageListener = new PageSelectedListener() {
            @Override
            public void onPgeSelected(int position) {
                notifyPageSelected(position);
            }
        };
        viewPager.setOnPageChangeListener(new IndicatorPageListener(innerPageListener));

        indicatorContainer = (ViewGroup) findViewById(R.id.circles);

        // Reflection reaches ViewPager's private mScroller so that page switches use the
        // AccelerateInterpolator and the 200 passed to setmDuration. On any exception the stock
        // scroller stays in place and the error goes to CommonUtils.getException.
        try {
            // 通过class文件查找到mScroller属性
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            // 设置为可见，即可操作的意思
            mScroller.setAccessible(true);

            scroller = new ViewPagerScroller(viewPager.getContext(),
                    new AccelerateInterpolator());
            // 设置mScroller属性的值为该scroller
            scroller.setmDuration(200);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {

            CommonUtils.getException(e);

        }
    }

    /**
     * 显示指定的trip页面
     */
    public void showPage(int pageIndex) {
        if (viewPager != null) {
            // When the item actually changes, this fires IndicatorPageListener, which updates the
            // dots, the title and the public listener.
            viewPager.setCurrentItem(pageIndex);
        }
    }

    /**
     * Caller's listener, set through setOnPageChangeListener; it may stay null.
     */
    private PageSelectedListener pageSelectedListener;

    private void notifyPageSelected(int position) {
        if (pageSelectedListener != null) {
            pageSelectedListener.onPgeSelected(position);
        }
    }


    private PageSelectedListener innerPageListener;

    /**
     * 设置图片文件名称
     *
     * @param imageFileNames   图片文件名
     * @param thumbFileNames   缩略图文件名
     * @param displayer        图片显示器的实例
     */
    public void setImageResources(ArrayList<String> imageFileNames, ArrayList<String> thumbFileNames,
                                  ImageDisplayer displayer) {
        // Removes the dots from any earlier call so that repeated calls don't stack indicators.
        indicatorContainer.removeAllViews();
        // 有多少张图片就有多少个圆点
        int length = imageFileNames.size();
        // One entry per image in imageFileNames.
        indicators = new ImageView[length];

        // 添加底部显示原点
        for (int ii = 0; ii < length; ii++) {
            indicator = new ImageView(context);
            // 边缘填充
            int padding = (int) (2 * density + 0.5f);
            // 圆点的初始高度
            int switchwH = (int) (4 * density + 0.5f);
            // The 4dp height given here is replaced two lines below by
            // DensityUtils.dip2px(getContext(), 6), and the left margin of 25 is in raw pixels.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, switchwH);
            params.leftMargin = 25;
            params.height = DensityUtils.dip2px(getContext(), 6);
            indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);
            indicator.setLayoutParams(params);

            indicator.setPadding(padding, 0, padding, 0);
            indicators[ii] = indicator;
            // Only the first dot starts highlighted, which matches the page-0 selection made
            // below.
            if (ii == 0) {
                indicators[ii].setBackgroundResource(R.drawable.btn_background_e89b00_round);
            } else {
                indicators[ii].setBackgroundResource(R.drawable.btn_background_round);
            }
            indicatorContainer.addView(indicators[ii]);
        }

        // A new adapter per call replaces the old one, along with its pool of recycled PhotoViews.
        adapter = new PhotoPagerAdapter(context, imageFileNames, thumbFileNames, displayer);
        viewPager.setAdapter(adapter);
        // 设置初始的选择的trip项
        viewPager.setCurrentItem(0);
        currentIndex = 0;
        // The title shows "1/length", e.g. "1/5" for five images; an empty list leaves the old
        // title text.
        if (getTitle() != null && length > 0) {
            getTitle().setText(1 + "/" + length);
        }
        // Keeps up to 9 pages attached on each side of the current one, so with ten or fewer
        // images every page stays attached at any position.
        viewPager.setOffscreenPageLimit(9);
    }


    /**
     * 页面资源器
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        private Context context;
        //图片
        private List<String> imageFileNames = new ArrayList<String>();
        //缩略图
        private List<String> thumbFileNames = new ArrayList<String>();
        private ImageDisplayer displayer;
        private PageItemListener listener;

        /**
         * Keeps references to the caller's lists rather than copies; recycledViews starts empty.
         */
        public PhotoPagerAdapter(Context context, ArrayList<String> imageFileNames,
                                 ArrayList<String> thumbFileNames, ImageDisplayer displayer) {
            this.context = context;
            this.imageFileNames = imageFileNames;
            this.thumbFileNames = thumbFileNames;
            this.displayer = displayer;
            this.recycledViews = new ArrayList<PhotoView>();
        }

        public void updateData(List<String> imageFileNames, List<String> thumbFileNames) {
            this.imageFileNames = imageFileNames;
            this.thumbFileNames = thumbFileNames;
        }

        public void setItemListener(PageItemListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return imageFileNames.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            PhotoView item = null;

            try {
                // The modulo keeps the index inside the list; because getCount equals the list
                // size, positions pass through unchanged (position 3 of 5 stays 3).
                final String imageUrl = imageFileNames.get(position % imageFileNames.size());
                // 重复使用一个PhotoView
                if (recycledViews.isEmpty()) {
                    item = new PhotoView(context);
                    item.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    item = recycledViews.remove(0);
                }
                // Rebinding the long-click captures this page's imageUrl; returning false leaves
                // the event unconsumed.
                item.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {
                        displayer.onImageClick(imageUrl);
                        return false;
                    }
                });
                item.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // 最大放大倍数
                item.setMaximumScale(15);
                // Attaching and loading fail separately from view creation: if either throws, the
                // view already created is still returned.
                try {
                    container.addView(item);
                    displayer.displayImage(imageUrl, item);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }


            // The view itself is the page key, which is why isViewFromObject compares by identity;
            // it is null only if the outer block failed before a view was created.
            return item;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * PhotoViews released by destroyItem wait here until instantiateItem takes the oldest one.
         */
        private ArrayList<PhotoView> recycledViews;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The released view is removed from the pager and queued for reuse by instantiateItem.
            PhotoView imageView = (PhotoView) object;
            viewPager.removeView(imageView);
            recycledViews.add(imageView);

        }


    }

    /**
     * Named like ViewPager's method, but takes this class's PageSelectedListener; that listener
     * receives positions through innerPageListener.
     */
    public void setOnPageChangeListener(PageSelectedListener listener) {
        pageSelectedListener = listener;
    }

    /**
     * Receives the raw ViewPager position, before the modulo that is applied for the dots.
     */
    public interface PageSelectedListener {
        void onPgeSelected(int position);
    }

    /**
     * 图像显示器接口
     */
    public interface ImageDisplayer {

        /**
         * 实现图片显示接口
         */
        void displayImage(String imageUrls, PhotoView imageView);

        /****
         * 长按图片方法
         * @param imageUrl
         */
        void onImageClick(String imageUrl);
    }

    /**
     * 页面项目监听器
     */
    public interface PageItemListener {
        int getPriorPosition();

        /**
         * 响应页面项被点击事件
         */
        void onImageClick(int position, View view);
    }

    /**
     * viewpager改变监听事件
     */
    private final class IndicatorPageListener implements ViewPager.OnPageChangeListener {

        /**
         * The wrapped callback, which here is innerPageListener, the path to the public listener.
         */
        PageSelectedListener listener;

        public IndicatorPageListener(PageSelectedListener listener_) {

            listener = listener_;
        }

        /**
         * Scroll progress is ignored; only completed selections update the indicators.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            updateIndicator(position);
        }

        /**
         * 更新指示器
         */
        private void updateIndicator(int position) {

            try {

                // The public listener is notified first, so it runs even if the dot update below
                // throws.
                listener.onPgeSelected(position);

                // 注意这里指针
                position = position % indicators.length;
                currentIndex = position;
                // Highlights the new dot, then resets every other one, so exactly one dot is
                // highlighted.
                indicators[currentIndex].setBackgroundResource(R.drawable.btn_background_e89b00_round);
                for (int ii = 0; ii < indicators.length; ii++) {
                    if (currentIndex != ii) {
                        indicators[ii].setBackgroundResource(R.drawable.btn_background_round);
                    }
                }

                if (getTitle() != null) {
                    // The counter is one-based: currentIndex 0 shows "1/n".
                    getTitle().setText((currentIndex + 1) + "/"  + indicators.length);
                }

            } catch (Exception e) {

                CommonUtils.getException(e);

            }

        }
    }
}
