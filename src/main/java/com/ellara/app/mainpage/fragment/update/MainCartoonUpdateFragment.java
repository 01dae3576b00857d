/*
 * Shows a horizontally paged set of day tabs, each page an UpdateAllFragment built from one tag.
 * initData marks the fragment as loaded and calls lazyLoad. The first lazyLoad builds the tabs
 * through loadPastDays; later calls only post an event that the day pages react to. loadPastDays
 * fills the shared tags list, and showPages turns that list into fragments, a pager adapter and
 * indicator titles. The MainUpdateResult handler drops the adapter and clears tags before
 * rebuilding, so the size guard in loadPastDays lets the new days through.
 */
package com.ellara.app.mainpage.fragment.update;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.bdtracker.MainUpdateResult;
import com.bytedance.bdtracker.RefreshFlagResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NetworkUtils;
import com.bytedance.bdtracker.TagGroup;
import com.bytedance.bdtracker.TimeValue;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.mainpage.activity.search.SearchActivity;
import com.ellara.app.publicviews.BounceScrollView;
import com.ellara.app.publicviews.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pager of day tabs, one UpdateAllFragment per entry from DateTimeUtils.pastDaysAndWeekList(7, day); the
 * tabs are rebuilt when an MainUpdateResult event reports a day at least a full day away from lastDay.
 */
public class MainCartoonUpdateFragment extends StepOnInvisibleFragment implements View.OnClickListener {

    /**
     * Kept across view recreation: createView returns the same instance, and onDestroyView
     * detaches it from its old parent.
     */
    View rootView;
    private FragmentStatePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ViewPagerIndicator indicator;
    private BounceScrollView scrollView;
    /**
     * Rebuilt by showPages; the adapter's getCount and getItem read this same list, so it and the
     * adapter must change together.
     */
    private List<Fragment> fragments=new ArrayList<>();
    /**
     * One item per day, in the order pastDaysAndWeekList returned; its size is what loadPastDays
     * checks before building.
     */
    private List<TagGroup.TagItem> tags=new ArrayList<>();


    /**
     * 0 means not yet set; the first MainUpdateResult event fills it from DateTimeUtils.getTimesmorning() and compares in
     * seconds.
     */
    long lastDay=0;

