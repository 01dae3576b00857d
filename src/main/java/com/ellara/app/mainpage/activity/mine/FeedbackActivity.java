/*
 * Hosts two feedback pages in a ViewPager, with two radio-button titles kept in step with it. Page
 * 0 is the post-feedback form (PostFeedFragment) and page 1 is the list of the user's feedback
 * (PostFeedBackListFragment). The pager's page-change listener checks the matching title, and each
 * title's checked listener moves the pager, so either control drives the other. The intent extra
 * under TYPE picks the start page: any nonzero value opens page 1. The activity registers with
 * EventBusHelper in onCreate and unregisters in free, and a successful BasicCodeResult event
 * switches to the list page.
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

import com.bytedance.bdtracker.BasicCodeResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.ellara.app.base.StepNoSlidingFragment;
import com.ellara.app.mainpage.fragment.mine.PostFeedBackListFragment;
import com.ellara.app.mainpage.fragment.mine.PostFeedFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:反馈
 */
@SuppressWarnings("deprecation")
public class FeedbackActivity extends StepNoSlidingActivity {
    TextView backButton;
    /**
     * Static, so it is shared by all instances and points at the pager of whichever instance ran
     * initView last.
     */
    public static ViewPager vp_discover_or_book_rack;
    private RadioButton bookRackTitle, discoverTitle;
    private FeedbackPagerAdapter pagerAdapter;
    /**
     * Intent extra key read in initData; when it is absent or 0 the form page is kept, and any
     * other value starts on the list page.
     */
    public static String TYPE = "type";
    /**
     * Only zero versus nonzero matters: refreshTitle acts on any nonzero value the same way.
     */
    int feedbackType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in free; onEventMainThread receives events only between
        // the two.
        EventBusHelper.register(this);
        setETBg();
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    protected void initView() {
        backButton = (TextView) generateFindViewById(R.id.iv_back);
        discoverTitle = (RadioButton) generateFindViewById(R.id.rb_discover_title);
        bookRackTitle = (RadioButton) generateFindViewById(R.id.rb_book_rack_title);
        vp_discover_or_book_rack = (ViewPager) generateFindViewById(R.id.vp_discover_or_book_rack);
        CommonUtils.setTextViewSize(bookRackTitle);
        CommonUtils.setTextViewSize(discoverTitle);
    }

    @Override
    protected void initData() {
        // A launch without the extra gets 0 here, so a plain start shows the form page.
        feedbackType=getIntent().getIntExtra(TYPE, 0);
        pagerAdapter=new FeedbackPagerAdapter(getSupportFragmentManager());
        vp_discover_or_book_rack.setAdapter(pagerAdapter);
        vp_discover_or_book_rack.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 checks bookRackTitle and position 1 checks discoverTitle, each
                // clearing the other by hand so only one title shows as checked.
                if (position == 0) {
                    discoverTitle.setChecked(false);
                    bookRackTitle.setChecked(true);
                } else if (position == 1) {
                    discoverTitle.setChecked(true);
                    bookRackTitle.setChecked(false);
                }
            }
        });

        // Runs after the adapter is attached, so setCurrentItem(1) has a second page to move to.
        refreshTitle();
    }

    public void refreshTitle() {
        // With feedbackType 0 nothing changes: the pager stays on page 0 and the titles keep the
        // state the layout gives them.
        if (feedbackType != 0) {
            discoverTitle.setChecked(true);
            bookRackTitle.setChecked(false);
            vp_discover_or_book_rack.setCurrentItem(1);
        }
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
        discoverTitle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only reacts to becoming checked; unchecking does nothing, so the pager follows
                // whichever title was checked last.
                if (isChecked)
                    vp_discover_or_book_rack.setCurrentItem(1);
            }
        });
        bookRackTitle
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked)
                            vp_discover_or_book_rack.setCurrentItem(0);
                    }
                });
    }

    //反馈页面适配器
    class FeedbackPagerAdapter extends FragmentPagerAdapter {

        public FeedbackPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built per position; FragmentPagerAdapter calls getItem only when
            // no fragment for that position is already held by the FragmentManager.
            StepNoSlidingFragment fragment = null;

            switch (position) {
                case 0:
                    fragment = new PostFeedFragment();//发表反馈意见
                    fragment.setStepActivity(getActivity());
                    break;
                case 1:
                    fragment = new PostFeedBackListFragment();//我的反馈 列表
                    fragment.setStepActivity(getActivity());
                    break;
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, matching the two cases in getItem and the two titles.
            return 2;
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BasicCodeResult event) {
        // Null events are dropped, and failed results are ignored too; only a successful one moves
        // to page 1 and checks its title.
        if(event==null){
            return;
        }
        if (event.isSuccess()) {
            // Any exception from the view calls is handed to CommonUtils.getException instead of
            // leaving the event handler.
            try {
                discoverTitle.setChecked(true);
                bookRackTitle.setChecked(false);
                vp_discover_or_book_rack.setCurrentItem(1);
            } catch (Exception e) {
               CommonUtils.getException(e);
            }
        }
    }
}
