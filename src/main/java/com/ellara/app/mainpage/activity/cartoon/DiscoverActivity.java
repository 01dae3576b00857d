/*
 * Hosts a one-page ViewPager holding DiscoverTwoFragment, plus an edit toggle in the title area.
 * Tapping the toggle flips editMode, swaps the icon and posts a ShowNameResult tagged
 * MARK_DISCOVERFRAGMENT. A ShowNameResult tagged MARK_DISCOVERFRAGMENTBACK sets editMode and the
 * icon from the event instead, keeping the toggle in step with whoever posts it. Close requests
 * that come within 400 ms of the last onResume are dropped.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.bdtracker.ShowNameResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.base.StepFragment;
import com.ellara.app.mainpage.fragment.book.rack.DiscoverTwoFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverActivity extends StepActivity {
    private ViewPager viewPager;
    private    HistoryPagerAdapter  pagerAdapter;
    private ImageView editImage;
    private LinearLayout editLayout;
    /**
     * Flipped by the edit click and overwritten with isShow() by a MARK_DISCOVERFRAGMENTBACK
     * event. The icon and later toggles follow whichever changed it last.
     */
    private boolean  editMode=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }
    @Override
    protected void initInflater() {
        setContentView(R.layout.activity_discover_or_bookrack);

    }
    @Override
    protected void initData() {

        viewPager = (ViewPager) generateFindViewById(R.id.vp_discover_or_book_rack);

        editImage = (ImageView) generateFindViewById(R.id.iv_discover_or_discover_edit);
        editLayout = (LinearLayout) generateFindViewById(R.id.ll_discover_or_discover_edit);
    }

    @Override
    protected void initListener() {
        pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
    }
    @Override
    protected void initTitle() {
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 editMode=!editMode;
                updateEditIcon(editImage, editMode);
                EventBusHelper.post(ShowNameResult.pullSuccess(editMode,MARK_DISCOVERFRAGMENT));
            }
        });
    }


    private  void updateEditIcon(ImageView image,boolean showFinish) {
        image.setImageResource(showFinish ? R.drawable.ico_history_quit : R.drawable.icon_history_edit);
    }

    /**
     * Event tags: this activity posts with MARK_DISCOVERFRAGMENT but acts only on
     * MARK_DISCOVERFRAGMENTBACK, so its own posts reaching its subscriber change nothing.
     */
    public static final String MARK_DISCOVERFRAGMENTBACK="DiscoverActivityBack";
    public static final String MARK_DISCOVERFRAGMENT="DiscoverActivity";
    @Override
    public void free() {

        EventBusHelper.unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ShowNameResult event) {
        if (event != null) {
            boolean showFinish=event.isShow();
            if(MARK_DISCOVERFRAGMENTBACK.equals(event.getName())) {
                editMode=showFinish;
                updateEditIcon(editImage,showFinish);
            }
        }
    }
    private final int closeIntervalMs= 400;
    private long resumeTime;
    @Override
    public void closeOpration() {
        long now = now();
        // Closes only when at least closeIntervalMs has passed since the last onResume. Example:
        // if resumed at 10000 ms, a close at 10250 (250 ms later) is dropped and one at 10400 goes
        // through. If now() fell back to 0, the check is skipped and the close proceeds. Before
        // the first onResume, resumeTime is 0, so the gap is large and closing is allowed.
        if (now == 0 || (now - resumeTime) >= closeIntervalMs) {
            super.closeOpration();
        }
    }


    private long now(){
        // Falls back to 0 if reading the clock throws, which closeOpration treats as allowing the
        // close.
        long nowMs=0;
        try {
            nowMs = System.currentTimeMillis();
        } catch (Exception ignored) {
        }
        return nowMs;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = now();
    }
    @Override
    protected void handleMessage(Message msg) {

    }
    
    class  HistoryPagerAdapter extends FragmentStatePagerAdapter {
        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        	
        	// Only position 0 is built, and any other position returns null, but getCount() is 1
        	// so the pager asks for no other page. Each call makes a new DiscoverTwoFragment and
        	// hands it this activity through setStepActivity.
        	StepFragment  fragment=null;
            switch (position){
                case 0:

                    fragment=new DiscoverTwoFragment();
                    fragment.setStepActivity(getActivity());
                    break;
                
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }
}