    /**
     * Set after the first loadPastDays; later lazyLoad calls post RefreshFlagResult.pullSuccess(true) instead of
     * rebuilding the tabs.
     */
    boolean dataLoaded=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in free; MainUpdateResult events arrive as long as that
        // registration lasts, whether or not the view exists.
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls hand back the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cartoon_study, null);
        }
        return rootView;
    }

    LinearLayout searchLayout;

    @Override
    protected void bindViews() {
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_update_search);
        scrollView = (BounceScrollView) rootView.findViewById(R.id.id_scrollview);
        viewPager = (ViewPager) rootView.findViewById(R.id.id_vp);
        indicator = (ViewPagerIndicator) rootView.findViewById(R.id.id_indicator);

    }

    @Override
    protected void initData() {

        // loaded has to be true before lazyLoad runs, because lazyLoad only builds the tabs when
        // loaded and visible are both set.
        loaded = true;
        lazyLoad();

    }


    /**
     * day is 0 on the first load and the event's day on a rebuild. Tag ids are list indexes, and a
     * null entry is skipped but still uses up its index: if entry 2 is null, the ids run 0, 1, 3,
     * 4, and so on.
     */
    private void loadPastDays(long day) {

        // Seven or more tags means the tabs exist already; the MainUpdateResult handler clears tags first so a
        // day change can still rebuild.
        if (tags != null && tags.size() >= 7) {
            return;
        }

        List list=DateTimeUtils.pastDaysAndWeekList(7,day);

        if (list != null && list.size() > 0) {
            for (int i = 0; list.size()>i; i++) {

                // The list is untyped, so each element is cast to TimeValue; an element of another
                // type throws ClassCastException here.
                TimeValue bean = (TimeValue) list.get(i);
                if (bean != null) {
                    TagGroup.TagItem bean1 = new TagGroup.TagItem();
                    bean1.setTag_id(i);
                    bean1.setTag_time(bean.getTime());
                    bean1.setTag_name(bean.getNum());

                    tags.add(bean1);
                }
            }
        }
        showPages(tags);

        // Set whether or not any tag was added; from then on lazyLoad no longer calls this method.
        dataLoaded=true;
    }


    /**
     * Each tag becomes one UpdateAllFragment whose arguments use the keys "nameStr", "ids" and
     * "time"; UpdateAllFragment.initData reads these back, so the keys on both sides must match.
     */
    private void showPages(List<TagGroup.TagItem> tagGroupBeanList) {

        if (tagGroupBeanList == null || tagGroupBeanList.isEmpty()) {
            return;
        }

        if (fragments != null || fragments.size() > 0) {
            fragments.clear();
        }
        for (int i = 0; tagGroupBeanList.size()>i; i++) {
            UpdateAllFragment fragment = new UpdateAllFragment();
            Bundle bundle = new Bundle();
            bundle.putString("nameStr", tagGroupBeanList.get(i).getTag_name());
            bundle.putInt("ids",tagGroupBeanList.get(i).getTag_id());
            bundle.putString("time",tagGroupBeanList.get(i).getTag_time());
            fragment.setArguments(bundle);
            // The host activity must be a StepActivity, or this cast throws.
            fragment.setStepActivity((StepActivity) getActivity());
            fragments.add(fragment);
        }
        // A fresh adapter on the child fragment manager is made on every call; it serves pages
        // straight from the fragments list.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        // Titles come from the same list as the pages, so tab i always names page i.
        indicator.setTabItemTitles(getTagTitles(tagGroupBeanList));//设置数据
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager, scrollView,6);
    }

    /**
     * Returns the tag names in list order, one per page.
     */
    private List<String> getTagTitles(List<TagGroup.TagItem> tagGroupBeanList) {
        if (tagGroupBeanList == null&&tagGroupBeanList.isEmpty()) {
            return null;
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tagGroupBeanList.size(); i++) {
            titles.add(tagGroupBeanList.get(i).getTag_name());
        }
        return titles;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initListeners() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the search bar opens SearchActivity; nothing is passed with it.
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);

            }
        });


    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reused rootView is removed from its parent so that the next createView can attach it
        // to a new container; Android throws if a view that still has a parent is added again.
        if (rootView != null) {
            ((ViewGroup) (rootView.getParent())).removeView(rootView);
        }
    }

    /**
     * Runs on the main thread because it touches the pager. It does nothing while getNetworkState
     * reports 0, so days are never rebuilt offline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainUpdateResult result) {

        if (result == null) {
            return;
        }

        try {
            boolean isNetWorkError = NetworkUtils.getNetworkState(getActivity()) == 0;

            if (isNetWorkError) {
                return;
            }
            // The first event seeds lastDay from getTimesmorning; every event after that compares
            // against the stored value.
            if (lastDay == 0) {
                lastDay=DateTimeUtils.getTimesmorning();
            }


            if (!(lastDay == result.getDay())) {
                // Example in seconds: with lastDay 1,000,000, an event day of 1,086,400 differs by
                // exactly 86,400 and rebuilds the tabs; a day of 1,003,600 differs by only 3,600
                // and is ignored, leaving lastDay as it was.
                if (Math.abs(result.getDay()-lastDay)>=(24*60*60)) {//刷新天数 界面
                    tags.clear();

                    // Setting the pager's adapter to null removes the old day pages before
                    // loadPastDays installs a new adapter.
                    pagerAdapter=null;
                    viewPager.setAdapter(pagerAdapter);

                    loadPastDays(result.getDay());

                    // lastDay moves only after a rebuild, so smaller shifts never build up a new
                    // baseline.
                    lastDay=result.getDay();
                }

            }

        } catch (Exception e) {
            // Any exception in the handler is passed to CommonUtils.getException instead of
            // reaching the event bus.
            CommonUtils.getException(e);
        }
    }

    @Override
    public void lazyLoad() {

        if (dataLoaded) {
            EventBusHelper.post(RefreshFlagResult.pullSuccess(true));
            return;
        }

        // The first build needs both loaded (set in initData) and visible; passing 0 lets
        // pastDaysAndWeekList pick its own reference day.
        if (loaded && visible) {

            loadPastDays(0);
        }


    }

    @Override
    public void onInvisible() {
        clearGlide();
    }

}
