/*
 * Hosts a two-page task screen, with daily tasks at page 0 and new-user tasks at page 1, and keeps
 * a pair of radio buttons in step with a ViewPager. The starting page comes from the TO_PAGE
 * intent extra, and initData builds the adapter, moves to that page and syncs the radios through
 * selectPage. A swipe fires onPageSelected, which calls selectPage to check the matching radio,
 * while checking a radio calls setCurrentItem, so both paths end on the same page. The static
 * tv_has_task_mark badge is hidden whenever the new-task page is shown and
 * savewNewTaskRedRStatus(false) returns true, and free() drops that static reference.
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

import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.ellara.app.base.StepNoSlidingFragment;
import com.ellara.app.mainpage.fragment.mine.MineDayTaskFragment;
import com.ellara.app.mainpage.fragment.mine.MineNewTaskFragment;

public class MineAllTaskActivity extends StepNoSlidingActivity {
    TextView backButton;
    private RadioButton dayTaskRadio, newTaskRadio;
    private ViewPager viewPager;
    private MineAllTaskPagerAdapter pagerAdapter;
    public static final String TO_PAGE = "to_page";
    /**
     * Static, so it is reached through the class rather than an instance; set in initView, cleared
     * in free(), and every use here checks it for null first.
     */
    public static TextView tv_has_task_mark;
    /**
     * Page requested by the intent; 0 when the TO_PAGE extra is absent.
     */
    int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableSliding(false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_all_task);
    }

    @Override
    protected void initView() {
        backButton = (TextView) generateFindViewById(R.id.back);
        tv_has_task_mark = (TextView) generateFindViewById(R.id.tv_has_task_mark);
        dayTaskRadio = (RadioButton) generateFindViewById(R.id.rb_mine_day_task);
        newTaskRadio = (RadioButton) generateFindViewById(R.id.rb_mine_new_task);
        viewPager = (ViewPager) generateFindViewById(R.id.vp_discover_or_book_rack);
        CommonUtils.setTextViewSize(dayTaskRadio);
        CommonUtils.setTextViewSize(newTaskRadio);
    }

    @Override
    protected void initData() {
        CommonUtils.savewMineTask(true);
        currentPage = getIntent().getIntExtra(TO_PAGE, 0);
        pagerAdapter = new MineAllTaskPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // selectPage is also called directly so the radios match the starting page without relying
        // on the page-change listener.
        viewPager.setCurrentItem(currentPage);
        selectPage(currentPage);
        // With only two pages, a limit of 2 keeps both fragments attached once they are created.
        viewPager.setOffscreenPageLimit(2);

    }

    /**
     * 0 就是日常任务
     * 1 就是新手任务
     */
    private void selectPage(int position) {
        // 更新tab状态
        if (position == 0) {
            // Positions other than 0 and 1 leave both radios as they are. Setting checked here
            // also fires the radios' change listeners, which ask the pager for the page it already
            // shows.
            newTaskRadio.setChecked(false);
            dayTaskRadio.setChecked(true);
        } else if (position == 1) {
            newTaskRadio.setChecked(true);
            dayTaskRadio.setChecked(false);
            if (null != tv_has_task_mark) {
                // The badge is hidden only when savewNewTaskRedRStatus(false) returns true; a
                // false result leaves it visible.
                if (CommonUtils.savewNewTaskRedRStatus(false)) {
                    tv_has_task_mark.setVisibility(View.GONE);
                }
            }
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
        newTaskRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked radio acts, and the uncheck event of the other radio is
                // ignored, so each tab change moves the pager once.
                if (isChecked) {
                    viewPager.setCurrentItem(1);
                    if (null != tv_has_task_mark) {
                        // Same badge handling as selectPage, so tapping the tab and swiping to
                        // page 1 clear the badge alike.
                        if (CommonUtils.savewNewTaskRedRStatus(false)) {
                            tv_has_task_mark.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        dayTaskRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
        // Clearing the static field stops the closed screen's view from being reached through the
        // class.
        if (null != tv_has_task_mark) {
            tv_has_task_mark = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory closes this screen through closeOpration.
        closeOpration();
    }

    /**
     * Creates a fresh fragment for each position on demand, with 0 for daily tasks and 1 for
     * new-user tasks. getCount of 2 keeps requests inside those two cases, so the null default is
     * not returned.
     */
    class MineAllTaskPagerAdapter extends FragmentPagerAdapter {

        public MineAllTaskPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            StepNoSlidingFragment mFragment = null;
            switch (arg0) {
                case 0:
                    mFragment = new MineDayTaskFragment();
                    // Each fragment is handed the hosting activity before it is returned.
                    mFragment.setStepActivity(getActivity());
                    break;
                case 1:
                    mFragment = new MineNewTaskFragment();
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
