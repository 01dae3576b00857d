/*
 * Hosts a two-page swipeable pager, page 0 the UniverseConcernFragment and page 1 the
 * UniverseRecommendFragment, along with two tab labels, two indicator views, a search entry and a
 * post entry. createView inflates the layout once and keeps it in rootView; initViews looks up the
 * child views; initData marks the fragment prepared and calls lazyLoad. lazyLoad builds the pager
 * only once, the first time the fragment is both prepared and visible. Tab taps and page swipes
 * both go through updateTabState, so the label sizes and indicator visibility follow the current
 * page. The fragment registers for bus events in onCreate and unregisters in free.
 */
package com.ellara.app.universepage.fragment;

import com.bytedance.bdtracker.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.ellara.app.R;
import com.ellara.app.base.StepFragment;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.bytedance.bdtracker.CommonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.MessageEvent;

public class MainUniverse extends StepOnInvisibleFragment {
    TextView lineOneText;
    TextView lineTwoText;
    LinearLayout searchLayout;
    LinearLayout postUniverseLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册订阅者
        EventBusHelper.register(this);
    }

    View rootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call, and later calls return the same cached
        // view. If inflation throws, the error goes to CommonUtils.getException and null is
        // returned.
        if ((rootView == null)) {
            try {
                rootView = inflater.inflate(R.layout.fragment_universe, null);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
        return rootView;
    }

    @Override
    protected void handleMessage(Message msg) {

    }


    @Override
    protected void initViews() {
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
        lineOneText = (TextView) rootView.findViewById(R.id.tv_line_one);
        lineTwoText = (TextView) rootView.findViewById(R.id.tv_line_two);
        postUniverseLayout = (LinearLayout) rootView.findViewById(R.id.ll_post_universe);

        tabOneText = (TextView) rootView.findViewById(R.id.tv_one);
        tabTwoText = (TextView) rootView.findViewById(R.id.tv_two);
        universePager = (ViewPager) rootView.findViewById(R.id.vp_universe);
    }

    private TextView tabOneText;
    private TextView tabTwoText;

    private ViewPager universePager;
    private UniverseTabAdapter pagerAdapter;

    /**
     * Set at the end of setupPager. lazyLoad checks it, so the adapter and page listener are
     * attached at most once even if lazyLoad is called again.
     */
    boolean pagerInitialized = false;

    @Override
    protected void initData() {
        // Marks the fragment prepared and tries to load at once. If the fragment is not yet
        // visible, lazyLoad returns and the pager is built on a later call.
        isPrepared = true;
        lazyLoad();

    }

    private void setupPager() {
        // The pager opens on page 1, so the recommend style is applied up front to match the item
        // selected at the end of this method.
        updateTabState(false);

        // The child fragment manager makes both pages nested fragments of this one.
        // FragmentStatePagerAdapter creates them through getItem and may destroy and recreate them
        // as they leave and re-enter range.
        pagerAdapter = new UniverseTabAdapter(getChildFragmentManager());
        universePager.setAdapter(pagerAdapter);
        universePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only position 0 gets the concern style; every other position gets the recommend
                // style, and with getCount returning 2 that other position can only be page 1.
                if (position == 0) {
                    updateTabState(true);
                } else {
                    updateTabState(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // pagerInitialized is set only after this line, so if anything above throws, lazyLoad will
        // try the whole setup again.
        universePager.setCurrentItem(1);
        pagerInitialized = true;
    }

    /**
     * 更新 Tab 样式
     * @param isConcernPage true = 关注页, false = 推荐页
     */
    private void updateTabState(boolean isConcernPage) {
        // The selected tab label gets text size 20 and the other gets 14, and only the matching
        // indicator view is shown. Any exception inside is swallowed, so the tab click handlers
        // still go on to move the pager.
        try {
            if (tabOneText != null && tabTwoText != null) {
                if (isConcernPage) {
                    // 关注页选中
                    tabOneText.setTextSize(20);
                    tabTwoText.setTextSize(14);
                    CommonUtils.setTextViewSize(tabOneText);
                    CommonUtils.setClearTextViewSize(tabTwoText);
                } else {
                    // 推荐页选中
                    tabOneText.setTextSize(14);
                    tabTwoText.setTextSize(20);
                    CommonUtils.setTextViewSize(tabTwoText);
                    CommonUtils.setClearTextViewSize(tabOneText);
                }
            }

            if (isConcernPage) {
                lineOneText.setVisibility(View.VISIBLE);
                lineTwoText.setVisibility(View.GONE);
            } else {
                lineTwoText.setVisibility(View.VISIBLE);
                lineOneText.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void bindListeners() {
        // Each tab applies its style right away and then moves the pager; if the page actually
        // changes, onPageSelected applies the same style, so the two paths agree.
        tabOneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabState(true);
                universePager.setCurrentItem(0);
            }
        });
        tabTwoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabState(false);
                universePager.setCurrentItem(1);
            }
        });


        postUniverseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toUniverseChoosePostActivity(getActivity());
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toUniverseSearchActivity(getActivity());
            }
        });


    }

    @Override
    public void free() {
        // Undoes the registration made in onCreate.
        EventBusHelper.unregister(this);


    }

    @Override
    public void lazyLoad() {
        // 如果数据已经加载不需要再加载了
        if (pagerInitialized) {
            return;
        }

        // 如果层级没有加载也不需要加载
        if (!isPrepared || !isVisibleToUser)
            return;
        setupPager();

    }


    /**
     * The handler body is empty, so MessageEvents delivered here have no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
    }

    @Override
    public void onInvisible() {
        clearGlide();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // createView keeps returning this same view, and a view that still has a parent cannot be
        // added to a new container, so it is detached here.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    // Tab适配器继承自FragmentStatePagerAdapter
    class UniverseTabAdapter extends FragmentStatePagerAdapter {

        public UniverseTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each call builds a fresh page fragment, stores the position as text ("0" or "1")
            // under nameStr, and passes the step activity down. Any position other than 0 or 1
            // would return null, but getCount of 2 keeps positions in that range.
            StepFragment mFragment = null;
            Bundle bundle;
            switch (position) {
                case 0:
                    mFragment = new UniverseConcernFragment();
                    bundle = new Bundle();
                    bundle.putString("nameStr", position + "");
                    mFragment.setArguments(bundle);
                    mFragment.setStepActivity(getStepActivity());
                    break;
                case 1:
                    mFragment = new UniverseRecommendFragment();
                    bundle = new Bundle();
                    bundle.putString("nameStr", position + "");
                    mFragment.setArguments(bundle);
                    mFragment.setStepActivity(getStepActivity());
                    break;
            }

            return mFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
