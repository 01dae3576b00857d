/*
 * Shows a user's homepage, either the signed-in user's own page or another user's. initData reads
 * the user bean, list bean and tag from the intent and sets isSelf by comparing ids with the
 * stored user. It then requests the user details and builds a two-page ViewPager (posts and
 * recently viewed) plus a grid of placeholder avatars. EventBus handlers run on the main thread
 * and update the shared userBean, then redraw the header through refreshTop or
 * refreshFocusButtons. The app bar listener switches the toolbar by collapse state, and refreshTab
 * keeps the two tab labels in step with the visible page.
 */
package com.ellara.app.universepage.activity;

import com.bytedance.bdtracker.LayoutScaleUtils;

import com.bytedance.bdtracker.EventBusHelper;

import com.bytedance.bdtracker.UniverseListBean;

import com.bytedance.bdtracker.BgUpdateEvent;
import com.bytedance.bdtracker.HideRecentEvent;
import com.bytedance.bdtracker.AdapterRefreshEvent;
import com.bytedance.bdtracker.UniverseConcernEvent;
import com.bytedance.bdtracker.UniverseUserDetailEvent;

import com.bytedance.bdtracker.AppBarStateChangeListener;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.NumberFormatUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.ellara.app.universepage.adapter.MineUniverseXZListAdapter;
import com.ellara.app.universepage.fragment.MineLookBookFragment;
import com.ellara.app.universepage.fragment.UniverseMineShopkeeperFragment;
import com.ellara.app.universepage.manager.UniverseManager;
import com.ellara.app.universepage.views.HideRecentDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.LoginResultEvent;

/**
 * 自己和他人主页
 */
public class MimeOrOtherHomePageActivity extends StepActivity {

    /*****限制条件******/
    public static final String TAG = "MimeOrOtherHomePageActivity";
    /**
     * Intent extra key for the LoginUserBean whose page is shown; initData closes the page when it
     * is missing.
     */
    public static final String BEAN = "bean";
    /**
     * Intent extra key for the UniverseListBean, which is only passed on to the follow/unfollow
     * request in onConcern.
     */
    public static final String UNICERSELISTBEAN = "UnicerseListBean";
    /**
     * Intent extra key for the tag string; follow results are accepted only when their name string
     * equals it.
     */
    public static final String GET_TAG = "get_tag";
    /*****限制条件******/

    /*****view******/


    AppBarLayout appBarLayout;
    /**
     * Header views filled by refreshTop once user details arrive.
     */
    ImageView headImage, topImage, headBgImage,headVipIcon,genderIcon;
    TextView fansNumberText,dayTaskText, titleText, nameText,ageText, contentText, praiseNumberText, focusNumberText, newTaskText,refreshText;
    RecyclerView xzRecyclerView;
    MineUniverseXZListAdapter xzListAdapter;
    Toolbar toolbar;
    LinearLayout actionLayout;
    TextView focusText, toolbarFocusText;
    RelativeLayout userContentLayout, headLayout;
    ImageView messageListIcon;
    TextView messageText;
    CollapsingToolbarLayout collapsingToolbar;
    /**viewpager*/
    ViewPager viewPager;
    /*****view******/

