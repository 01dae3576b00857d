/*
 * Shows two pages in a ViewPager, each a fragment built by TabPagerAdapter, with two radio buttons
 * acting as tabs kept in step with the pager. Page 0 pairs with bookRackRadio and page 1 with
 * discoverRadio: page changes call selectTab to check the matching radio, and checking a radio
 * moves the pager to its page. The start page comes from the TO_PAGE intent extra and defaults to
 * 0.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.ellara.app.base.StepNoSlidingFragment;
import com.ellara.app.mainpage.fragment.mine.MineShowMoneyFragment;
import com.ellara.app.mainpage.fragment.mine.MineShowMoneyOtherFragment;

public class MineShowMoneyActivity extends  StepNoSlidingActivity {
    public static final String TO_PAGE = "to_page";
    TextView backView;
    private RadioButton discoverRadio,bookRackRadio;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * Start page read from TO_PAGE in initData; through selectTab, any value other than 0 or 1
     * leaves both tabs unchecked.
     */
    int initialPage = 0;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_show_money);
    }

    @Override
    protected void initViews() {
        backView = (TextView) generateFindViewById(R.id.back);
        discoverRadio = (RadioButton) generateFindViewById(R.id.rb_discover_title);
        bookRackRadio = (RadioButton) generateFindViewById(R.id.rb_book_rack_title);
        viewPager = (ViewPager) generateFindViewById(R.id.vp_discover_or_book_rack);
    }

    @Override
    protected void initData() {
        initialPage = getIntent().getIntExtra(TO_PAGE, 0);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {


            }

            @Override
            public void onPageSelected(int arg0) {
                selectTab(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {




            }
        });
        viewPager.setCurrentItem(initialPage);
        // Called directly so the tabs match the start page even when setCurrentItem fires no
        // page-selected callback, as when the pager is already on that page.
        selectTab(initialPage);
    }
    private void selectTab(int position) {
        // Maps page 0 to bookRackRadio and page 1 to discoverRadio, and any other position
        // unchecks both. Checking a radio here fires its listener, which calls setCurrentItem with
        // the page already shown, so no loop follows; setting a radio that is already checked
        // fires nothing.
        if (position == 0) {
            discoverRadio.setChecked(false);
            bookRackRadio.setChecked(true);
        } else if (position == 1) {
            discoverRadio.setChecked(true);
            bookRackRadio.setChecked(false);
        } else {
            discoverRadio.setChecked(false);
            bookRackRadio.setChecked(false);
        }
    }
    @Override
    protected void initListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
        discoverRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // discoverRadio maps to page 1, matching selectTab; only the change to checked
                    // moves the pager, so unchecking does nothing.
                    viewPager.setCurrentItem(1);
                }
            }
        });
        bookRackRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewPager.setCurrentItem(0);
                }
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {

    }
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Builds a new fragment for each position and hands it this activity. Page 0 is
            // MineShowMoneyFragment with ids 1, and page 1 is MineShowMoneyOtherFragment with ids
            // 0. Because getCount is 2, only these positions are requested; any other would return
            // null.
            StepNoSlidingFragment createCat = null;
            switch (arg0) {
                case 0:
                    createCat = new MineShowMoneyFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("ids", 1);
                    createCat.setArguments(bundle1);
                    createCat.setStepActivity(getActivity());
                    break;
                case 1:
                    createCat = new MineShowMoneyOtherFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ids",  0);
                    createCat.setArguments(bundle);
                    createCat.setStepActivity(getActivity());
                    break;
            }
            return createCat;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
