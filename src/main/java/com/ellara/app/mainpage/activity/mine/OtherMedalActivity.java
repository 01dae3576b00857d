/*
 * Shows another user's medals: a collapsing header with that user's background, avatar, badge and
 * VIP mark, above a ViewPager holding one OtherMedalListFragment. initData reads the uid extra,
 * requests the user's details from UniverseManager and builds the pager. The reply arrives as a
 * UniverseUserDetailEvent, which stores the user and redraws the header through refreshTop. The
 * app bar listener only swaps the toolbar background as the header collapses or expands.
 */
package com.ellara.app.mainpage.activity.mine;

import com.bytedance.bdtracker.LayoutScaleUtils;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.UniverseUserDetailEvent;

import com.bytedance.bdtracker.AppBarStateChangeListener;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.mainpage.fragment.mine.OtherMedalListFragment;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.ellara.app.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 他人勋章
 */
public class OtherMedalActivity extends StepActivity {

    public static final String TAG = "OtherMedalActivity";
    /**
     * Intent extra key holding the id of the user whose medals are shown.
     */
    public static final String UID = "uid";

    AppBarLayout appBarLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    TextView titleView;

    ImageView bgImageView, avatarView;
    ImageView vipView;
    ImageView headBgView;
    RelativeLayout headLayout;
    private List<Fragment> fragments;

    String userId;
    LoginUserBean user;

    /**
     * Header size in pixels, computed once in initView and reused when the background image is
     * loaded.
     */
    int screenWidth = 0;
    int headHeight = 0;

    @Override
    protected void onCreate(Bundle params) {
        // Called before super.onCreate so the setting is in place while the base class sets up.
        setEnableSliding(false);
        super.onCreate(params);
        // Registered after super.onCreate; free() unregisters it.
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_other_medal);
    }

    @Override
    protected void initView() {
        toolbar = generateFindViewById(R.id.tl_toolbar);
        headLayout = generateFindViewById(R.id.rl_iv_head);
        headBgView = generateFindViewById(R.id.iv_head_bg);
        vipView = generateFindViewById(R.id.iv_head_is_vip);
        avatarView = generateFindViewById(R.id.iv_head);
        bgImageView = generateFindViewById(R.id.iv_top);

        viewPager = generateFindViewById(R.id.viewpager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        appBarLayout = generateFindViewById(R.id.abl_appBarLayout);

        titleView = generateFindViewById(R.id.tv_title);

        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Height comes from LayoutScaleUtils using 375, 228 and the screen width. If either this
        // height or the width is 0, the background keeps its layout size.
        headHeight = LayoutScaleUtils.getAnoHeigh(375, 228, screenWidth);

        try {
            if (screenWidth != 0 && headHeight != 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = headHeight;
                    layoutParams.width = screenWidth;
                    bgImageView.setLayoutParams(layoutParams);
                }
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void initData() {
        // Null when the extra is missing; it is passed unchanged to the request and to the
        // fragment.
        userId = getIntent().getStringExtra(UID);
        UniverseManager.getInstance().doGetUniverseUserDetail(getActivity(), userId, TAG);
        fragments = new ArrayList<>();
        OtherMedalListFragment otherMedalListFragment = new OtherMedalListFragment();
        Bundle bundle = new Bundle();
        // user is set only by the detail event, so when this runs before a reply has arrived the
        // fragment gets the intent's uid.
        bundle.putString("nameStr", user != null ? user.getId() : userId);
        otherMedalListFragment.setArguments(bundle);
        otherMedalListFragment.setStepActivity(getActivity());
        fragments.add(otherMedalListFragment);
        // The adapter reads fragments, so it is attached only after the list has been filled.
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Built as a field initializer, so it binds to the fragment manager when the activity object
     * is created; its pages are exactly the fragments list.
     */
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    };

    @Override
    protected void initListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The title stays empty in every state. Only the toolbar colour changes:
                // transparent when fully expanded and white otherwise.
                if (state == State.EXPANDED) {
                    toolbar.setBackgroundResource(R.color.transparent);
                    titleView.setText("");
                } else if (state == State.COLLAPSED) {
                    toolbar.setBackgroundResource(R.color.white);
                    titleView.setText("");
                } else {
                    toolbar.setBackgroundResource(R.color.white);
                    titleView.setText("");
                }
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        // Releases the event subscription and then calls the base class's clearGlide.
        clearGlide();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(UniverseUserDetailEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                // A failed reply leaves the previous user and header as they are.
                user = event.getUnicerseUserBean();
                refreshTop();
            }
        }
    }

    public void refreshTop() {
        try {
            if (user != null) {
                // The URL last loaded is kept as a view tag, so a repeated event with the same URL
                // skips reloading. For example, if bgImageView's tag already holds this background
                // URL, getBitmap is not called again.
                if (user.getBg_image() != null && !(user.getBg_image()).equals(bgImageView.getTag(R.id.show_img))) {
                    getBitmap(bgImageView, user.getBg_image(), 0, screenWidth, headHeight);
                    bgImageView.setTag(R.id.show_img, user.getBg_image());
                }
                if (user.getAvatar() != null && !(user.getAvatar()).equals(avatarView.getTag(R.id.show_img_two))) {
                    getBitmap(avatarView, user.getAvatar(), 60, 0, 0);
                    avatarView.setTag(R.id.show_img_two, user.getAvatar());
                }
                setHeadBadge(user.getVip_widgeturl());
                // Only the exact string "false" hides the VIP mark; null or any other value shows
                // it.
                vipView.setVisibility("false".equals(user.getIs_vip()) ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * With a badge URL, the head becomes 50dp, is centred with no left margin, and the badge loads
     * into headBgView. Without one, the head is 65dp, inset 7.5dp from the left and centred
     * vertically, and any previous badge image is cleared.
     */
    private void setHeadBadge(String headBadgeUrl) {
        if (!TextUtils.isEmpty(headBadgeUrl)) {
            if (headLayout != null) {
                int headSize = DensityUtils.dip2px(getActivity(), 50);
                RelativeLayout.LayoutParams headBgParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                if (headBgParams != null) {
                    headBgParams.height = headSize;
                    headBgParams.width = headSize;
                    headBgParams.leftMargin = 0;
                    headBgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    headLayout.setLayoutParams(headBgParams);
                }
            }
            getBitmap(headBgView, headBadgeUrl);
        } else {
            if (headLayout != null) {
                int headSize = DensityUtils.dip2px(getActivity(), 65);
                int headMargin = DensityUtils.dip2px(getActivity(), 7.5f);
                RelativeLayout.LayoutParams headLayoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                if (headLayoutParams != null) {
                    headLayoutParams.height = headSize;
                    headLayoutParams.width = headSize;
                    headLayoutParams.leftMargin = headMargin;
                    headLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    headLayout.setLayoutParams(headLayoutParams);
                }
            }
            if (headBgView != null) {
                headBgView.setImageResource(0);
            }
        }
    }
}
