/*
 * Shows a list of medal items as ViewPager pages, with a row of indicator dots and a share button.
 * setImageResources must run first. It builds one dot per item and creates the adapter, which
 * inflates each page and asks the caller's ImageCycleListener to load its image. It also wires the
 * share button to report the highlighted index. Page changes go through PageChangeListener, which
 * calls the optional outer listener and then moves the highlight. init swaps the pager's scroller
 * through reflection to set the page animation duration.
 */
package com.ellara.app.publicviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellara.app.R;
import com.ellara.app.mainpage.bean.MedalItem2;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FragmentCycleView extends LinearLayout {

    /**
     * Installed into ViewPager's private mScroller field in init; it stays null if the reflection
     * step throws before it is created.
     */
    ViewPagerScroller scroller;

    private Context context;

    /**
     * Index of the highlighted dot, sent to onImageClick when share is tapped.
     */
    int selectedPosition = 0;

    private ViewPager viewPager = null;

    private ImageView circleView = null;

    private ImageView[] circles = null;

    private ViewGroup circlesContainer = null;

    private OnPageSelectedListener pageSelectedListener;

    /**
     * PageChangeListener holds this fixed relay, so setOnPageChangeListener can swap the outer
     * listener at any time.
     */
    private OnPageSelectedListener internalPageListener;


    public FragmentCycleView(Context context) {
        super(context);
        init(context);
    }


    public FragmentCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private float density;

    private void init(final Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        LayoutInflater.from(context).inflate(R.layout.share_medal_cycle_view,
                this);
        viewPager = findViewById(R.id.adv_pager);
        internalPageListener = new OnPageSelectedListener() {

            @Override
            public void onPgeSelected(int position) {
                dispatchPageSelected(position);
            }
        };
        viewPager
                .setOnPageChangeListener(new PageChangeListener(
                        internalPageListener));
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // Returning false below leaves the touch to the pager, so swiping still works
                // while these hooks run.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    stopImageTimerTask();
                } else {
                    startImageTimerTask();
                }

                return false;
            }
        });
        circlesContainer = findViewById(R.id.circles);
        // Looks up ViewPager's private mScroller by name; if the field is missing or cannot be
        // set, the exception goes to CommonUtils.getException and the default scroller stays.
        try {
            // 通过反射替换ViewPager的Scroller以控制翻页时长
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            scroller = new ViewPagerScroller(
                    viewPager.getContext(), new AccelerateInterpolator());
            scroller.setmDuration(200);
            mField.set(viewPager, scroller);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void dispatchPageSelected(int position) {
        if (pageSelectedListener != null) {
            pageSelectedListener.onPgeSelected(position);
        }
    }

    /**
     * Reuses the listener from the last setImageResources call; before any such call it is null.
     */
    public void resetImageResource(List<MedalItem2> data,int position){
        setImageResources(data, imageCycleListener,position);

    }

    private ImageCycleListener imageCycleListener;

    public void setImageResources(List<MedalItem2> data, final ImageCycleListener imageCycleListener,int position) {


        // Any exception during setup is caught and dropped, leaving whatever views were built up
        // to that point.
        try {
            this.imageCycleListener = imageCycleListener;
            selectedPosition = 0;
            circlesContainer.removeAllViews();
            int count = data.size();
            circles = new ImageView[count];
            for (int i = 0; i < count; i++) {
                circleView = new ImageView(context);
                // Pixel sizes come from density with rounding; density 3 gives width 12 and margin
                // 6. The height passed to the params is then replaced by 6 dp, and leftMargin 25
                // is in raw pixels.
                int width = (int) (4 * density + 0.5f);
                int margin = (int) (2 * density + 0.5f);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, width);
                lp.leftMargin=25;
                lp.height= DensityUtils.dip2px(getContext(),6);

                circleView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                circleView.setLayoutParams(lp);
                circleView.setPadding(margin, 0, margin, 0);
                circles[i] = circleView;
                // Only the first dot starts highlighted, matching selectedPosition 0;
                // notifyPageSelected recolors the dots later.
                if (i == 0) {
                    circles[i].setBackgroundResource(R.drawable.shape_head_e89b00_round_bg);
                } else {

                    circles[i]
                            .setBackgroundResource(R.drawable.btn_background_bebebe_round);
                }
                circlesContainer.addView(circles[i]);
            }

            // Keeps up to three pages on each side of the current one alive, with a 30 dp gap
            // between pages.
            viewPager.setOffscreenPageLimit(3);
                viewPager.setPageMargin(DensityUtils.dip2px(getContext(),30));

            adapter = new ImageCycleAdapter(context, data,
                    imageCycleListener);

            viewPager.setAdapter(adapter);
            startImageTimerTask();

            // Touches anywhere on ad_rl are passed to the pager, so swipes outside the pager's own
            // bounds still turn pages.
            findViewById(R.id.ad_rl).setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return viewPager.dispatchTouchEvent(event);
                }
            });
            TextView tv_share=findViewById(R.id.tv_share);
            CommonUtils.setTextViewSize(tv_share);
            tv_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the dot index highlighted at click time, together with the tapped
                    // share view.
                    imageCycleListener.onImageClick(selectedPosition,view);

                }
            });
        }catch (Exception e){

        }

    }

    private ImageCycleAdapter adapter;


    /**
     * The adapter holds the list passed to setImageResources, so changes made to that list show up
     * after this call.
     */
    public void notifyCycleView(){
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    public void startImageCycle() {
        startImageTimerTask();
    }


    public void pushImageCycle() {
        stopImageTimerTask();
    }

    /**
     * Last index set by notifyPageSelected.
     */
    private int currentPage = 0;

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        OnPageSelectedListener listener;

        public PageChangeListener(OnPageSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 0 is ViewPager.SCROLL_STATE_IDLE, so the start hook runs once a scroll settles.
            switch (state) {
                case 0:
                    startImageTimerTask();
                    break;
            }
        }

        @Override
        public void onPageScrolled(int page, float arg1, int arg2) {


        }

        @Override
        public void onPageSelected(int position) {
            notifyPageSelected(position);
        }

        private void notifyPageSelected(int position) {
            try {
                // The outer relay runs before the dots update; if circles is still null, the
                // exception is caught after the listener has already been called.
                listener.onPgeSelected(position);
                // The modulo keeps the index within the dots; position 5 with 3 dots gives 2.
                int index = position % circles.length;
                currentPage = index;
                circles[index].setBackgroundResource(R.drawable.shape_head_e89b00_round_bg);
                for (int i = 0; i < circles.length; i++) {
                    if (index != i) {
                        circles[i].setBackgroundResource
                                (R.drawable.btn_background_bebebe_round);
                    } else {
                        // selectedPosition follows the newly selected page, so the share button
                        // reports it.
                        selectedPosition=i;
                    }
                }
            }catch (Exception e){
                CommonUtils.getException(e);
            }
        }

    }

    public void setOnPageChangeListener(OnPageSelectedListener listener) {
        pageSelectedListener = listener;
    }

    public void startImageTimerTask() {

    }

    public void stopImageTimerTask() {

    }

    public interface ImageClickCallback {
        int getPriorPosition();

        void onImageClick(int position, View imageView);
    }

    /**
     * Callbacks the caller supplies: displayImage loads a page's image URL into its ImageView, and
     * onImageClick receives the share tap.
     */
    public interface ImageCycleListener {

        void onImageClick(int postion, View imageView);

        void displayImage(String imageURL, ImageView imageView);

    }

    /**
     * Receives the pager's selected position each time the page changes.
     */
    public interface OnPageSelectedListener {
        void onPgeSelected(int postion);
    }

    /**
     * One page per MedalItem2; the count is 0 for a null or empty list.
     */
    private class ImageCycleAdapter extends PagerAdapter {

        private List<MedalItem2> data = new ArrayList<>();
        LayoutInflater inflater;
        private ImageCycleListener imageCycleListener;

        public ImageCycleAdapter(Context context,
                                 List<MedalItem2> data, ImageCycleListener cycleListener) {
            try {
                this.data = data;
                imageCycleListener = cycleListener;
                inflater = LayoutInflater.from(context);
            }catch (Exception e){

            }
        }

        public void setData(List<MedalItem2> data){
            this.data=data;
        }

        @Override
        public int getCount() {
            if (data != null) {
                if (data.size() > 0) {
                    return data.size();
                }
            }

            return 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;

            try {
                // Inflated without attaching, then added to the container below, as the
                // PagerAdapter contract expects instantiateItem to do.
                view = inflater.inflate(R.layout.item_share_medal, container, false);
                ImageView imageView = view.findViewById(R.id.iv_share_img);
                TextView tv_share_one = view.findViewById(R.id.tv_share_one);
                TextView tv_share_two = view.findViewById(R.id.tv_share_two);
                TextView tv_share_three = view.findViewById(R.id.tv_share_three);

                if (data != null) {
                    if (data.size() > 0) {
                        // position is below getCount, so get stays in range as long as the list
                        // has not shrunk since the last notify.
                        MedalItem2 bean = data.get(position);
                        if (bean != null) {
                            CommonUtils.setTextViewSize(tv_share_one);
                            imageCycleListener.displayImage(bean.getUrl(),
                                    imageView);
                        }
                    }
                }

                container.addView(view);
            } catch (Exception e) {

            }

            // If inflation or binding threw, the exception was dropped, and the view returned here
            // may be null or not added to the container.
            return view;
        }

    }
}