    /*****adapter******/
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            // fragments is built in initData before setAdapter, so the adapter only reads it after
            // it exists; position 0 is posts and position 1 is recently viewed.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Two pages once initData has run.
            return fragments.size();
        }
    };
    /*****adapter******/

    /*****数据******/
    List<String> xzList = new LinkedList<>();
    /**
     * Shared by all event handlers: replaced whole by a matching detail event, changed field by
     * field by login, hide-recent and follow events.
     */
    LoginUserBean userBean;
    UniverseListBean listBean;
    /**
     * True only when the stored logged-in user's id equals this page's user id; it decides which
     * buttons and tabs show.
     */
    boolean isSelf;
    /**
     * Caller-supplied tag used to pair this page with its own follow results.
     */
    String tag;
    /**
     * Filled in initData with exactly two fragments, in pager order.
     */
    private List<Fragment> fragments;
    /*****数据******/

    /*****判断******/
    int screenWidth = 0, imageHeight = 0;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private HideRecentDialog hideRecentDialog;
    /**
     * Set in refreshTop from is_guest equal to "1"; refreshTab reads it when showing the posts
     * tab.
     */
    boolean isGuest = false;
    /*****判断******/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableSliding(false);
        // The @Subscribe handlers below only receive events while registered; free() undoes this.
        // Registered first: super.onCreate runs initData, whose detail reply may come back at once.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void free() {
        // Pairs with the register call in onCreate so this activity stops receiving events.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseUserDetailEvent event) {
        // Every homepage asks under the same key: take only the details of this page's user.
        if (event != null && event.isSuccess() && userBean != null && userBean.getId().equals(event.getUnicerseUserBean().getId())) {
            userBean = event.getUnicerseUserBean();
            refreshTop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent event) {
        // The message is shown for any non-null login result, success or not.
        if (event != null) {
            try {
                showMsg(event.getMessage());
                // Only the own page copies the edited profile fields; counts and follow state from
                // the last detail reply stay as they were.
                if (event.isSuccess() && isSelf) {
                    LoginUserBean flashModel = event.getLoginUserBean();
                    userBean.setNickname(flashModel.getNickname());
                    userBean.setAge(flashModel.getAge());
                    userBean.setGender(flashModel.getGender());
                    userBean.setAvatar(flashModel.getAvatar());
                    userBean.setSignature(flashModel.getSignature());
                    userBean.setVip_widgeturl(flashModel.getVip_widgeturl());
                    refreshTop();
                }
            } catch (Exception e) {
                // Covers a null bean on either side, which would otherwise throw inside the
                // handler.
                CommonUtils.getException(e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideRecentEvent event) {
        try {
            if (event != null && event.isSuccess() && userBean != null) {
                // Stores the opposite of the returned status: status "1" stores "0", any other
                // status stores "1". The next dialog opening reads this value.
                userBean.setHide_recent("1".equals(event.getStatus()) ? "0" : "1");
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BgUpdateEvent event) {
        if (event != null && event.isSuccess()) {
            // Re-requests details under TAG; the reply goes to the detail handler, and refreshTop
            // reloads the background only if its URL changed.
            UniverseManager.getInstance().doGetUniverseUserDetail(getActivity(), "" + userBean.getId(), TAG);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdapterRefreshEvent event) {
        try {
            // Only the name text is recomputed, and only when the event's id matches this page's
            // user; exceptions are swallowed.
            if (event != null && userBean.getId().equals(event.getId())) {
                nameText.setText(CommonUtils.getName(userBean.getId(), userBean.getNickname()));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initLayout() {
        // Layout must be set before initView looks up its views.
        setContentView(R.layout.activity_user_universe_detiles_page);
    }

    @Override
    protected void initView() {
        xzRecyclerView = (RecyclerView) generateFindViewById(R.id.rv_x_z);
        // The badge grid starts hidden; initData still fills it with placeholder entries.
        xzRecyclerView.setVisibility(View.GONE);
        messageText = (TextView) generateFindViewById(R.id.tv_to_message);
        genderIcon = (ImageView) generateFindViewById(R.id.iv_gender);
        ageText = (TextView) generateFindViewById(R.id.tv_age);
        refreshText = (TextView) generateFindViewById(R.id.tv_refresh);
        messageListIcon = (ImageView) generateFindViewById(R.id.iv_to_message_list);
        userContentLayout = (RelativeLayout) generateFindViewById(R.id.rl_user_content);
        headVipIcon = (ImageView) generateFindViewById(R.id.iv_head_is_vip);
        dayTaskText = (TextView) generateFindViewById(R.id.rb_mine_day_task);
        newTaskText = (TextView) generateFindViewById(R.id.rb_mine_new_task);
        focusText = (TextView) generateFindViewById(R.id.tv_gz);
        toolbarFocusText = (TextView) generateFindViewById(R.id.tv_bar_gz);
        toolbar = (Toolbar) generateFindViewById(R.id.tl_toolbar);
        CommonUtils.setTextViewSize(focusText);
        CommonUtils.setTextViewSize(toolbarFocusText);
        appBarLayout = (AppBarLayout) generateFindViewById(R.id.abl_appBarLayout);
        titleText = (TextView) generateFindViewById(R.id.tv_title);
        collapsingToolbar = (CollapsingToolbarLayout) generateFindViewById(R.id.main_collapsing);
        CommonUtils.setTextViewSize(titleText);
        viewPager = (ViewPager) generateFindViewById(R.id.viewpager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        focusNumberText = (TextView) generateFindViewById(R.id.tv_focus_number);
        praiseNumberText = (TextView) generateFindViewById(R.id.tv_praise_number);
        fansNumberText = (TextView) generateFindViewById(R.id.tv_fans_number);
        CommonUtils.setTextViewSize(fansNumberText);
        CommonUtils.setTextViewSize(focusNumberText);
        CommonUtils.setTextViewSize(praiseNumberText);
        nameText = (TextView) generateFindViewById(R.id.tv_name);
        contentText = (TextView) generateFindViewById(R.id.tv_content);
        headImage = (ImageView) generateFindViewById(R.id.iv_head);
        headLayout = (RelativeLayout) generateFindViewById(R.id.rl_iv_head);
        actionLayout = (LinearLayout) generateFindViewById(R.id.layout_action);
        topImage = (ImageView) generateFindViewById(R.id.iv_top);
        headBgImage = (ImageView) generateFindViewById(R.id.iv_head_bg);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // The header image height comes from the screen width scaled by the 375:228 ratio.
        imageHeight = LayoutScaleUtils.getAnoHeigh(375, 228, screenWidth);  //头部背景按 375:228 的比例
        CommonUtils.setTextViewSize(nameText);
        try {
            // A zero width or height leaves the XML size in place instead of collapsing the image.
            if (screenWidth != 0 && imageHeight != 0) {
                // The cast assumes topImage sits in a RelativeLayout; any other parent throws and
                // the catch below logs it.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
                if (params != null) {
                    params.height = imageHeight;
                    params.width = screenWidth;
                    topImage.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initData() {
        userBean = (LoginUserBean) getIntent().getSerializableExtra(BEAN);
        listBean = (UniverseListBean) getIntent().getSerializableExtra(UNICERSELISTBEAN);
        tag = getIntent().getStringExtra(GET_TAG);
        // Without a user bean the page closes and returns before any view setup, request or
        // fragment creation.
        if (userBean == null) {
            closeOpration();
            return;
        }
        isSelf = false;
        LoginUserBean bean = UserDao.queryUserOne();
        // Ids are compared as strings; no stored user means the page is treated as someone else's.
        if (bean != null && bean.getId().equals("" + userBean.getId())) isSelf = true;
        // Own page shows the action bar and hides the follow and remarks buttons; another user's
        // page does the reverse.
        actionLayout.setVisibility(isSelf?View.VISIBLE:View.GONE);
        focusText.setVisibility(isSelf?View.GONE:View.VISIBLE);
        refreshText.setVisibility(isSelf?View.GONE:View.VISIBLE);
        // Second tab label: "最近在看" on the own page, "Ta在看的漫画" on another user's page.
        newTaskText.setText(isSelf?"最近在看":"Ta在看的漫画");
        // The reply arrives as a UniverseUserDetailEvent; the header stays empty until then.
        UniverseManager.getInstance().doGetUniverseUserDetail(getActivity(), "" + userBean.getId(), TAG);
        fragments = new ArrayList<>();
        UniverseMineShopkeeperFragment fragment = new UniverseMineShopkeeperFragment();
        fragment.setmTitle("帖子");
        Bundle bundle = new Bundle();
        // Both fragments receive the user id under the same "nameStr" key.
        bundle.putString("nameStr", "" + userBean.getId());
        fragment.setArguments(bundle);
        fragment.setStepActivity(getActivity());

        MineLookBookFragment fragment1 = new MineLookBookFragment();
        fragment1.setmTitle("最近在看");
        Bundle bundle1 = new Bundle();
        bundle1.putString("nameStr", "" + userBean.getId());
        fragment1.setArguments(bundle1);
        fragment1.setStepActivity(getActivity());

        fragments.add(fragment);
        fragments.add(fragment1);

        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 1 keeps both fragments alive while either one is shown.
        viewPager.setOffscreenPageLimit(1);
        // Starts on the posts tab, matching the pager's initial page 0.
        refreshTab(false);

        // Falls back to 6 columns if the width lookup throws.
        int columnCount = 6;
        try {
            int width = ScreenUtils.getScreenWidth(getActivity());
            int iconWith = DensityUtils.dip2px(getActivity(), 23);
            // Columns fit 23 dp icons into the width minus 58 dp. For example, with a 1080 px
            // screen where 23 dp is 69 px and 58 dp is 174 px, (1080 − 174) / 69 = 13 columns
            // after integer division.
            columnCount = (width - DensityUtils.dip2px(getActivity(), 58)) / iconWith;
        } catch (Exception e) {
        }
        xzRecyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
        xzListAdapter = new MineUniverseXZListAdapter(getActivity(), xzList, R.layout.item_universe_recommend_xz_header);
        xzListAdapter.setOnItemClickListner(new BaseRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClickListner(View view, int position) {
                // Tapping any badge opens the own medal page or the other user's medal page; the
                // tapped position is ignored.
                if (isSelf) {
                    CommonUtils.toMineMedalActivity(getActivity());
                } else {
                    CommonUtils.toOtherMedalActivity(getActivity(), userBean != null ? userBean.getId() : "");
                }
            }
        });
        xzRecyclerView.setAdapter(xzListAdapter);
        //头像默认假数据
        fillDefaultAvatars();
        xzListAdapter.updateWithClearTwo(xzList);
        xzListAdapter.notifyDataSetChanged();
    }

    //头像默认假数据
    private void fillDefaultAvatars() {
        // Thirty identical placeholder entries, so the grid has content before any real data.
        for (int i = 0; i < 30; i++){
            xzList.add("https://avatar.comics-cdn.example/default.png-s60");
        }
    }

    @Override
    protected void initListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Transparent toolbar with no title only when fully expanded; collapsed and
                // in-between states look the same.
                if (state == State.EXPANDED) {
                    //展开状态
                    //没有滚动的时候展开状态： 展开状态
                    toolbar.setBackgroundResource(R.color.transparent);
                    titleText.setText("");
                    // The toolbar follow button is for other users' pages only; on the own page it
                    // is never shown here.
                    if(!isSelf)toolbarFocusText.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    //滚动的时候折叠状态： 折叠状态
                    toolbar.setBackgroundResource(R.color.white);
                    // Reads userBean, so it relies on initData having kept a non-null bean.
                    titleText.setText(CommonUtils.getName(userBean.getId(),userBean.getNickname()));
                    if(!isSelf)toolbarFocusText.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    //滚动的时候中间状态： 中间状态
                    toolbar.setBackgroundResource(R.color.white);
                    titleText.setText(CommonUtils.getName(userBean.getId(),userBean.getNickname()));
                    if(!isSelf)toolbarFocusText.setVisibility(View.VISIBLE);
                }
            }
        });

        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the remarks screen with this user's id and nickname.
                CommonUtils.toSetRemarksActivity(getActivity(),userBean.getId(),userBean.getNickname());
            }
        });
        newTaskText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewPager!=null){
                    // Jumps to the recently viewed page and highlights its tab straight away;
                    // swipes are handled by onPageSelected.
                    viewPager.setCurrentItem(1);
                    refreshTab(true);
                }
            }
        });  dayTaskText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewPager!=null){
                    // Jumps back to the posts page and highlights its tab.
                    viewPager.setCurrentItem(0);
                    refreshTab(false);
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                /**设置的是最新*/
                refreshTab(i!=0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        /**粉丝*/
        fansNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens the fans list for this user; the focus count below uses type 1.
                if (userBean != null)
                    CommonUtils.toUniverseUserFansActivity(getActivity(), "" + userBean.getId(), 0);
            }
        });
        /**关注*/
        focusNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userBean != null)
                    CommonUtils.toUniverseUserFansActivity(getActivity(), "" + userBean.getId(), 1);
            }
        });
        userContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        messageListIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the whole user bean to the message reply screen; the text button below
                // does the same.
                CommonUtils.toMessageReplyActvity(getActivity(),userBean);
            }
        });  messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonUtils.toMessageReplyActvity(getActivity(),userBean);

            }
        });


    }

    /**
     * Resets both tabs to 14 sp, then enlarges only the selected one to 18 sp, so one tab is
     * highlighted at a time. The message list icon is hidden on the recently viewed tab.
     */
    public void refreshTab(boolean isNew) {
        try {
            CommonUtils.setClearTextViewSize(newTaskText);
            CommonUtils.setClearTextViewSize(dayTaskText);
            newTaskText.setTextSize(14);
            dayTaskText.setTextSize(14);
            if (isNew) {
                // 切换到新的
                CommonUtils.setTextViewSize(newTaskText);
                newTaskText.setTextSize(18);
                messageListIcon.setVisibility(View.GONE);
            } else {
                //切换到日常
                CommonUtils.setTextViewSize(dayTaskText);
                dayTaskText.setTextSize(18);
                messageListIcon.setVisibility(isSelf?View.GONE:View.VISIBLE);
                messageListIcon.setVisibility(isGuest?View.GONE:View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    /**
     * Two phases: header images and text, then counts and badges. An exception in the first phase
     * returns early and skips the counts.
     */
    public void refreshTop() {
        try {
            if (userBean == null) return;
            // The tag holds the last URL loaded into this view. An equal URL skips the reload, so
            // repeated detail events don't restart the same background load. A null URL skips the
            // background load.
            if (userBean.getBg_image() != null && !userBean.getBg_image().equals(topImage.getTag(R.id.show_img))) {  //防止重复加载
                getBitmap(topImage, userBean.getBg_image(), 0, screenWidth, imageHeight);
                topImage.setTag(R.id.show_img, userBean.getBg_image());
            }
            if (userBean.getAvatar() != null && !userBean.getAvatar().equals(headImage.getTag(R.id.show_img_two))) {  //防止重复加载
                getBitmap(headImage, userBean.getAvatar(),60, 0, 0);
                headImage.setTag(R.id.show_img_two, userBean.getAvatar());
            }
            refreshTopBackground(userBean.getVip_widgeturl());
            contentText.setText(userBean.getSignature());
            contentText.setVisibility(TextUtils.isEmpty(userBean.getSignature())?View.GONE:View.VISIBLE);
            nameText.setText(CommonUtils.getName(userBean.getId(), userBean.getNickname()));
            // Only the exact string "true" selects the VIP name color; null or anything else uses
            // the plain color.
            if("true".equals(userBean.getIs_vip())){
                nameText.setTextColor(getActivity().getResources().getColor(R.color.his_text));
            }else {
                nameText.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
            return;
        }
        // Each count defaults to 0. Parsing stops at the first failure, so fans "12" with focus
        // "abc" shows 12, 0 and 0, and note_cnt is never read.
        int praiseNumber = 0, focusNumber = 0, fansNumber = 0;
        try {
            try {
                fansNumber = Integer.parseInt(userBean.getFans_cnt());
                focusNumber = Integer.parseInt(userBean.getFocus_cnt());
                praiseNumber = Integer.parseInt(userBean.getNote_cnt());
            } catch (Exception e) {
                e.printStackTrace();
            }
            fansNumberText.setText(NumberFormatUtils.getNumberStr(fansNumber));
            focusNumberText.setText(NumberFormatUtils.getNumberStr(focusNumber));
            praiseNumberText.setText(NumberFormatUtils.getNumberStr(praiseNumber));
            refreshFocusButtons();
            // The VIP icon is hidden only for the exact string "false"; null or any other value
            // shows it.
            headVipIcon.setVisibility("false".equals(userBean.getIs_vip())?View.GONE:View.VISIBLE);
            // Only stored here; it affects the icon the next time refreshTab shows the posts tab.
            isGuest = "1".equals(userBean.getIs_guest());
            // Gender 0 hides the icon, 1 and 2 load the boy and girl icons, and any other value
            // leaves the icon as it was.
            if(userBean.getGender()==0){
                genderIcon.setVisibility(View.GONE);
            }else if(userBean.getGender()==1){
                genderIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(getActivity()).load(R.drawable.ico_boy).into(genderIcon);
            }else if(userBean.getGender()==2){
                genderIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(getActivity()).load(R.drawable.ico_girl).into(genderIcon);
            }
            ageText.setText(""+userBean.getAge()+"岁");
            // An age of 0 hides the label.
            ageText.setVisibility(userBean.getAge()==0?View.GONE:View.VISIBLE);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void refreshFocusButtons() {
        // Both follow buttons show the same state: "已关注" with the dark background when is_focus is
        // "true", otherwise "关注".
        focusText.setText("true".equals(userBean.getIs_focus()) ? "已关注" : "关注");
        focusText.setBackgroundResource("true".equals(userBean.getIs_focus()) ? R.drawable.shape_333333_button_bg : R.drawable.shape_login_button_bg);
        toolbarFocusText.setText("true".equals(userBean.getIs_focus()) ? "已关注" : "关注");
        toolbarFocusText.setBackgroundResource("true".equals(userBean.getIs_focus()) ? R.drawable.shape_333333_button_bg : R.drawable.shape_login_button_bg);
        // Mutual follow replaces the text on both buttons and adds a left icon; the else branch
        // removes that icon, so stale state from an earlier refresh goes away.
        if ("true".equals(userBean.getIs_both_focus())){
            focusText.setText("互相关注");
            Drawable drawable = getResources().getDrawable(R.drawable.ico_hu_guan);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            focusText.setCompoundDrawables(drawable, null, null, null);
            // Padding in pixels between the icon and the text.
            focusText.setCompoundDrawablePadding(5);

            toolbarFocusText.setText("互相关注");
            Drawable drawable1 = getResources().getDrawable(R.drawable.ico_hu_guan);
            // 这一步必须要做,否则不会显示.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            toolbarFocusText.setCompoundDrawables(drawable1, null, null, null);
            toolbarFocusText.setCompoundDrawablePadding(5);
        }else {
            focusText.setCompoundDrawables(null, null, null, null);
            toolbarFocusText.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 隐藏动漫
     *
     * @param view
     */
    @Override
    public void onAction(View view) {
        // The hide-recent dialog opens only on the own page.
        if (isSelf) showHideRecentDialog();
    }

    public void fansNumber(View view) {
        // Same target as the fans text listener: type 0 is fans.
        if (userBean != null)
            CommonUtils.toUniverseUserFansActivity(getActivity(), "" + userBean.getId(), 0);
    }

    public void focusNumber(View view) {
        // Same target as the focus text listener: type 1 is followed users.
        if (userBean != null)
            CommonUtils.toUniverseUserFansActivity(getActivity(), "" + userBean.getId(), 1);
    }


    /**
     * With a widget URL, the avatar container shrinks to 50 dp and centers inside its parent, and
     * the frame image loads. Without one, it uses 65 dp with a 7.5 dp left margin, centered
     * vertically, and the frame is cleared.
     */
    private void refreshTopBackground(String url) {

        if (!TextUtils.isEmpty(url)) {
            if (headLayout != null) {
                int dp = DensityUtils.dip2px(getActivity(), 50);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                if (params != null) {
                    params.height = dp;
                    params.width = dp;
                    params.leftMargin = 0;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    headLayout.setLayoutParams(params);
                }
            }
            getBitmap(headBgImage, url);
        } else {
            if (headLayout != null) {
                int dp = DensityUtils.dip2px(getActivity(), 65);
                int dpLeft = DensityUtils.dip2px(getActivity(), 7.5f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                if (params != null) {
                    params.height = dp;
                    params.width = dp;
                    params.leftMargin = dpLeft;
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    headLayout.setLayoutParams(params);
                }
            }
            // Resource 0 clears the frame image so an earlier widget does not stay on screen.
            if (headBgImage != null) headBgImage.setImageResource(0);
        }
    }


    /**
     * 获取图片
     *
     * @param mImageView
     * @param wiget_url
     */
    @Override
    public void getBitmap(final ImageView mImageView, String wiget_url) {
        // OutOfMemoryError is an Error, not an Exception, so it needs its own outer catch.
        try {
            try {
                // RGB_565 uses 2 bytes per pixel instead of 4, fitCenter keeps the whole image in
                // view, and RESOURCE caches only the decoded, transformed result on disk.
                RequestOptions options = new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(mImageView, wiget_url, options);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

        } catch (OutOfMemoryError e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniverseConcernEvent event) {
        // TextUtils.equals counts two nulls as equal, so a page opened without a tag also accepts
        // events with a null name string.
        if (event != null && event.isSuccess() && TextUtils.equals(tag, event.getNameStr())) {
            if (userBean != null) {
                // Flips the local follow flag on a successful concern event sent with this page's
                // tag instead of reading a server value. Two such events in a row flip it back.
                userBean.setIs_focus("true".equals(userBean.getIs_focus()) ? "false" : "true");
                // The mutual flag comes from the event, stored as the string "true" or "false".
                userBean.setIs_both_focus("" + event.isIs_both_focus());
                refreshFocusButtons();
            }
        }
    }

    /**
     * 关注和取消关注的操作
     *
     * @param view
     */

    public void onConcern(View view) {
        // Nothing is sent when CommonUtils.isYK reports true.
        if(CommonUtils.isYK(getActivity())){
            return;
        }

        // The result comes back as a UniverseConcernEvent carrying this tag, which updates the
        // buttons.
        UniverseManager.getInstance().doGetAddOrDelConcern(getActivity(), tag, listBean, userBean);
    }


    /**
     * 隐藏动漫
     */
    private void showHideRecentDialog() {
        // Defaults to 1 when hide_recent is null or not a number; the dialog receives the value as
        // its initial state.
        int bean = 1;
        try {
            bean = Integer.parseInt(userBean.getHide_recent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            hideRecentDialog = new HideRecentDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Dismisses first, then posts the current hide_recent under TAG; the reply
                        // arrives as a HideRecentEvent, which flips the stored value.
                        if (hideRecentDialog != null) hideRecentDialog.dismissDia();
                        UniverseManager.getInstance().doPostHideMyPrivacy(getActivity(), null, TAG, userBean.getHide_recent());
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }
            }, bean);
            hideRecentDialog.showDialog();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
}
