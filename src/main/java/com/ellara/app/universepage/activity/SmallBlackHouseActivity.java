/*
 * Shows the punishment screen: a header image, a pager holding one UniverseXHWFragment, and a row
 * for one punishment record. The list is requested through UniverseManager with TAG as its name,
 * and the reply arrives as a BlackHouseEvent on the main thread. That reply fills the row or shows
 * "no punishment", and records selectedId for the details screen. EventBus registration in
 * onCreate is paired with unregistration in free, and a successful login repeats the request.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.BlackHouseEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ellara.app.R;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.universepage.fragment.UniverseXHWFragment;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.UserDao;

import com.bytedance.bdtracker.LoginResultEvent;

/*------------------------------------------------------------------------------
 *
 *           Description    ：小黑屋
 *
------------------------------------------------------------------------------*/
public class SmallBlackHouseActivity extends StepActivity {
    public static final String TAG = "SmallBlackHouseActivity";
    public static final String UID = "uid";
    TextView titleView;
    TextView textOne, textTwo, textThree;
    ImageView topImageView;
    LinearLayout listLayout;
    TextView listNameView;
    TextView listTimeView;
    TextView historyButton;
    ViewPager viewPager;
    String userId;
    /**
     * Built in setupData(). The adapter reads it on every call, so it must exist before setAdapter.
     */
    private List<Fragment> fragments;

    /**
     * Created while the activity object is constructed; it serves whatever fragments contains at
     * the time the pager asks.
     */
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    };


    /**
     * "-1" means no record is shown; the row click ignores it.
     */
    String selectedId = "-1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns off the swipe-to-close gesture, before base setup runs in super.onCreate.
        setEnableSliding(false);
        // Matched by unregister in free(). Both event handlers below depend on this registration.
        // Registered first: super.onCreate queues the board request, whose reply may come back at once.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_universe_small_black_house);
    }

    @Override
    protected void setupViews() {
        this.viewPager = generateFindViewById(R.id.viewpager);
        this.historyButton = generateFindViewById(R.id.tv_to_xhw_history_list);
        this.listLayout = generateFindViewById(R.id.ll_list_one);
        this.listNameView = generateFindViewById(R.id.tv_list_name);
        this.listTimeView = generateFindViewById(R.id.tv_list_time);
        this.topImageView = generateFindViewById(R.id.iv_xhw_top);
        this.titleView = generateFindViewById(R.id.tv_title);
        this.textOne =generateFindViewById(R.id.tv_one);
        this.textTwo =generateFindViewById(R.id.tv_two);
        this.textThree =generateFindViewById(R.id.tv_three);

        CommonUtils.setTextViewSize(textOne);
        CommonUtils.setTextViewSize(textTwo);
        CommonUtils.setTextViewSize(textThree);
        CommonUtils.setTextViewSize(titleView);
        viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        // Loads a fixed bundled drawable, not a remote image.
        ImageLoader.with(getActivity()).load(R.drawable.icon_xhw).into(topImageView);
    }

    @Override
    protected void setupData() {
        userId= getIntent().getStringExtra(UID);
        fragments = new ArrayList<Fragment>();
        UniverseXHWFragment universeXHWFragment=new UniverseXHWFragment();
        Bundle bundle=new Bundle();
        bundle.putString("nameStr","1");
        universeXHWFragment.setArguments(bundle);
        // Hands this activity to the fragment before it is added to the pager.
        universeXHWFragment.setStepActivity(getActivity());
        fragments.add(universeXHWFragment);
        viewPager.setAdapter(pagerAdapter);

        // TAG is passed so the resulting BlackHouseEvent can be recognised in onEventMainThread.
        // Sent once the pager has made the page that applies the rows.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                UniverseManager.getInstance().doGetUniverseXHWList(getActivity(),TAG,false,0);
            }
        });

    }

    @Override
    protected void setupListeners() {
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginUserBean loginUserBean = UserDao.queryUserOne();
                // Only a stored, non-guest user may open the history list; a missing user or guest
                // ("1") is sent to login instead.
                if (loginUserBean != null && !"1".equals(loginUserBean.getIs_guest())) {
                    CommonUtils.toMineSmallBlackHouseListActivity(getActivity(), userId);
                } else {
                    CommonUtils.toLoginActivity(getActivity());
                }
            }
        });

        listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedId.equals("-1")) {
                    return;
                }
                // selectedId holds the record id from the last BlackHouseEvent, as a string.
                CommonUtils.toSmallBlackHouseDetailsActivity(getActivity(), selectedId);
            }
        });
    }

    @Override
    public void free() {
        // Ends the event subscription started in onCreate and releases Glide resources.
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BlackHouseEvent event) {
        if(event!=null) {
            // Replies for other requesters carry a different name and are ignored.
            if (!TAG.equals(event.getNameStr())) {
                return;
            }
            // A present bean fills the row in the highlight colour; a missing one shows the "no
            // punishment" text in grey and clears selectedId back to "-1".
            if (event.getMyBean()!=null) {
                listNameView.setTextColor(getActivity().getResources().getColor(R.color.bg_b60016));
                listNameView.setText(event.getMyBean().getBeizhu());
                listTimeView.setText(event.getMyBean().getCreated_at());
                // Stored as a string so the click handler can compare it with "-1" and pass it on.
                selectedId=""+event.getMyBean().getId();
            } else {
                listNameView.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
                listTimeView.setText("");
                listNameView.setText("暂无处罚");
                selectedId="-1";
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent event) {
        if(event!=null) {
            if(event!=null) {
                // Any successful LoginResultEvent reloads the list, whatever request produced it.
                if (event.isSuccess()) {
                    // Same request as in setupData, so the row refreshes for the newly logged-in
                    // user.
                    UniverseManager.getInstance().doGetUniverseXHWList(getActivity(),TAG,false,0);
                }
            }
        }
    }
    @Override
    protected void onHandlerMessage(Message msg) {

    }

}
