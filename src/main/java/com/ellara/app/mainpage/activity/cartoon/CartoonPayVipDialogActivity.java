/*
 * Shows a VIP plan purchase screen with three plan cards, a choice between two payment layouts and
 * a pay button. initListener requests the plan config from MainPageManager, and the answer arrives
 * as a VipListResult event. Its handler fills configList, picks the recommended card, styles and
 * labels the cards, shows the price, fills the privilege list and updates the user state. The
 * chosen card sets selectedConfig, and the payment layouts set payByWx; the pay button reads both,
 * or opens login when no user is logged in. Successful ChapterFlagResult and LoginUserEvent events
 * request the config again, so the screen refreshes after a login.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.PayMonthUserBean;
import com.bytedance.bdtracker.CoinProduct;
import com.bytedance.bdtracker.WidgetItem;
import com.bytedance.bdtracker.ChapterFlagResult;
import com.bytedance.bdtracker.VipListResult;
import com.bytedance.bdtracker.VipBonusResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.HalfSecondClickListener;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NotchUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.LoginUserEvent;
import com.bytedance.bdtracker.LoginResultEvent;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarTwoBgActivity;
import com.ellara.app.mainpage.adapter.MainVipListShowStatusAdapter;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartoonPayVipDialogActivity extends StepNoSetBarTwoBgActivity {

    public static final String TAG = "CartoonPayVipDialogActivity";
    ImageView chooseOneIcon;
    ImageView chooseTwoIcon;
    ImageView chooseThreeIcon;

    TextView monthBottomOne;
    TextView monthBottomTwo;
    TextView monthBottomThree;

    TextView monthBottomShowMoney;
    TextView monthBottomOtherMoney;

    TextView wxTitle;
    TextView zfbTitle;

    LinearLayout wxPayLayout;
    LinearLayout zfbPayLayout;
    ImageView wxChooseIcon;
    ImageView zfbChooseIcon;
    LinearLayout monthOneLayout;

    TextView vipContent;//VIP权限内容
    TextView statTitle;//VIP特权
    TextView backText;//返回
    TextView toPayButton;

    RelativeLayout chooseOneLayout;
    RelativeLayout chooseTwoLayout;
    RelativeLayout chooseThreeLayout;
    TextView chooseOneTitle, chooseOnePrice, chooseOneRmb, chooseOneNote;
    TextView chooseTwoTitle, chooseTwoPrice, chooseTwoRmb, chooseTwoNote;
    TextView chooseThreeTitle, chooseThreePrice, chooseThreeRmb, chooseThreeNote;
    /**
     * Set only by showSelectedPrice, so it stays null until a successful load gives at least three
     * configs. The pay button needs it to be non-null.
     */
    CoinProduct selectedConfig;
    String comicId;
    RecyclerView vipShowRecycler;
    MainVipListShowStatusAdapter vipShowAdapter;

    /**
     * Cleared and refilled on each successful VipListResult. The card binding and the price
     * display use it only when it holds at least three entries.
     */
    List<CoinProduct> configList = new LinkedList<>();
    PayMonthUserBean currentUser = null;
    WidgetItem vipStatus = null;
    /**
     * Starts true to match the first payment layout, whose icon the pay-layout listeners treat as
     * the one chosen. It is passed as the last argument when the paying dialog is opened.
     */
    boolean payByWx = true;
    /**
     * Time of the last accepted pay tap, from DateTimeUtils.getNowSecondNumberTwo. Zero means no
     * tap has been accepted yet.
     */
    long lastPayClickTime = 0;
    /**
     * Reset on each config load and used as the initial selection after it.
     */
    int recommendIndex = 0;
    /**
     * Set only by showUserState. A false value sends pay taps to the login screen.
     */
    boolean loggedIn = false;

    /**
     * The base adaptation setting is cleared only when CommonUtils.savewOrhStatus(false) returns true.
     */
    @Override
    public void noShiPei() {
        super.noShiPei();
        if (CommonUtils.savewOrhStatus(false)) {
            setShiPei(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sliding is turned off before super.onCreate runs.
        setEnableSliding(false);
        super.onCreate(savedInstanceState);

        try {
            // The window goes full screen only when neither notch check reports a notch. If a
            // check throws, the exception is logged and the window flags are left unchanged.
            if ((!NotchUtils.hasNotchXMScreen(this)) && !NotchUtils.hasNotchInScreen(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
       fullScreen(getActivity());
        // Registration lets the @Subscribe handlers below receive events. free() undoes it.
        EventBusHelper.register(this);
    }

    @Override
    protected void initInflater() {
        setContentView(R.layout.dialog_cartoon_pay_vip_list);
    }


    @Override
    public void closeOpration() {
        // The event comes from ChapterFlagResult.pullSuccess with -1, true and this class name,
        // and it is posted before the base close runs. This class also subscribes to
        // ChapterFlagResult, so a listener of that type sees it.
        EventBusHelper.post(ChapterFlagResult.pullSuccess(-1, true, "CartoonPayVipDialogActivity"));
        super.closeOpration();
        // The 0 enter animation means no animation for the screen that appears next. This screen
        // slides out toward the bottom.
        overridePendingTransition(0,
                R.anim.slide_out_bottom);
    }

    @Override
    public void onBack(View view) {
        closeOpration();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through closeOpration, so the close event and the
        // slide-out animation happen as they do for the back view. Other keys go to the base
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeOpration();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void initData() {

        // Binds every view that the listeners and event handlers use later. initListener reads
        // vipShowRecycler, so this binding has to happen before it.
        vipContent = (TextView) this.generateFindViewById(R.id.tv_show_vip_content);
        CommonUtils.setTextViewSize(vipContent);
        statTitle = (TextView) this.generateFindViewById(R.id.tv_show_stat_title);
        CommonUtils.setTextViewSize(statTitle);
        backText = (TextView) this.generateFindViewById(R.id.tv_back);
        monthOneLayout = (LinearLayout) this.generateFindViewById(R.id.ll_month_one);

        chooseOneIcon = (ImageView) this.generateFindViewById(R.id.iv_choose_one_tj);
        chooseTwoIcon = (ImageView) this.generateFindViewById(R.id.iv_choose_two_tj);
        chooseThreeIcon = (ImageView) this.generateFindViewById(R.id.iv_choose_three_tj);


        wxPayLayout = (LinearLayout) this.generateFindViewById(R.id.ll_wx_pay);
        zfbPayLayout = (LinearLayout) this.generateFindViewById(R.id.ll_zfb_pay);
        zfbChooseIcon = (ImageView) this.generateFindViewById(R.id.iv_zfb_choose);
        wxChooseIcon = (ImageView) this.generateFindViewById(R.id.iv_wx_choose);

        wxTitle = (TextView) this.generateFindViewById(R.id.tv_wx_title);
        zfbTitle = (TextView) this.generateFindViewById(R.id.tv_zfb_title);
        monthBottomOne = (TextView) this.generateFindViewById(R.id.tv_month_bottom_one);
        monthBottomTwo = (TextView) this.generateFindViewById(R.id.tv_month_bottom_two);
        monthBottomThree = (TextView) this.generateFindViewById(R.id.tv_month_bottom_three);
        monthBottomShowMoney = (TextView) this.generateFindViewById(R.id.tv_month_bottom_show_money);
        monthBottomOtherMoney = (TextView) this.generateFindViewById(R.id.tv_month_bottom_other_money);
        CommonUtils.setTextViewSize(wxTitle);
        CommonUtils.setTextViewSize(zfbTitle);
        CommonUtils.setTextViewSize(monthBottomOne);
        CommonUtils.setTextViewSize(monthBottomTwo);
        CommonUtils.setTextViewSize(monthBottomThree);
        CommonUtils.setTextViewSize(monthBottomShowMoney);
        CommonUtils.setTextViewSize(monthBottomOtherMoney);
        toPayButton = (TextView) this.generateFindViewById(R.id.tv_to_pay);
        CommonUtils.setTextViewSize(toPayButton);

        chooseOneLayout = (RelativeLayout) this.generateFindViewById(R.id.ll_choose_one);
        chooseOneTitle = (TextView) this.generateFindViewById(R.id.tv_ll_choose_one_one);
        chooseOneRmb = (TextView) this.generateFindViewById(R.id.tv_ll_choose_one_two);
        chooseOnePrice = (TextView) this.generateFindViewById(R.id.tv_ll_choose_one_three);
        chooseOneNote = (TextView) this.generateFindViewById(R.id.tv_ll_choose_one_four);
        CommonUtils.setTextViewSize(chooseOneNote);
        CommonUtils.setTextViewSize(chooseOneTitle);


        chooseTwoLayout = (RelativeLayout) this.generateFindViewById(R.id.ll_choose_two);
        chooseTwoTitle = (TextView) this.generateFindViewById(R.id.tv_ll_choose_two_one);
        chooseTwoRmb = (TextView) this.generateFindViewById(R.id.tv_ll_choose_two_two);
        chooseTwoPrice = (TextView) this.generateFindViewById(R.id.tv_ll_choose_two_three);
        chooseTwoNote = (TextView) this.generateFindViewById(R.id.tv_ll_choose_two_four);
        CommonUtils.setTextViewSize(chooseTwoNote);
        CommonUtils.setTextViewSize(chooseTwoTitle);

        chooseThreeLayout = (RelativeLayout) this.generateFindViewById(R.id.ll_choose_three);
        chooseThreeTitle = (TextView) this.generateFindViewById(R.id.tv_ll_choose_three_one);
        chooseThreeRmb = (TextView) this.generateFindViewById(R.id.tv_ll_choose_three_two);
        chooseThreePrice = (TextView) this.generateFindViewById(R.id.tv_ll_choose_three_three);
        chooseThreeNote = (TextView) this.generateFindViewById(R.id.tv_ll_choose_three_four);
        CommonUtils.setTextViewSize(chooseThreeNote);
        CommonUtils.setTextViewSize(chooseThreeTitle);


        vipShowRecycler = (RecyclerView) this.generateFindViewById(R.id.recycler_vip_show_stat);
        // Turns off the over-scroll glow on the horizontal privilege list.
        vipShowRecycler.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent commonResultEvent) {
        // The loading view is hidden for any event, even a null one. The event message is shown
        // only when the event is non-null.
        hideLoading();
        if (commonResultEvent != null) {
            showMsg(commonResultEvent.getMessage());
            if (null != commonResultEvent) {
                commonResultEvent.isSuccess();
            }
        }
    }



    /**
     * Exactly one card gets the selected style. Index 0 selects the first card and 1 the second.
     * Any other value, including a negative one, selects the third, so callers pass 0, 1 or 2.
     */
    private void selectChooseItem(int index) {
        if (index == 0) {
            setChooseOneStyle(true);
            setChooseTwoStyle(false);
            setChooseThreeStyle(false);
        } else if (index == 1) {
            setChooseOneStyle(false);
            setChooseTwoStyle(true);
            setChooseThreeStyle(false);
        } else {
            setChooseOneStyle(false);
            setChooseTwoStyle(false);
            setChooseThreeStyle(true);
        }
    }

    /**
     * A selected card gets the second background drawable and bg_e89b00 on all four texts. An
     * unselected card gets the first drawable, with bg_333333 for the title and bg_9b9b9b for the
     * original price and the note. The current price keeps bg_e89b00 either way. If a resource is
     * missing, the error is logged and the remaining views in this card keep their old style.
     */
    private void setChooseOneStyle(boolean choose) {
        try {
        chooseOneLayout.setBackgroundResource(choose ? R.drawable.btn_choose_vip_bg_two_dialog : R.drawable.btn_choose_vip_bg_one_dialog);
        chooseOneTitle.setTextColor(choose ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_333333));
        chooseOneRmb.setTextColor(choose ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_e89b00));
        chooseOnePrice.setTextColor(choose ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_9b9b9b));
        chooseOneNote.setTextColor(choose ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_9b9b9b));
        }catch (Resources.NotFoundException ex){
            CommonUtils.getException(ex);
        }
    }

    /**
     * Applies the same styles as setChooseOneStyle to the second card.
     */
    private void setChooseTwoStyle(boolean choose) {
        try {
            chooseTwoLayout.setBackgroundResource(choose ? R.drawable.btn_choose_vip_bg_two_dialog : R.drawable.btn_choose_vip_bg_one_dialog);
            chooseTwoTitle.setTextColor(choose ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_333333));
            chooseTwoRmb.setTextColor(choose ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_e89b00));
            chooseTwoPrice.setTextColor(choose ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_9b9b9b));
            chooseTwoNote.setTextColor(choose ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_9b9b9b));
        }catch (Resources.NotFoundException ex){
            CommonUtils.getException(ex);
        }
    }

    /**
     * Applies the same styles as setChooseOneStyle to the third card.
     */
    private void setChooseThreeStyle(boolean choose) {
        try {
            chooseThreeLayout.setBackgroundResource(choose ? R.drawable.btn_choose_vip_bg_two_dialog : R.drawable.btn_choose_vip_bg_one_dialog);
            chooseThreeTitle.setTextColor(choose ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_333333));
            chooseThreeRmb.setTextColor(choose ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_e89b00));
            chooseThreePrice.setTextColor(choose ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_9b9b9b));
            chooseThreeNote.setTextColor(choose ? getActivity().getResources().getColor(R.color.bg_e89b00) : getActivity().getResources().getColor(R.color.bg_9b9b9b));
        }catch (Resources.NotFoundException ex){
            CommonUtils.getException(ex);
        }
    }

    @Override
    protected void initListener() {

        // The privilege list scrolls horizontally.
        LinearLayoutManager linearLayoutManagerShowStat = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        vipShowRecycler.setLayoutManager(linearLayoutManagerShowStat);
        // The adapter starts with no data. The VipListResult handler fills it through
        // updateWithClear.
        vipShowAdapter = new MainVipListShowStatusAdapter(getActivity(), null, R.layout.item_main_vip_list_status_show, false);
        vipShowRecycler.setAdapter(vipShowAdapter);
        // The comic id may be null when the extra is absent. It is passed unchanged to the paying
        // dialog.
        comicId = getIntent().getStringExtra("to_pay_month_comicid");
        // The result comes back through the VipListResult event handler, which fills the choices, the
        // privileges and the user state.
        MainPageManager.getInstance().doGetPayMonthChargeConfig(getActivity(), TAG);

    }



    @Override
    protected void initTitle() {

        // Opens the VIP service agreement screen. HalfSecondClickListener handles the clicks here
        // and on the pay button.
        monthOneLayout.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                CommonUtils.toVIPServiceAgreementActivity(getActivity());
            }

        });

        zfbPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Switches to the second payment method and swaps the two choice icons, so
                    // only the chosen layout shows the selected icon. If image loading fails, the
                    // error is logged after payByWx has already been changed.
                    payByWx = false;
                    ImageLoader.with(getActivity()).load(R.drawable.btn_month_no_choose).into(wxChooseIcon);
                    ImageLoader.with(getActivity()).load(R.drawable.btn_month_choose).into(zfbChooseIcon);

                } catch (Exception ex) {
                    CommonUtils.getException(ex);
                }
            }
        });

        wxPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Switches back to the first payment method and restores its selected icon.
                    payByWx = true;
                    ImageLoader.with(getActivity()).load(R.drawable.btn_month_choose).into(wxChooseIcon);
                    ImageLoader.with(getActivity()).load(R.drawable.btn_month_no_choose).into(zfbChooseIcon);

                } catch (Exception ex) {
                    CommonUtils.getException(ex);
                }
            }
        });

        toPayButton.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Both a logged-in user and a selected config are needed to pay. If either is
                // missing, the login screen opens, even for a logged-in user whose config has not
                // loaded yet.
                if (loggedIn && selectedConfig != null) {
                    long currentTime = DateTimeUtils.getNowSecondNumberTwo();
                    // A zero lastPayClickTime means no tap has been accepted yet. After that, a
                    // tap is accepted only when at least 1500 units of DateTimeUtils.getNowSecondNumberTwo
                    // have passed. For example, after a tap at 10000, a tap at 11000 is ignored
                    // and one at 11500 goes through.
                    if (lastPayClickTime == 0 || (currentTime - 1500l >= lastPayClickTime)) {
                        // The time is read again here rather than reusing currentTime. The next
                        // tap is measured from this value.
                        lastPayClickTime = DateTimeUtils.getNowSecondNumberTwo();
                        // Passes the selected plan, the comic id, true and the chosen payment
                        // method to the paying dialog.
                        CommonUtils.toPayingMonthDialogActivity(getActivity(), selectedConfig, comicId, true, payByWx);

                    }
                } else {
                    CommonUtils.toLoginActivity(getActivity());
                }
            }

        });

        chooseOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card first restyles all three cards and then updates selectedConfig and the
                // price texts for its index.
                selectChooseItem(0);
                showSelectedPrice(0);
            }
        });


        chooseTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChooseItem(1);
                showSelectedPrice(1);
            }
        });

        chooseThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChooseItem(2);
                showSelectedPrice(2);
            }
        });


    }

    @Override
    public void free() {
        // Stops event delivery to this instance and clears Glide resources.
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under memory pressure the screen closes through the normal path, so the close event and
        // the exit animation still happen.
        closeOpration();
    }

    @Override
    protected void handleMessage2(Message msg) {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipListResult vipListResult) {
        if (vipListResult != null){
            try {
            // The message is shown for every non-null result, whether it succeeded or failed.
            showMsg(vipListResult.getMessage());
            if (vipListResult != null) {
                if (vipListResult.isSuccess()) {
                    configList.clear();
                    // If getConfig returns null, addAll throws. The outer catch logs it,
                    // configList stays empty after the clear, and the rest of the screen is not
                    // updated.
                    List<CoinProduct> config = vipListResult.getVipAllListBean().getConfig();
                    configList.addAll(config);
                        recommendIndex = 0;
                        if (config != null && config.size() > 0) {
                            // Picks the first of the three shown configs marked as recommended.
                            // If none of them is marked, recommendIndex stays 0.
                            for (int i = 0; i < config.size() && i < 3; i++) {
                                if (config.get(i) != null && config.get(i).getIs_recommend() == 1) {
                                    recommendIndex = i;
                                    break;
                                }
                            }
                        }
                        // Restyles, rebinds and reprices from recommendIndex. For example, with
                        // recommend flags 0, 1 and 1, index 1 is chosen and the second card starts
                        // selected. With fewer than three configs, selectChooseItem still
                        // highlights the first card, but bindSlidingLayout and showSelectedPrice
                        // change nothing.
                        selectChooseItem(recommendIndex);
                        bindSlidingLayout();
                        showSelectedPrice(recommendIndex);

                    // Replaces the privilege list and scrolls back to its first item, so a reload
                    // does not keep an old scroll offset.
                    vipShowAdapter.updateWithClear(vipListResult.getVipAllListBean().getPrivilege());
                    vipShowAdapter.notifyDataSetChanged();
                    vipShowRecycler.scrollToPosition(0);

                        // Refreshing the user state after a reload is what sets loggedIn to true
                        // once a login has happened elsewhere.
                        currentUser = vipListResult.getVipAllListBean().getUser();
                        showUserState(currentUser);
                    }
            }
            }catch (Exception e){
                CommonUtils.getException(e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterFlagResult chapterListChange) {
        if (chapterListChange != null) {
             if (null != chapterListChange) {
                if (chapterListChange.isSuccess()) {
                    // A successful chapter flag event reloads the config, which refreshes the
                    // cards and the user state.
                    MainPageManager.getInstance().doGetPayMonthChargeConfig(getActivity(), TAG);
                }
            }
        }

    }

    /**
     * A user counts as logged in when the bean is non-null and its guest flag is not "1".
     * Logged-in VIP users see the renewal label. Everyone else, guests included, sees the open-now
     * label.
     */
    private void showUserState(PayMonthUserBean currentUser) {
        try {
            if (currentUser != null && !"1".equals(currentUser.getIs_guest())) {
                loggedIn = true;
                if (currentUser.isIs_vip()) {
                    toPayButton.setText("立即续费");
                } else {
                    toPayButton.setText("立即开通");
                }
            } else {
                toPayButton.setText("立即开通");
                loggedIn = false;
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    private void showSelectedPrice(int index) {
        try {
            // Does nothing until at least three configs have loaded, so the index can always be 0
            // to 2 here.
            if (configList != null && configList.size() >= 3) {
                selectedConfig = configList.get(index);
                if (selectedConfig != null) {
                    // Shows the selling amount (rmb) directly. The second text shows price minus
                    // rmb, both parsed as doubles.
                    monthBottomShowMoney.setText("" + selectedConfig.getRmb());
                    Double priceO = Double.parseDouble(selectedConfig.getPrice());
                    Double priceS = Double.parseDouble(selectedConfig.getRmb());
                    double showDouble = priceO - priceS;
                    int nu = (int) showDouble;
                    // A whole difference is shown without a decimal part. For example, price "30"
                    // and rmb "18" give 12.0, which shows as "12", while rmb "18.5" gives 11.5,
                    // which shows as "11.5". A value that does not parse throws, and the catch
                    // logs it after selectedConfig and the first text have already been updated.
                    if (showDouble == nu) {
                        monthBottomOtherMoney.setText("" + nu);
                    } else {
                        monthBottomOtherMoney.setText("" + showDouble);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }

    }

    private void bindSlidingLayout() {
        try {
            // Binds only when three configs exist. A null entry leaves that card's views as they
            // were.
            if (this.configList != null && this.configList.size() >= 3) {
                CoinProduct one = this.configList.get(0);
                if (one != null) {
                    boolean isTJ = one.getIs_recommend() == 1 ? true : false;
                    // The recommend icon shows only when is_recommend is 1.
                    chooseOneIcon.setVisibility(isTJ ? View.VISIBLE : View.GONE);
                    chooseOneTitle.setText(one.getTitle());
                    chooseOneNote.setText(one.getNote());
                    // rmb is shown as the current price. price is shown with a strike-through as
                    // the original price.
                    chooseOneRmb.setText("¥" + one.getRmb());
                    chooseOnePrice.setText("¥ " + one.getPrice());
                    // setFlags replaces all paint flags with the strike-through flag, so
                    // anti-aliasing is switched back on on the next line.
                    chooseOnePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    chooseOnePrice.getPaint().setAntiAlias(true);
                }

                CoinProduct two = this.configList.get(1);
                if (two != null) {
                    boolean isTJ = two.getIs_recommend() == 1 ? true : false;
                    chooseTwoIcon.setVisibility(isTJ ? View.VISIBLE : View.GONE);
                    chooseTwoTitle.setText(two.getTitle());
                    chooseTwoNote.setText(two.getNote());
                    chooseTwoRmb.setText("¥" + two.getRmb());
                    chooseTwoPrice.setText("¥ " + two.getPrice());
                    chooseTwoPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    chooseTwoPrice.getPaint().setAntiAlias(true);
                }

                CoinProduct three = this.configList.get(2);
                if (three != null) {
                    boolean isTJ = three.getIs_recommend() == 1 ? true : false;
                    chooseThreeIcon.setVisibility(isTJ ? View.VISIBLE : View.GONE);
                    chooseThreeTitle.setText(three.getTitle());
                    chooseThreeNote.setText(three.getNote());
                    chooseThreeRmb.setText("¥" + three.getRmb());
                    chooseThreePrice.setText("¥ " + three.getPrice());
                    chooseThreePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    chooseThreePrice.getPaint().setAntiAlias(true);
                }
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent loginUserEvent) {
        if (loginUserEvent != null){
            if (null != loginUserEvent){
                if (loginUserEvent.isSuccess()){
                    // A successful login reloads the config, so showUserState can set loggedIn and
                    // the button label for the new user.
                    MainPageManager.getInstance().doGetPayMonthChargeConfig(getActivity(), TAG);
                }
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipBonusResult vipBonusResult) {

    }
    /**
     * Loads the image through the three-argument getBitmap with RGB_565 decoding, fitCenter and a
     * RESOURCE disk cache. Exceptions are logged. An OutOfMemoryError is an Error, not an
     * Exception, so the outer catch is needed to stop it, and the image is left unloaded.
     */
    public void getBitmap(ImageView imageView, String path, boolean isCover) {
        try {
            try {
                getBitmap(imageView, path, new RequestOptions().format(DecodeFormat.PREFER_RGB_565).fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        } catch (OutOfMemoryError error) {
            // out of memory: skip loading the image
        }


    }
}
