/*
 * Shows consumption records on two pages, MineConusmptionFragment at 0 and
 * MineConusmptionFreeFragment at 1, switched by two title tabs. The starting page comes from
 * TO_PAGE, and initData attaches the adapter and calls selectPage, which routes to
 * showConsumptionTab or showFreeTab. Those two methods do all the tab styling and call
 * setCurrentItem themselves. No page-change listener is registered, so the tabs follow only
 * changes made through them. Each tab has a text view plus a separate background view that carries
 * the underline drawable.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.ellara.app.base.StepNoSlidingFragment;
import com.ellara.app.mainpage.fragment.mine.MineConusmptionFragment;
import com.ellara.app.mainpage.fragment.mine.MineConusmptionFreeFragment;
import com.ellara.app.mainpage.view.NoSlViewPager;

/**
 * 消费明细
 */
public class MineConsumptionActivity extends StepNoSlidingActivity {
    TextView backButton;
    /**
     * setNoScroll(true) is applied in initView, leaving the tab methods to drive page changes.
     */
    private NoSlViewPager viewPager;
    private MineConsumptionPagerAdapter pagerAdapter;

    /**
     * Tab labels and their background views; the selected tab's background gets the underline
     * drawable and the other one's is cleared with resource 0.
     */
    private TextView detailTitle, chooseTitle, detailTitleBg, chooseTitleBg;
    public static final String TO_PAGE = "to_page";

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_show_consumption);
    }

    @Override
    protected void initView() {
        backButton = (TextView) generateFindViewById(R.id.back);
        viewPager = (NoSlViewPager) generateFindViewById(R.id.vp_discover_or_book_rack);
        viewPager.setNoScroll(true);
        detailTitle = (TextView) generateFindViewById(R.id.rb_cartoon_detail_title);
        detailTitleBg = (TextView) generateFindViewById(R.id.rb_cartoon_detail_title_bg);
        chooseTitle = (TextView) generateFindViewById(R.id.rb_cartoon_choose_title);
        chooseTitleBg = (TextView) generateFindViewById(R.id.rb_cartoon_detail_choose_bg);
        setTitle("消费明细", 18);
    }

    int currentPage = 0;
    /**
     * Set by the tab methods to record which page was last shown; true for page 1.
     */
    boolean isFreeTab = false;

    @Override
    protected void initData() {
        currentPage = getIntent().getIntExtra(TO_PAGE, 0);
        pagerAdapter = new MineConsumptionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
        // There are two pages, so a limit of 2 keeps both loaded.
        viewPager.setOffscreenPageLimit(2);
        selectPage(currentPage);
    }

    private void selectPage(int position) {
        // Any position other than 0, including an out-of-range extra, selects the free tab and
        // page 1.
        if (position == 0) {
            showConsumptionTab();
        } else {
            showFreeTab();
        }
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOpration();
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {

    }

    /**
     * Public with a View parameter, the signature a layout onClick attribute needs; nothing in
     * this class calls it.
     */
    public void addMoneyClick(View view) {
        showConsumptionTab();
    }

    private void showConsumptionTab() {
        isFreeTab = false;
        // Passing 0 removes the background from the unselected tab.
        chooseTitleBg.setBackgroundResource(0);
        detailTitleBg.setBackgroundResource(R.drawable.cartoon_consumption_button_line);

        updateTabStyle(true);
        // Colours are set only while an activity is available; the pager still moves when it is
        // not.
        if (null != getActivity()) {
            detailTitle.setTextColor(getActivity().getResources().getColor(R.color.his_text));
            chooseTitle.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
        }
        viewPager.setCurrentItem(0);
    }

    /**
     * Same View-parameter signature as addMoneyClick, for the second tab.
     */
    public void freeJLClick(View view) {
        showFreeTab();
    }

    private void showFreeTab() {
        isFreeTab = true;
        detailTitleBg.setBackgroundResource(0);
        chooseTitleBg.setBackgroundResource(R.drawable.cartoon_consumption_button_line);
        updateTabStyle(false);
        if (null != getActivity()) {
            chooseTitle.setTextColor(getActivity().getResources().getColor(R.color.his_text));
            detailTitle.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
        }
        viewPager.setCurrentItem(1);
    }

    private void updateTabStyle(boolean isSelectedDetailTab) {
        // Styling errors are caught and reported here, so they do not stop the page switch that
        // follows in the caller.
        try {
            if (isSelectedDetailTab) {
                CommonUtils.setTextViewSize(detailTitle);
                CommonUtils.setClearTextViewSize(chooseTitle);
            } else {
                CommonUtils.setTextViewSize(chooseTitle);
                CommonUtils.setClearTextViewSize(detailTitle);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Builds each page fragment with an "ids" argument, 1 for page 0 and 2 for page 1, and hands
     * it the hosting activity; getCount of 2 keeps positions inside the two cases.
     */
    class MineConsumptionPagerAdapter extends FragmentPagerAdapter {

        public MineConsumptionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            StepNoSlidingFragment mFragment = null;
            switch (arg0) {
                case 0:
                    mFragment = new MineConusmptionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ids", 1);
                    mFragment.setArguments(bundle);
                    mFragment.setStepActivity(getActivity());
                    break;
                case 1:
                    mFragment = new MineConusmptionFreeFragment();
                    Bundle bundles = new Bundle();
                    bundles.putInt("ids", 2);
                    mFragment.setArguments(bundles);
                    mFragment.setStepActivity(getActivity());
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
