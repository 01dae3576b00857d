/*
 * Shows the VIP monthly plan page: three plan cards, a price summary, a pay-method choice, a
 * horizontal privilege list and a grid of VIP head widgets. After the views are bound, initData
 * sends doGetPayMonthChargeConfig, and the VipListResult subscriber fills configList, userInfo and
 * widgetList, styles the cards and sets selectedConfig. Card taps call selectChoice and
 * showSelectedPrice, and the pay button hands selectedConfig, toPayMonthComicId and wxSelected to
 * the paying dialog. Widget taps post the chosen id through LoginPageManager. A successful
 * LoginResultEvent commits that choice, while login or chapter-flag success events request the
 * plan config again.
 */
package com.ellara.app.mainpage.activity.mine;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.bdtracker.PayMonthUserBean;
import com.bytedance.bdtracker.CoinProduct;
import com.bytedance.bdtracker.WidgetItem;
import com.bytedance.bdtracker.ChapterFlagResult;
import com.bytedance.bdtracker.VipListResult;
import com.bytedance.bdtracker.VipBonusResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.HalfSecondClickListener;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.ShareHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.LoginUserEvent;
import com.bytedance.bdtracker.LoginResultEvent;
import com.bytedance.bdtracker.VipPhotoAdapter;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.adapter.MainVipListShowStatusAdapter;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.mainpage.view.GridViewForScrollView;
import com.ellara.app.publicviews.GifImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowMainPayMonthActivity extends StepNoSetBarBgActivity {

    /**
     * Passed as the request tag to all three doGetPayMonthChargeConfig calls in this class.
     */
    public static final String TAG = "ShowMainPayMonthActivity";

    TextView chooseThreeFourText;
    ImageView  vipHeadBadge;
    /**
     * Set only by showSelectedPrice, so it stays null until a response with at least three plans
     * arrives. While it is null, the pay button sends the user to the login screen instead of the
     * dialog.
     */
    CoinProduct selectedConfig;
    /**
     * Read once from the launching intent in initData and forwarded unchanged to the paying
     * dialog. It is null when the extra is absent.
     */
    String toPayMonthComicId;
    RelativeLayout headContainer;
    RecyclerView vipStatusList;
    ImageView chooseOneTag;
    ImageView chooseTwoTag;
    ImageView chooseThreeTag;
    TextView bottomOneText;
    TextView bottomTwoText;
    TextView bottomThreeText;
    TextView bottomShowMoney;
    TextView bottomOtherMoney;
    TextView wxTitle;
    TextView zfbTitle;
    LinearLayout wxPayLayout;
    LinearLayout zfbPayLayout;
    ImageView wxChoose;
    ImageView zfbChoose;
    GridViewForScrollView vipPhotoGrid;
    VipPhotoAdapter vipWidgetAdapter;
    RelativeLayout toPayMonthGifContainer;
    GifImageView toPayMonthGif;
    TextView toPayMonthBtnText;
    LinearLayout monthOneLayout;
    TextView titleText;
    ScrollView scrollAll;
    TextView nicknameText;
    TextView contentText;
    TextView dayText;
    TextView toPayText;
    ImageView headImage;
    ImageView headBg;
    ImageView statusBg;
    ImageView statusBgTwo;
    RelativeLayout chooseOneLayout;
    TextView chooseOneOneText;
    TextView chooseOneThreeText;
    TextView chooseOneTwoText;
    TextView chooseOneFourText;
    TextView chooseTwoOneText;
    TextView chooseTwoThreeText;
    TextView chooseTwoTwoText;
    TextView chooseTwoFourText;
    TextView chooseThreeOneText;
    TextView chooseThreeThreeText;
    TextView chooseThreeTwoText;
    RelativeLayout chooseTwoLayout;
    RelativeLayout chooseThreeLayout;
    /**
     * Replaced on each successful VipListResult. Only indexes 0 to 2 are read, and both readers
     * return early when the list holds fewer than three plans.
     */
    List<CoinProduct>   configList=  new LinkedList<CoinProduct>();
    /**
     * Backing data for the widget grid, rebuilt from each successful VipListResult before being
     * handed to vipWidgetAdapter.reLoad.
     */
    private List<WidgetItem> widgetList = new ArrayList<>();
    /**
     * Latest user record from VipListResult. It gates widget taps, so before the first response
     * every tap only shows the VIP prompt.
     */
    PayMonthUserBean userInfo  =null;
    /**
     * Tapping the widget whose id equals lastChosenWidget sends "0", which requests removal;
     * tapping any other widget sends its id. The choice is only staged in selectedWidget here.
     * Users who are not VIP, or taps made before userInfo arrives, get a toast instead.
     */
    VipPhotoAdapter.VipPhotoListener   itemClickListener = new VipPhotoAdapter.VipPhotoListener() {
        @Override
        public void Click(WidgetItem widget) {
            if(userInfo!=null&&userInfo.isIs_vip()){
                if(widget!=null){
                    HashMap<String,String> map = new HashMap<>();
                    // Compares ids rather than references because the grid items are rebuilt from
                    // each response, so the worn widget is usually a different object.
                    if(lastChosenWidget!=null&&widget.getId()==  lastChosenWidget.getId()){
                        selectedWidget=null;
                        map.put("widget","0");
                    }else {
                        selectedWidget=widget;
                        map.put("widget",""+selectedWidget.getId());
                    }
                    // Nothing is committed here: selectedWidget becomes lastChosenWidget only in
                    // the LoginResultEvent subscriber on success.
                    LoginPageManager.getInstance().doPostPhoto(getActivity(),null,map);
                }
            }else {
                showMsg("请先开通VIP");
            }
        }
    };

    WidgetItem lastChosenWidget=null;//二次挑选裝扮：只能用来判断之前是否装扮了
    WidgetItem selectedWidget=null;//当前选中的需要装扮的
    /**
     * Switches the head between two layouts. A null or empty url gives a 67dp square, an 11dp left
     * margin, vertical centring and a hidden, cleared headBg. Any other url gives a 63dp square
     * centred in its parent with no margin, with headBg showing the image. Sizes go through
     * DensityUtils.dip2px, so they scale with screen density.
     */
    private void applyWidgetBackground(String url) {
        if (TextUtils.isEmpty(url)) {
            if (headContainer != null) {
                int w = DensityUtils.dip2px(getActivity(), 67.0F);
                int l = DensityUtils.dip2px(getActivity(), 11.0F);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headContainer.getLayoutParams();
                if (lp != null) {
                    lp.height = w;
                    lp.width = w;
                    lp.leftMargin = l;
                    // Drops the centring rule left by the widget branch; otherwise it would
                    // override the vertical-centre placement and the left margin.
                    lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    headContainer.setLayoutParams(lp);
                }
            }
            if (headBg != null) {
                headBg.setImageDrawable(null);
                headBg.setVisibility(View.GONE);
            }
        } else {
            if (headContainer != null) {
                int  w = DensityUtils.dip2px(getActivity(), 63.0F);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headContainer.getLayoutParams();
                if (lp != null) {
                    lp.height = w;
                    lp.width = w;
                    lp.leftMargin = 0;
                    // Clears any left alignment so the centre rule alone decides where the head
                    // sits.
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    headContainer.setLayoutParams(lp);
                }
            }
            // The frame image is loaded through the base class getBitmap into headBg, which is
            // then made visible.
            getBitmap(headBg, url, false);
            headBg.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Pay-method flag, true by default. The two pay rows set it, and it is passed as the last
     * argument to toPayingMonthDialogActivity.
     */
    boolean wxSelected=true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Pairs with EventBusHelper.unregister in free; registered before initData asks for the plans.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }
    /**
     * Always closes the loading indicator and shows the event message, even on failure. Only a
     * successful event with a user bean touches the widgets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent loginResultEvent) {
        dismissLoading();
        if (loginResultEvent != null) {
            showMsg(loginResultEvent.getMessage());
            LoginUserBean userBean = null;
            if (loginResultEvent != null && loginResultEvent.isSuccess()) {
                userBean = loginResultEvent.getLoginUserBean();
                if (userBean != null) {
                    applyWidgetBackground(userBean.getVip_widgeturl());
                }
                if (userBean != null) {

                    // Commits the staged tap. When the user removed the widget, selectedWidget is
                    // null, so the next tap on any widget sends its id rather than "0".
                    lastChosenWidget=selectedWidget;
                    // Marks the grid from the server's vip_widget id rather than from the local
                    // selection.
                    vipWidgetAdapter.refresh(userBean.getVip_widget());
                    applyWidgetBackground(userBean.getVip_widgeturl());
                }
            }
        }
    }
    /**
     * Acts as a scroll indicator for vipStatusList; the onScrolled listener sets its max and
     * progress.
     */
    SeekBar vipShowStatusSeekBar;

    /**
     * 选择
     */
    private void selectChoice(int flag) {
        // Only 0 and 1 are matched. Any other value, including a negative one, highlights the
        // third card. Exactly one card ends up in the selected style.
        if (flag==0) {
            setChoiceOneStyle(true);
            setChoiceTwoStyle(false);
            setChoiceThreeStyle(false);
        }else if(flag==1){
            setChoiceOneStyle(false);
            setChoiceTwoStyle(true);
            setChoiceThreeStyle(false);
        }else {
            setChoiceOneStyle(false);
            setChoiceTwoStyle(false);
            setChoiceThreeStyle(true);
        }

    }

    /**
     * Selected: the _two_dialog background and bg_e89b00 on all four texts. Unselected: the
     * _one_dialog background, bg_333333 for the first text, bg_e89b00 kept on the second, and
     * bg_9b9b9b on the third and fourth. A missing resource is logged, and the texts after it keep
     * their previous colours.
     */
    private void setChoiceOneStyle(boolean flag) {
        try {
            chooseOneLayout.setBackgroundResource(flag ? R.drawable.btn_choose_vip_bg_two_dialog : R.drawable.btn_choose_vip_bg_one_dialog);
            chooseOneOneText.setTextColor(flag ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_333333));
            chooseOneTwoText.setTextColor(flag ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_e89b00));
            chooseOneThreeText.setTextColor(flag ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_9b9b9b));
            chooseOneFourText.setTextColor(flag ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_9b9b9b));
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }
    /**
     * Same colour scheme as setChoiceOneStyle, applied to the second card's views.
     */
    private void setChoiceTwoStyle(boolean flag) {
        try {
            chooseTwoLayout.setBackgroundResource(flag ? R.drawable.btn_choose_vip_bg_two_dialog : R.drawable.btn_choose_vip_bg_one_dialog);
            chooseTwoOneText.setTextColor(flag ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_333333));
            chooseTwoTwoText.setTextColor(flag ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_e89b00));
            chooseTwoThreeText.setTextColor(flag ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_9b9b9b));
            chooseTwoFourText.setTextColor(flag ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_9b9b9b));
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }

    }
    /**
     * Same colour scheme as setChoiceOneStyle, applied to the third card's views.
     */
    private void setChoiceThreeStyle(boolean flag) {
        try {
            chooseThreeLayout.setBackgroundResource(flag ? R.drawable.btn_choose_vip_bg_two_dialog : R.drawable.btn_choose_vip_bg_one_dialog);
            chooseThreeOneText.setTextColor(flag ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_333333));
            chooseThreeTwoText.setTextColor(flag ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_e89b00));
            chooseThreeThreeText.setTextColor(flag ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_9b9b9b));
            chooseThreeFourText.setTextColor(flag ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_9b9b9b));
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initLayout() {
        // Must run before initViews, because every generateFindViewById lookup resolves against
        // this layout.
        setContentView(R.layout.activity_show_pay_month);
    }

    @Override
    protected void initViews() {
        // Each cast must match the view type declared in activity_show_pay_month, or a
        // ClassCastException is thrown while the views are bound.
        scrollAll=(ScrollView)generateFindViewById(R.id.sl_all);
        titleText=(TextView)generateFindViewById(R.id.title);
        CommonUtils.setTextViewSize(titleText);
        monthOneLayout=(LinearLayout)generateFindViewById(R.id.ll_month_one);
        toPayMonthGifContainer=(RelativeLayout)generateFindViewById(R.id.rl_gif_iv_to_pay_month_btn);
        toPayMonthGif=(GifImageView) generateFindViewById(R.id.gif_iv_to_pay_month_btn);
        toPayMonthBtnText=(TextView)generateFindViewById(R.id.tv_to_pay_month_btn);
        // The login prompt stays hidden until showUserInfo finds no user or a guest.
        toPayMonthGifContainer.setVisibility(View.GONE);
        // Uses toPayMonthBtnText and toPayMonthGif, so it must stay after the two lookups just
        // above.
        showLoginState(null);
        chooseOneTag=(ImageView)generateFindViewById(R.id.iv_choose_one_tj);
        chooseTwoTag=(ImageView)generateFindViewById(R.id.iv_choose_two_tj);
        chooseThreeTag=(ImageView)generateFindViewById(R.id.iv_choose_three_tj);
        wxPayLayout=(LinearLayout)generateFindViewById(R.id.ll_wx_pay);
        zfbPayLayout=(LinearLayout)generateFindViewById(R.id.ll_zfb_pay);
        zfbChoose=(ImageView)generateFindViewById(R.id.iv_zfb_choose);
        wxChoose=(ImageView)generateFindViewById(R.id.iv_wx_choose);
        wxTitle=(TextView)generateFindViewById(R.id.tv_wx_title);
        zfbTitle=(TextView)generateFindViewById(R.id.tv_zfb_title);
        bottomOneText=(TextView)generateFindViewById(R.id.tv_month_bottom_one);
        bottomTwoText=(TextView)generateFindViewById(R.id.tv_month_bottom_two);
        bottomThreeText=(TextView)generateFindViewById(R.id.tv_month_bottom_three);
        bottomShowMoney=(TextView)generateFindViewById(R.id.tv_month_bottom_show_money);
        bottomOtherMoney=(TextView)generateFindViewById(R.id.tv_month_bottom_other_money);
        CommonUtils.setTextViewSize(wxTitle);
        CommonUtils.setTextViewSize(zfbTitle);
        CommonUtils.setTextViewSize(bottomOneText);
        CommonUtils.setTextViewSize(bottomTwoText);
        CommonUtils.setTextViewSize(bottomThreeText);
        CommonUtils.setTextViewSize(bottomShowMoney);
        CommonUtils.setTextViewSize(bottomOtherMoney);
        vipPhotoGrid=(GridViewForScrollView)generateFindViewById(R.id.gv_vip_photo);
        // The grid sits inside the ScrollView, so its own overscroll glow, scrollbar and
        // fast-scroll handle are turned off.
        vipPhotoGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        vipPhotoGrid.setVerticalScrollBarEnabled(false);
        vipPhotoGrid.setFastScrollEnabled(false);
        vipHeadBadge=(ImageView)generateFindViewById(R.id.iv_head_is_vip);
        toPayText=(TextView)generateFindViewById(R.id.tv_to_pay);
        CommonUtils.setTextViewSize(toPayText);
        statusBg=(ImageView)generateFindViewById(R.id.iv_status_bg);
        statusBgTwo=(ImageView)generateFindViewById(R.id.iv_status_bg_two);
        nicknameText=(TextView)generateFindViewById(R.id.tv_pay_month_name);
        CommonUtils.setTextViewSize(nicknameText);
        contentText=(TextView)generateFindViewById(R.id.tv_pay_month_content);
        dayText=(TextView)generateFindViewById(R.id.tv_pay_month_day);
        headImage=(ImageView)generateFindViewById(R.id.iv_head);
        chooseOneLayout=(RelativeLayout) generateFindViewById(R.id.ll_choose_one);
        chooseOneOneText=(TextView)generateFindViewById(R.id.tv_ll_choose_one_one);
        chooseOneTwoText=(TextView)generateFindViewById(R.id.tv_ll_choose_one_two);
        chooseOneThreeText=(TextView)generateFindViewById(R.id.tv_ll_choose_one_three);
        chooseOneFourText=(TextView)generateFindViewById(R.id.tv_ll_choose_one_four);
        CommonUtils.setTextViewSize(chooseOneFourText);
        CommonUtils.setTextViewSize(chooseOneOneText);
        chooseTwoLayout=(RelativeLayout) generateFindViewById(R.id.ll_choose_two);
        chooseTwoOneText=(TextView)generateFindViewById(R.id.tv_ll_choose_two_one);
        chooseTwoTwoText=(TextView)generateFindViewById(R.id.tv_ll_choose_two_two);
        chooseTwoThreeText=(TextView)generateFindViewById(R.id.tv_ll_choose_two_three);
        chooseTwoFourText=(TextView)generateFindViewById(R.id.tv_ll_choose_two_four);
        CommonUtils.setTextViewSize(chooseTwoFourText);
        CommonUtils.setTextViewSize(chooseTwoOneText);
        chooseThreeLayout=(RelativeLayout) generateFindViewById(R.id.ll_choose_three);
        chooseThreeOneText=(TextView)generateFindViewById(R.id.tv_ll_choose_three_one);
        chooseThreeTwoText=(TextView)generateFindViewById(R.id.tv_ll_choose_three_two);
        chooseThreeThreeText=(TextView)generateFindViewById(R.id.tv_ll_choose_three_three);
        chooseThreeFourText=(TextView)generateFindViewById(R.id.tv_ll_choose_three_four);
        CommonUtils.setTextViewSize(chooseThreeFourText);
        CommonUtils.setTextViewSize(chooseThreeOneText);
        headContainer=(RelativeLayout)generateFindViewById(R.id.rl_iv_head);
        headBg=(ImageView)generateFindViewById(R.id.iv_head_bg);
        vipStatusList=(RecyclerView)generateFindViewById(R.id.recycler_vip_show_stat);
        vipStatusList.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        vipShowStatusSeekBar=(SeekBar)generateFindViewById(R.id.slide_indicator_point);
        // Zero padding and zero thumb offset let the thumb travel exactly from one end of the
        // track to the other, so progress 0 and max match the list's two scroll ends.
        vipShowStatusSeekBar.setPadding(0, 0, 0, 0);
        vipShowStatusSeekBar.setThumbOffset(0);
        // Keeps focus on the ScrollView. This is repeated after the widget grid is loaded in the
        // VipListResult handler.
        scrollAll.setFocusable(true);
        scrollAll.setFocusableInTouchMode(true);
        scrollAll.requestFocus();
    }

    @Override
    protected void initData() {
        // The privilege list scrolls horizontally, which is the axis the seek-bar listener
        // measures.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        vipStatusList.setLayoutManager(layoutManager);
        // Created empty. The privilege items are filled in by the VipListResult handler.
        vipStatusAdapter = new MainVipListShowStatusAdapter(getActivity(), null, R.layout.item_main_vip_list_status_show, false);
        vipStatusList.setAdapter(vipStatusAdapter);
        toPayMonthComicId = getIntent().getStringExtra("to_pay_month_comicid");
        // The response is handled by the event subscribers. The same request is repeated after the
        // ChapterFlagResult and ve events succeed.
        MainPageManager.getInstance().doGetPayMonthChargeConfig(
                getActivity(),
                TAG);
        // Static header artwork. A loading failure is only logged, and the page continues.
        try {
            ImageLoader.with(getActivity()).load(R.drawable.icon_title_open_vip)
                    .into(statusBg);
            ImageLoader.with(getActivity()).load(R.drawable.icon_title_open_vip_two)
                    .into(statusBgTwo);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        // The VipListResult and LoginResultEvent handlers call methods on vipWidgetAdapter, so it
        // has to exist before they run. In the VipListResult handler, a missing adapter would end
        // in the catch block after the cards were already filled.
        vipWidgetAdapter = new VipPhotoAdapter(getActivity());
        vipWidgetAdapter.setItemListner(itemClickListener);
        vipPhotoGrid.setAdapter(vipWidgetAdapter);
    }


    @Override
    protected void initListeners() {
        monthOneLayout.setOnClickListener(new HalfSecondClickListener(){
            @Override
            public void onMultiClick(View v) {
                CommonUtils.toVIPServiceAgreementActivity(getActivity());
            }
        });
        // The animated prompt is only visible for guests or before any user is known (see
        // showUserInfo), so its tap always goes to login.
        toPayMonthGif.setOnClickListener(new HalfSecondClickListener(){
            @Override
            public void onMultiClick(View view) {
                CommonUtils.toLoginActivity(getActivity());
            }
        });
        // Sets wxSelected to false before loading the images, so the flag changes even if the
        // indicator images fail to load.
        zfbPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    wxSelected=false;
                    ImageLoader.with(getActivity()).load(R.drawable.btn_month_no_choose)
                            .into(wxChoose);
                    ImageLoader.with(getActivity()).load(R.drawable.btn_month_choose)
                            .into(zfbChoose);
                }catch (Exception e){
                    CommonUtils.getException(e);
                }
            }
        });
        // Mirror of the zfb row: selects the wx method and swaps the two indicator images.
        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    wxSelected=true;
                    ImageLoader.with(getActivity()).load(R.drawable.btn_month_choose)
                            .into(wxChoose);
                    ImageLoader.with(getActivity()).load(R.drawable.btn_month_no_choose)
                            .into(zfbChoose);
                }catch (Exception e){
                    CommonUtils.getException(e);
                }
            }
        });
        toPayText.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View view) {
                // loggedIn is false for guests and before any response, and selectedConfig is null
                // until three plans exist. Either case redirects to login instead of opening
                // payment.
                if(!loggedIn||selectedConfig==null){
                    //去登录
                    CommonUtils.toLoginActivity(getActivity());
                    return;
                }
                long now=DateTimeUtils.getNowSecondNumberTwo();
                // A lastClickTime of 0 means no earlier tap. Otherwise a new dialog opens only
                // after 1500 units of DateTimeUtils.getNowSecondNumberTwo have passed since the last one.
                if (lastClickTime == 0 || now - 1500 >= lastClickTime) {
                    // The clock is read again rather than reusing now, and that new value starts
                    // the next waiting period.
                    lastClickTime = DateTimeUtils.getNowSecondNumberTwo();
                    // Opens the paying dialog with the chosen plan, the comic id from the intent,
                    // a fixed true flag and the pay-method flag.
                    CommonUtils.toPayingMonthDialogActivity(getActivity(), selectedConfig, toPayMonthComicId, true,wxSelected);
                }

            }
        });
        chooseOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restyles the cards first, then updates the bottom price and selectedConfig; the
                // index is the plan's position in configList.
                selectChoice(0);
                showSelectedPrice(0);
            }
        });
        chooseTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectChoice(1);
                showSelectedPrice(1);
            }
        });
        chooseThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectChoice(2);
                showSelectedPrice(2);
            }
        });
        vipStatusList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    if (vipStatusList != null && vipShowStatusSeekBar != null) {
                        // 扩展区域
                        int extent = vipStatusList.computeHorizontalScrollExtent();
                        // 整体宽度
                        int range = vipStatusList.computeHorizontalScrollRange();
                        // 当前坐标
                        int offset = vipStatusList.computeHorizontalScrollOffset();
                        // Max is the scrollable distance. For example, with a range of 1200 and an
                        // extent of 400 the max is 800, so at offset 800 the thumb reaches the
                        // end. If the content fits, the max is 0.
                        vipShowStatusSeekBar.setMax(range - extent);
                        // RecyclerView reports onScrolled with dx 0 after a layout pass, which
                        // resets the indicator to the start. Scrolls in either direction copy the
                        // current offset.
                        if (dx == 0) {
                            vipShowStatusSeekBar.setProgress(0);
                        } else if (dx > 0) {
                            vipShowStatusSeekBar.setProgress(offset);
                        } else if (dx < 0) {
                            vipShowStatusSeekBar.setProgress(offset);
                        }


                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }


    /**
     * Privilege list adapter, attached in initData and refilled by the VipListResult handler.
     */
    MainVipListShowStatusAdapter vipStatusAdapter;
    /**
     * Time of the last accepted pay tap, in DateTimeUtils.getNowSecondNumberTwo units.
     */
    long lastClickTime = 0;
    /**
     * Index of the recommended plan. It is not reset between responses, so a later list with no
     * recommended plan in its first three keeps the earlier index.
     */
    int recommendIndex = 0;
    @Override
    public void free() {
        // Pairs with EventBusHelper.register in onCreate.
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Calls the base class closeOpration after the platform's low-memory callback.
        closeOpration();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipListResult vipListResult) {
        if (vipListResult != null) {
            try{
                // The server message is shown for every response, successful or not.
                showMsg(vipListResult.getMessage());
                if (vipListResult != null && vipListResult.isSuccess()) {
                    // The list is replaced, not merged, so refetches after the ChapterFlagResult or ve events do
                    // not duplicate plans.
                    configList.clear();
                    List<CoinProduct> config = vipListResult.getVipAllListBean().getConfig();
                    configList.addAll(config);
                    if (config != null && config.size() > 0) {
                        // Null entries are skipped. The first of the three shown plans with is_recommend 1 wins.
                        for (int i = 0; i < config.size() && i < 3; i++) {
                            if (config.get(i) == null) {
                                continue;
                            }
                            if (config.get(i).getIs_recommend() == 1) {
                                recommendIndex = i;
                                break;
                            }
                        }
                    }
                    selectChoice(recommendIndex);
                    showConfigItems();
                    showSelectedPrice(recommendIndex);
                    // Replaces the privilege items and scrolls back to the first one.
                    vipStatusAdapter.updateWithClear(vipListResult.getVipAllListBean().getPrivilege());
                    vipStatusAdapter.notifyDataSetChanged();
                    vipStatusList.scrollToPosition(0);
                    userInfo = vipListResult.getVipAllListBean().getUser();
                    // Sets loggedIn and the header texts; it must run before the widget loop,
                    // which reads userInfo.
                    showUserInfo(userInfo);
                    widgetList.clear();
                    widgetList.addAll(vipListResult.getVipAllListBean().getWidget());
                    if (widgetList != null && widgetList.size() > 0) {
                        // Only a VIP's current widget is marked. For other users no item is marked
                        // and lastChosenWidget keeps its earlier value.
                        if (userInfo != null && userInfo.isIs_vip()) {
                            int  widgetId= userInfo.getVip_widget();
                            for (int i =0;i<widgetList.size();i++) {
                                WidgetItem item=widgetList.get(i);
                                // Matches the widget by id against userInfo.getVip_widget; the
                                // loop stops at the first match, so only that one item is marked
                                // as chosen.
                                if (widgetId == item.getId()) {
                                        item.setChoose(true);
                                    lastChosenWidget=item;
                                    break;
                                }
                            }
                        }
                        vipWidgetAdapter.reLoad(widgetList);
                        vipWidgetAdapter.notifyDataSetChanged();
                        // Re-takes focus after the grid is refilled, as in initViews.
                        scrollAll.setFocusable(true);
                        scrollAll.setFocusableInTouchMode(true);
                        scrollAll.requestFocus();
                    }
                    // Sets the head frame from the user record after the grid is built.
                    applyWidgetBackground(userInfo.getVip_widgeturl());
                }
            }catch (Exception e){
                CommonUtils.getException(e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterFlagResult flagResult) {
        if (flagResult != null) {
            if (flagResult != null && flagResult.isSuccess()) {
                MainPageManager.getInstance().doGetPayMonthChargeConfig(
                        getActivity(),
                        TAG);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipBonusResult event) {
    }

    /**
     * Set only by showUserInfo; the pay button reads it.
     */
    boolean loggedIn = false;
    private void showUserInfo(PayMonthUserBean userBean) {
        try {
            // A user counts as logged in when the bean is non-null and is_guest is not "1". Any
            // other value, including null, counts as logged in.
            if (userBean != null && !"1".equals(userBean.getIs_guest())) {
                toPayMonthGifContainer.setVisibility(View.GONE);
                loggedIn = true;
                if (userBean.isIs_vip()) {
                    // VIP users get the expiry date, the saved amount, the badge and a different
                    // button label from users without VIP.
                    showLoginState(userInfo);
                    dayText.setText("（" + userBean.getVip_expired_at() + "到期）");
                    contentText.setText("已为您节省" + userBean.getVip_save() + "元");
                    vipHeadBadge.setVisibility(View.VISIBLE);
                    toPayText.setText("立即续费");
                } else {
                    toPayText.setText("立即开通");
                    vipHeadBadge.setVisibility(View.GONE);
                    dayText.setText("");
                    contentText.setText("开通享超多VIP特权");
                }
                nicknameText.setText(userBean.getNickname());

                // The last loaded URL is stored as a view tag under R.id.show_img, so each refetch
                // reloads the avatar only when the URL changes.
                if (!userBean.getAvatar().equals(headImage.getTag(R.id.show_img))) {
                    getBitmap(headImage, userBean.getAvatar(), 60, 0, 0);
                    headImage.setTag(R.id.show_img, userBean.getAvatar());
                }
                applyWidgetBackground(userBean.getVip_widgeturl());
            } else {
                // Guest or missing user: the login prompt is shown, a fixed default avatar is used
                // and the widget frame is removed.
                toPayMonthGifContainer.setVisibility(View.VISIBLE);
                toPayText.setText("立即开通");
                showLoginState(userInfo);
                loggedIn = false;
                vipHeadBadge.setVisibility(View.GONE);
                dayText.setText("");
                contentText.setText("登录可享优惠开通");
                nicknameText.setText("您当前为游客");
                String guestAvatar = "https://avatar.cdn.example/default.png-s60";
                if (!guestAvatar.equals(headImage.getTag(R.id.show_img))) {
                    getBitmap(headImage, guestAvatar, 60, 0, 0);
                    headImage.setTag(R.id.show_img, guestAvatar);
                }
                // An empty URL selects the no-widget branch of applyWidgetBackground.
                applyWidgetBackground("");
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Sets selectedConfig and the bottom price for configList index selectedFlag, but only when at
     * least three plans are loaded.
     */
    private void showSelectedPrice(int selectedFlag){
        try {
            if(configList==null||configList.size()<3){
                return;
            }
            selectedConfig = configList.get(selectedFlag);
            if (selectedConfig != null) {
                // Written before parsing, so a non-numeric price still shows the rmb text, while
                // the savings text keeps its previous value.
                bottomShowMoney.setText("" + selectedConfig.getRmb());
                Double p = Double.parseDouble(selectedConfig.getPrice());
                Double price = Double.parseDouble(selectedConfig.getRmb());
                // Savings are price minus rmb, shown without decimals when whole. For example,
                // price 30 and rmb 18 give 12.0, so "12" is shown; price 30 and rmb 18.5 give
                // 11.5, which differs from 11, so "11.5" is shown.
                int s = (int) (p - price);
                if ((p - price) == s) {
                    bottomOtherMoney.setText("" + s);
                } else {
                    bottomOtherMoney.setText("" + (p - price));
                }

            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }
    /**
     * Fills the three cards from the first three plans; further plans are ignored. For each card
     * the tag is shown when is_recommend is 1, with the title, note, rmb price and a
     * struck-through list price. Null entries leave that card unchanged.
     */
    private void showConfigItems() {
        try {
            int recommendFlag = 0;
            if (configList==null||configList.size() < 3) {
                return;
            }
            CoinProduct  chooseOne = configList.get(0);
            if(chooseOne!=null){
                recommendFlag = 0;
                if(chooseOne.getIs_recommend()==1){
                    recommendFlag=1;
                }
                chooseOneTag.setVisibility(recommendFlag!=0 ? View.VISIBLE:View.GONE);
                chooseOneOneText.setText(chooseOne.getTitle());
                chooseOneFourText.setText(chooseOne.getNote());
                chooseOneTwoText.setText("¥" + chooseOne.getRmb());
                chooseOneThreeText.setText("¥ " + chooseOne.getPrice());
                // setFlags replaces every paint flag, which also clears anti-aliasing; that is why
                // setAntiAlias(true) follows.
                chooseOneThreeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                chooseOneThreeText.getPaint().setAntiAlias(true);
            }
           CoinProduct chooseTwo = configList.get(1);
            if(chooseTwo!=null){
                recommendFlag = 0;
                if(chooseTwo.getIs_recommend()==1){
                    recommendFlag=1;
                }
                chooseTwoTag.setVisibility(recommendFlag!=0 ? View.VISIBLE:View.GONE);
                chooseTwoOneText.setText(chooseTwo.getTitle());
                chooseTwoFourText.setText(chooseTwo.getNote());
                chooseTwoTwoText.setText("¥" + chooseTwo.getRmb());
                chooseTwoThreeText.setText("¥ " + chooseTwo.getPrice());
                chooseTwoThreeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                chooseTwoThreeText.getPaint().setAntiAlias(true);
            }
            CoinProduct chooseThree = configList.get(2);
            if(chooseThree!=null){
                recommendFlag = 0;
                if(chooseThree.getIs_recommend()==1){
                    recommendFlag=1;
                }
                // 0 is the value of View.VISIBLE, so this matches the first two cards.
                chooseThreeTag.setVisibility(recommendFlag==0 ? View.GONE:0);
                chooseThreeOneText.setText(chooseThree.getTitle());
                chooseThreeFourText.setText(chooseThree.getNote());
                chooseThreeTwoText.setText("¥" + chooseThree.getRmb());
                chooseThreeThreeText.setText("¥ " + chooseThree.getPrice());
                chooseThreeThreeText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                chooseThreeThreeText.getPaint().setAntiAlias(true);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent event) {
        if(event!=null){
            if (event != null && event.isSuccess()) {
                 //成功后重新获取会员配置
                MainPageManager.getInstance().doGetPayMonthChargeConfig(
                        getActivity(),
                        TAG);
            }
        }
    }



    /**
     * Always sets the login label and the animated resource; the bean argument is not read.
     */
    private void showLoginState(PayMonthUserBean bean) {
        try {
            toPayMonthBtnText.setText("登录");
            toPayMonthGif.setGifResource(R.drawable.bg_zhuan_gif);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            if (toPayMonthGif != null) {

                // Resumes the login animation when the page returns to the foreground.
                toPayMonthGif.playOver();
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }

    }

    /**
     * Pauses the animation. An OutOfMemoryError releases Glide resources, and any other failure is
     * logged.
     */
    public void clearIV() {
        try {
            toPayMonthGif.pause();
        } catch (OutOfMemoryError e) {
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with playOver in onResume.
        clearIV();
    }
    /**
     * Takes a View so it fits the signature Android requires for android:onClick handlers; it
     * shares a fixed title and page through ShareHelper.
     */
    public void onShare(View view) {
        ShareHelper.share(getActivity(), "示例App超多好看的漫画免费看啦！", "", "https://m.comics.example/vip", "");
    }

}
