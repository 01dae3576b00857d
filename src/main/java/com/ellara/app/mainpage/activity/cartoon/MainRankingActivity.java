/*
 * Builds a ranking screen of six swipeable tabs. initData creates six fixed tag items, with ids 0
 * to 5, a key string such as "hot" or "sell", and a title. setupFragments turns each item into a
 * RankingAllFragment whose arguments carry the name, id and key, and backs the ViewPager with a
 * FragmentPagerAdapter over that fragment list. The indicator gets the tab titles in the same
 * order and is then tied to the pager and the bounce scroll view. setupFragments relies on
 * bindViews having already assigned the indicator, pager and scroll view, and the action button
 * opens the search screen.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bytedance.bdtracker.TagGroup;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.mainpage.activity.search.SearchActivity;
import com.ellara.app.mainpage.fragment.ranking.RankingAllFragment;
import com.ellara.app.publicviews.BounceScrollView;
import com.ellara.app.publicviews.ViewPagerIndicatorNoHasButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */

public class MainRankingActivity extends StepActivity {
    private ViewPagerIndicatorNoHasButton indicator;
    private ViewPager viewPager;
    private BounceScrollView scrollView;
    private FragmentPagerAdapter pagerAdapter;

    /**
     * The adapter reads this list live, so fragment i always lines up with rankingTags entry i and
     * with title i in the indicator.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Entries are only appended, never cleared, so each call to loadRankingTags adds another six
     * items.
     */
    private List<TagGroup.TagItem> rankingTags = new ArrayList<TagGroup.TagItem>();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's creation
        // logic runs.
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_cartoon_ranking);
        this.setTitle("排行榜");
        showActionButtonToSearch();
    }

    @Override
    protected void bindViews() {
        scrollView = (BounceScrollView) generateFindViewById(R.id.id_scrollview);
        viewPager = (ViewPager) generateFindViewById(R.id.id_vp);
        indicator = (ViewPagerIndicatorNoHasButton) generateFindViewById(R.id.id_indicator);
        // With six tabs, a limit of 5 keeps every other page within reach of whichever page is
        // shown, so switching tabs never destroys a fragment.
        viewPager.setOffscreenPageLimit(5);
    }

    @Override
    protected void initData() {
        this.loadRankingTags();
    }

    /**
     * Each item's tag_time holds the ranking key string ("hot", "new", "complete", "sell", "boy",
     * "girl") that is passed to the fragment as "time". The ids follow list order, so id equals
     * tab position.
     */
    private void loadRankingTags() {
        TagGroup.TagItem recommend = new TagGroup.TagItem();
        recommend.setTag_id(0);
        recommend.setTag_time("hot");
        recommend.setTag_name("人气榜");
        rankingTags.add(recommend);

        recommend = new TagGroup.TagItem();
        recommend.setTag_id(1);
        recommend.setTag_time("new");
        recommend.setTag_name("新作榜");
        rankingTags.add(recommend);

        recommend = new TagGroup.TagItem();
        recommend.setTag_id(2);
        recommend.setTag_time("complete");
        recommend.setTag_name("完结榜");
        rankingTags.add(recommend);

        recommend = new TagGroup.TagItem();
        recommend.setTag_id(3);
        recommend.setTag_time("sell");
        recommend.setTag_name("畅销榜");
        rankingTags.add(recommend);

        recommend = new TagGroup.TagItem();
        recommend.setTag_id(4);
        recommend.setTag_time("boy");
        recommend.setTag_name("男生榜");
        rankingTags.add(recommend);

        recommend = new TagGroup.TagItem();
        recommend.setTag_id(5);
        recommend.setTag_time("girl");
        recommend.setTag_name("女生榜");
        rankingTags.add(recommend);

        setupFragments(rankingTags);
    }

    @Override
    public void free() {
        clearGlide();
    }

     /**
      * A null or empty list returns early and leaves the pager with no adapter and the indicator
      * with no titles.
      */
     private void setupFragments(List<TagGroup.TagItem> updateItems) {
        if (updateItems == null || updateItems.isEmpty()) {
            return;
        }

        for (int i = 0; i < updateItems.size(); i++) {
            final RankingAllFragment fragment = new RankingAllFragment();
            final Bundle bundle = new Bundle();
            // These three argument keys, "nameStr", "ids" and "time", are what each
            // RankingAllFragment receives to know which ranking it shows.
            bundle.putString("nameStr", updateItems.get(i).getTag_name());
            bundle.putInt("ids", updateItems.get(i).getTag_id());
            bundle.putString("time", updateItems.get(i).getTag_time());
            fragment.setArguments(bundle);
            fragment.setStepActivity(this.getActivity());
            fragments.add(fragment);
        }
        // getItem hands back the pre-built instances instead of creating new ones, so the
        // arguments set above are the ones the pager uses.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        // Titles go to the indicator before it is linked to the pager, so tab labels exist when
        // the link at position 0 selects the first tab.
        indicator.setTabItemTitles(getTagNames(updateItems));
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager, scrollView, 0);
    }

    /**
     * Builds the title list in item order, matching the fragment order used by the adapter.
     */
    private List<String> getTagNames(List<TagGroup.TagItem> tag_names) {
        if (tag_names == null && tag_names.isEmpty()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tag_names.size(); i++) {
           names.add(tag_names.get(i).getTag_name());
        }
        return names;
    }

    @Override
    protected void onPostLoad() {

    }

    @Override
    protected void onMessageReceived(Message msg) {

    }

    @Override
    public void onAction(View view) {
        // The search action starts SearchActivity on top of the ranking screen.
        this.startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

}
