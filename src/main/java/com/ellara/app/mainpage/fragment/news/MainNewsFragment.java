/*
 * Hosts a tabbed news pager whose tabs come from a tag list that is loaded once. lazyLoad asks
 * MainPageManager for the tags under TAG, from the network when isHasNet reports a connection and
 * from the cache otherwise. The UpdateListResult event carrying that tag replaces tags and builds
 * the pager. Each tag becomes a NewsAllFragment whose arguments "nameStr" and "ids" carry the tag
 * name and id, which that fragment reads in its initData. hasLoaded stops further requests after
 * the first successful result.
 */
package com.ellara.app.mainpage.fragment.news;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.bdtracker.UpdateListResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.TagGroup;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.publicviews.BounceNewScrollView;
import com.ellara.app.publicviews.ViewPagerIndicatorNewsButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * tab切换
 */
public class MainNewsFragment extends StepOnInvisibleFragment implements View.OnClickListener {

    private static final String TAG = "MainNewsFragment";

    View rootView;
    private ViewPager viewPager;
    private ViewPagerIndicatorNewsButton tabIndicator;
    private BounceNewScrollView scrollView;
    /**
     * Pages for the pager, rebuilt in setupTabs in the same order as the tags.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<TagGroup.TagItem> tags = new ArrayList<>();
    private FragmentStatePagerAdapter pagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused across view recreation; onDestroyView detaches it from its
        // old parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cartoon_news, null);
        }
        return rootView;
    }

    @Override
    protected void initViews() {

        scrollView = (BounceNewScrollView) rootView.findViewById(R.id.id_scrollview);
        viewPager = (ViewPager) rootView.findViewById(R.id.id_vp);
        tabIndicator = (ViewPagerIndicatorNewsButton) rootView.findViewById(R.id.id_indicator);

    }

    @Override
    protected void bindListeners() {

    }


    @Override
    protected void initData() {
        loaded = true;
        lazyLoad();
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            // A View can have only one parent, so the cached rootView is removed before createView
            // hands it out again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateListResult baseResultModel) {

        if (baseResultModel == null) {
            return;
        }

        try {
            // Results for other requesters are skipped by comparing nameStr with TAG.
            if (!TAG.equals(baseResultModel.getNameStr())) {
                return;
            }
            // Only a successful result replaces the tags and sets hasLoaded; a failure leaves
            // hasLoaded false, so the next lazyLoad asks again.
            if (baseResultModel.isSuccess()) {
                tags.clear();
                tags.addAll(baseResultModel.getMainUpdateBaseBeans());
                setupTabs(tags);
                hasLoaded = true;
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    boolean hasLoaded = false;

    @Override
    public void lazyLoad() {
        // Once the tabs are built, later visibility changes do not reload them.
        if (hasLoaded) {
            return;
        }
        if (loaded && visible) {
            if (isHasNet(getActivity())) {
                MainPageManager.getInstance().doGetNewTagList(getActivity(), TAG);
            } else {
                MainPageManager.getInstance().doGetNewTabListCache(TAG);
            }
        }
    }


    private void setupTabs(List<TagGroup.TagItem> updateBeanList) {
        // A null or empty list returns before anything is cleared, so the existing tabs stay.
        if (updateBeanList == null || updateBeanList.isEmpty()) {
            return;
        }
        fragments.clear();
        // Example: tags A with id 3 and B with id 7 give two NewsAllFragment pages, with arguments
        // nameStr A and ids 3, then nameStr B and ids 7.
        for (int i = 0; updateBeanList.size() > i; i++) {
            NewsAllFragment fragment = new NewsAllFragment();
            Bundle b = new Bundle();
            b.putString("nameStr", updateBeanList.get(i).getTag_name());
            b.putInt("ids", updateBeanList.get(i).getTag_id());
            fragment.setArguments(b);
            fragment.setStepActivity((StepActivity) getActivity());
            fragments.add(fragment);
        }
        // A new adapter is created over the fragments list on each call; it returns the prebuilt
        // instances by position rather than creating them.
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
        // Titles are taken from the same list in the same order as the fragments, so each tab
        // label matches its page.
        tabIndicator.setTabItemTitles(this.extractTagNames(updateBeanList));
        viewPager.setAdapter(pagerAdapter);
        // Binds the indicator to the pager and the scroll view, starting at the first tab.
        tabIndicator.setViewPager(viewPager, this.scrollView, 0);
    }


    private List<String> extractTagNames(List<TagGroup.TagItem> updateBeanList) {
        if (updateBeanList == null && updateBeanList.isEmpty()) {
            return null;
        }
        List<String> tagNames = new ArrayList<>();
        for (int i = 0; i < updateBeanList.size(); i++) {
            tagNames.add(updateBeanList.get(i).getTag_name());
        }
        return tagNames;
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onInvisible() {

    }
}
