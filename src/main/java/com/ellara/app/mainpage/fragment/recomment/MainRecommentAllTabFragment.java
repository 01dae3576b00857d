/*
 * Hosts the recommendation tab strip: a pager of child fragments, one per RecommendTag, with a tab
 * indicator inside a bounce scroll view and a search button. Tags come from RecommendsLoadResult
 * events or, on first load, from a cached response, and failing that from a single fallback tag
 * with id 0. loadTags hands them to setupTabs, which rebuilds the pages and sets dataLoaded. Page
 * 1's header is transparent or white depending on NumberResult events; these set headerScrolled
 * while currentPage is 1, and onPageSelected restores that scheme when page 1 is chosen again. The
 * fragment registers on the event bus in onCreate and unregisters only in free.
 */
package com.ellara.app.mainpage.fragment.recomment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.MainRecommendsListBean;
import com.bytedance.bdtracker.RecommendTag;
import com.bytedance.bdtracker.CacheBeanManager;
import com.bytedance.bdtracker.RecommendsLoadResult;
import com.bytedance.bdtracker.BasicResult;
import com.bytedance.bdtracker.NumberResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.CacheEntry;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.mainpage.activity.search.SearchActivity;
import com.ellara.app.publicviews.BounceScrollView;
import com.ellara.app.publicviews.MainRecommentTabViewPagerIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainRecommentAllTabFragment extends StepOnInvisibleFragment implements View.OnClickListener {



    /**
     * Holds one child fragment per tag, and bindViews raises its offscreen limit so that many
     * neighbouring pages stay alive while swiping.
     */
    private ViewPager viewPager;

    private RelativeLayout tabLayout;

    /**
     * Cleared and refilled on every setupTabs call, then handed by reference to a newly built
     * pager adapter.
     */
    private List<StepOnInvisibleFragment> fragments = new ArrayList<>();

    private MainRecommentTabViewPagerIndicator tabIndicator;

    private ShowFragmentStatePagerAdapter pagerAdapter;

    /**
     * Current tags in page order. The RecommendsLoadResult handler compares incoming tags against
     * this list to decide whether the tabs must be rebuilt.
     */
    private List<RecommendTag> tags = new LinkedList<>();

    private BounceScrollView scrollView;


    /**
     * Position 1 is special-cased by onPageSelected and the NumberResult handler. Starting at 1 lets NumberResult
     * events act before any page change is reported.
     */
    int currentPage = 1;

    /**
     * Set by loadTags. Once it is true, lazyLoad and onResume post a pull-success BasicResult
     * instead of loading again.
     */
    boolean dataLoaded = false;

    ImageView searchImage;

    /**
     * True once an NumberResult event reported 100 or more while on page 1. It decides which colour scheme
     * page 1 gets back when it is reselected.
     */
    boolean headerScrolled = false;

    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){
        // The inflated view is kept and reused when the view is recreated; onDestroyView detaches
        // it from its old parent so it can be attached again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recomment_all_tab,null);
        }
        return rootView;
    }

    @Override
    protected void bindViews() {
        tabLayout = (RelativeLayout) rootView.findViewById(R.id.ll_main_recomment_tab);
        scrollView = (BounceScrollView) rootView.findViewById(R.id.id_scrollview);
        viewPager = (ViewPager) rootView.findViewById(R.id.id_vp);
        tabIndicator = (MainRecommentTabViewPagerIndicator) rootView.findViewById(R.id.id_indicator);
        searchImage = (ImageView) rootView.findViewById(R.id.iv_search);
        viewPager.setOffscreenPageLimit(10);
    }

    @Override
    protected void onFirstVisible(){
        // Marks the views as bound, so lazyLoad, which also checks isVisibleToUser, can proceed.
        isPrepared = true;
        lazyLoad();
    }


    @Override
    protected void handleMessage(Message msg) {
    }

    /**
     * Uses the given tags when there are any. Otherwise it reads tags from the cached response
     * under a fixed key and accepts them only when that response has code 0, falling back to one
     * tag with id 0 if nothing was found. Either way the pages are rebuilt and dataLoaded is set.
     */
    private void loadTags(List<RecommendTag> mainRecommendTags){
        if(mainRecommendTags != null && mainRecommendTags.size() != 0){
            this.tags.clear();
            this.tags.addAll(mainRecommendTags);
        }else {
            try {
                CacheEntry data = CacheBeanManager.queryCacheBeanOneBean("推荐0");
                if (data != null) {
                    String cacheString = data.getValue();
                    JSONObject jobData = new JSONObject(cacheString);
                    int code = jobData.optInt("code", -1);
                    if (code == 0) {
                        MainRecommendsListBean bean = JsonUtils.convert(jobData.getJSONObject("data"), MainRecommendsListBean.class);
                        if (bean != null) {
                            List<RecommendTag> dataTags = bean.getTags();
                            if (dataTags != null && dataTags.size() > 0) {
                                this.tags.addAll(dataTags);
                            }
                        }
                    }
                }
            }catch (Exception e){
                // A cache or parse failure is reported and ignored, which leaves the fallback tag
                // to be added below.
                CommonUtils.getException(e);
            }
            // Guarantees at least one page, so setupTabs never receives an empty list on this
            // path.
            if(tags == null || tags.size() == 0){
                RecommendTag recommendTag = new RecommendTag();
                recommendTag.setRtagid(0);
                recommendTag.setTitle("推荐");
                tags.add(recommendTag);
            }
        }
        setupTabs(this.tags);
        this.dataLoaded = true;

    }

    /**
     * A null or empty list leaves the current pages and adapter untouched.
     */
    private void setupTabs(List<RecommendTag> mainRecommendTags){
        if(mainRecommendTags == null){
            return;
        }
        if(mainRecommendTags.isEmpty()){
            return;
        }
        fragments.clear();
        for(int i=0;mainRecommendTags.size()>i;i++) {
            RecommendTag recommendTag = mainRecommendTags.get(i);
            if(recommendTag!=null){
               // Id 0 selects MainRecommendFragment and any other id selects
               // MainRecommendAllOtherFragment; both get the tag's title and id in their arguments
               // as nameStr and ids.
               if(recommendTag.getRtagid() == 0){
                   MainRecommendFragment recommendFragment = new MainRecommendFragment();
                   Bundle data = new Bundle();
                   data.putString("nameStr",mainRecommendTags.get(i).getTitle());
                   data.putInt("ids", mainRecommendTags.get(i).getRtagid());
                   recommendFragment.setArguments(data);
                   recommendFragment.setStepActivity((StepActivity)getActivity());
                   fragments.add(recommendFragment);
                }else{
                   MainRecommendAllOtherFragment recommendFragment = new MainRecommendAllOtherFragment();
                   Bundle data = new Bundle();
                   data.putString("nameStr",mainRecommendTags.get(i).getTitle());
                   data.putInt("ids", mainRecommendTags.get(i).getRtagid());
                   recommendFragment.setArguments(data);
                   recommendFragment.setStepActivity((StepActivity)getActivity());
                   fragments.add(recommendFragment);
               }
            }
        }
        pagerAdapter = new ShowFragmentStatePagerAdapter(getChildFragmentManager(), fragments);
        tabIndicator.setTabItemTitles(getTabTitles(mainRecommendTags));
        viewPager.setAdapter(pagerAdapter);
        // Page-change callbacks reach this listener through the indicator, which also receives the
        // scroll view. onPageScrolled keeps the indicator's scroll in step with the swipe offset.
        tabIndicator.setViewPager(viewPager,scrollView,1, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                try {
                    tabIndicator.scroll(scrollView, position, positionOffset);
                }catch (Exception e){
                    CommonUtils.getException(e);
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // currentPage gates the NumberResult handler, so it is updated before any
                    // styling happens.
                    currentPage = position;
                    // Any page other than 1 gets the standard highlight on a white header.
                    if (position != 1) {
                        tabIndicator.resetTextViewColor(position);
                        tabIndicator.highLightTextView(position);
                        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else {
                        // Page 1 restores the scheme last chosen by NumberResult. If the last
                        // number was below 100 it gets a transparent header with the standard
                        // highlight; otherwise it gets the alternate highlight on white.
                        if (!headerScrolled) {
                            tabIndicator.resetTextViewColor(position);
                            tabIndicator.highLightTextView(position);
                            tabLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        } else {
                            headerScrolled = true;
                            tabIndicator.resetTextViewColorTwo(false);
                            tabIndicator.highLightTextViewTwo(getHighlightIndex(),false);
                            tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });

    }

    /**
     * Returns 1 when at least one tag exists and 0 otherwise, so with three tags it is 1. Both
     * callers use it only while page 1 is current.
     */
    private int getHighlightIndex() {
        if (tags == null || tags.size() < 1) {
            return 0;
        }
        return 1;
    }

    /**
     * Returns null for a null or empty list; otherwise it returns one title per tag, in page
     * order.
     */
    private List<String> getTabTitles(List<RecommendTag> recommendTags){
        if(recommendTags == null || recommendTags.isEmpty()){
            return null;
        }
        List<String> titles = new ArrayList<>();
        for(int i=0;i<recommendTags.size();i++){
            titles.add(recommendTags.get(i).getTitle());
        }

        return titles;
    }

    @Override
    protected void bindListeners() {
        // Opens SearchActivity, reporting a failure to start it instead of throwing.
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent searchIntent = new Intent(getContext(), SearchActivity.class);
                    startActivity(searchIntent);
                }catch (Exception e){
                    CommonUtils.getException(e);
                }
            }
        });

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
    }



    @Override
    public void onClick(View v) {
    }


    @Override
    public void free() {
        // The event-bus registration made in onCreate stays active until this is called.
        EventBusHelper.unregister(this);
    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the retained root view from its parent, so createView can return it to a new
        // container without the platform rejecting a child that already has a parent.
        if(rootView!=null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void lazyLoad() {
        // After tags are loaded, each call only posts the pull-success event and returns.
        if(dataLoaded){
            EventBusHelper.post(BasicResult.pullSuccess(true,"",""));
            return;
        }
        // Loading waits until onFirstVisible has set isPrepared and the fragment is visible to the
        // user.
        if (!isPrepared || !isVisibleToUser) {
            return;
        } else {
            // The header starts transparent, matching page 1 before any NumberResult arrives.
            tabLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
            loadTags(null);
        }
    }

    @Override
    public void onInvisible() {
        clearGlide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NumberResult result) {
        try {
            if(result != null){
                if(tabLayout != null && currentPage == 1) {
                    if (result.getNumber() >= 100) {
                        headerScrolled = true;
                        tabIndicator.resetTextViewColorTwo(false);
                        tabIndicator.highLightTextViewTwo(getHighlightIndex(),false);
                        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else {
                        tabIndicator.resetTextViewColorTwo(true);
                        tabIndicator.highLightTextViewTwo(getHighlightIndex(),true);
                        headerScrolled = false;
                        tabLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    }
                }
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecommendsLoadResult result) {
        if(result!=null){
            try {
                MainRecommendsListBean mainRecommendsListBean = result.getMainRecommendsBaseBeans();
                if(mainRecommendsListBean!=null){
                    List<RecommendTag> postNewItems = new LinkedList<>();
                    List<RecommendTag> responseTags = mainRecommendsListBean.getTags();
                    postNewItems.addAll(responseTags);
                    // An empty incoming tag list leaves the current tabs as they are.
                    if(postNewItems == null || postNewItems.size() <= 0){
                        return;
                    }
                    boolean needUpdate = true;
                    if(tags != null) {
                        if (this.tags.size() == postNewItems.size()) {
                            needUpdate = false;
                            for (int i = 0; i < this.tags.size(); i++) {
                                RecommendTag oldRecommendTag = postNewItems.get(i);
                                RecommendTag newRecommendTag = this.tags.get(i);
                                if (!oldRecommendTag.getTitle().equals(newRecommendTag.getTitle())) {
                                    needUpdate = true;
                                    break;
                                }
                            }
                        } else {
                            // A cached result whose length differs never replaces the current
                            // tabs; only a fresh result does.
                            if (result.isCache()) {
                                needUpdate = false;
                            }
                        }
                    }
                    if(needUpdate){
                        loadTags(postNewItems);
                    }
                }
            }catch (Exception e){
                CommonUtils.getException(e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once tags are loaded, every resume re-posts the same pull-success event that lazyLoad
        // posts.
        if(this.dataLoaded){
            EventBusHelper.post(BasicResult.pullSuccess(true,"",""));
        }
    }
}
