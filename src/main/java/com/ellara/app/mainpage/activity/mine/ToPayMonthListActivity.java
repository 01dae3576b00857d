/*
 * Shows a VIP membership page: one ListView whose inflated header holds the user's status, a
 * horizontal row of VIP bags, a privilege row tracked by a SeekBar, and a grid of avatar frame
 * widgets, while the list rows show comic sections. initViews finds the views and inflates the
 * header. initData, which depends on those views, wires the adapters, attaches the header and
 * requests the page with TAG as its name. Replies arrive as EventBus events on the main thread and
 * fill the shared lists and adapters. Widget taps and bag claims send further requests, and their
 * replies update the same state.
 */
package com.ellara.app.mainpage.activity.mine;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.bdtracker.PayMonthUserBean;
import com.bytedance.bdtracker.VipBag;
import com.bytedance.bdtracker.ComicSection;
import com.bytedance.bdtracker.ComicHomeResult;
import com.bytedance.bdtracker.WidgetItem;
import com.bytedance.bdtracker.ChapterFlagResult;
import com.bytedance.bdtracker.VipBonusResult;
import com.bytedance.bdtracker.ResultWithId;
import com.bytedance.bdtracker.HalfSecondClickListener;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.ShareHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.NotchUtils;
import com.bytedance.bdtracker.LoginUserEvent;
import com.bytedance.bdtracker.LoginResultEvent;
import com.bytedance.bdtracker.PayMonthAdapter;
import com.bytedance.bdtracker.VipPhotoAdapter;
import com.ellara.app.R;
import com.ellara.app.base.BaseRecyclerViewAdapter;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.adapter.MainVipListShowHeaderAdapter;
import com.ellara.app.mainpage.adapter.MainVipListShowStatusAdapter;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.publicviews.GifImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The VIP bag adapter reports taps back through onItemClickListner, because this activity
 * registers itself as that adapter's listener.
 */
public class ToPayMonthListActivity extends StepNoSetBarBgActivity implements BaseRecyclerViewAdapter.ItemClickListener {
    /**
     * Sent as the request name with page and claim requests. The VipBonusResult and ResultWithId
     * handlers drop any event whose name differs from it.
     */
    public static final String TAG = "ToPayMonthListActivity";
    TextView toPayMonthBtnText, backView, toPayText, payMonthNameText, payMonthContentText, payMonthDayText, showDayNumberText;
    RelativeLayout headImageLayout, titleLayout;
    ImageView headImage, headBgImage, headIsVipImage;
    /**
     * Read from the launching intent and passed unchanged to every route into the pay screen. It
     * is null when the extra is absent.
     */
    String comicId;
    GifImageView toPayMonthBtnGif;
    PayMonthAdapter payMonthAdapter;
    RecyclerView vipRecyclerView, vipShowStatusRecyclerView;
    SeekBar seekBar;
    ListView payMonthListView;
    private View headerView;
    /**
     * Rebuilt from scratch on each page result. The temporary free section comes first, then the
     * free section, then the other sections.
     */
    private List<ComicSection> freeComicList = new ArrayList<>();
    /**
     * The header adapter receives this same list instance. The claim handlers read entries from it
     * by adapter position.
     */
    private List<VipBag> vipBagList = new ArrayList<>();
    private List<WidgetItem> widgetList = new ArrayList<>();
    MainVipListShowHeaderAdapter vipHeaderAdapter;
    MainVipListShowStatusAdapter vipStatusAdapter;


    ComicHomeResult vipListAllBean;
    GridView vipPhotoGridView;
    VipPhotoAdapter vipPhotoAdapter;

    /**
     * chosenWidget is the frame currently applied to the user. selectedWidget is the choice that
     * has been posted but not yet confirmed. A successful LoginResultEvent copies selectedWidget
     * into chosenWidget, so tapping the applied frame again results in chosenWidget becoming null.
     */
    WidgetItem chosenWidget = null, selectedWidget = null;

    /**
     * Frame grid taps. They post the new widget id and wait for the LoginResultEvent reply before
     * the grid and the avatar frame change.
     */
    VipPhotoAdapter.VipPhotoListener widgetClickListener = new VipPhotoAdapter.VipPhotoListener() {
        @Override
        public void Click(WidgetItem ItemBean) {
            // Only a loaded VIP user may change frames. Guests and non-VIP users only get the
            // prompt to open VIP first.
            if (mainPayMonthUser != null && mainPayMonthUser.isIs_vip()) {
                if (ItemBean != null) {
                    Map<String, String> params = new HashMap<>();

                    // Tapping the applied frame turns it off. For example, with chosen id 5,
                    // tapping id 5 sends widget "0" and clears the pending choice, while tapping
                    // id 7 sends "7" and holds item 7 as pending.
                    if (chosenWidget != null && ItemBean.getId() == chosenWidget.getId()) {
                        selectedWidget = null;
                        params.put("widget", "0");
                    } else {
                        selectedWidget = ItemBean;
                        params.put("widget", selectedWidget.getId() + "");
                    }

                    // Passes null as the second argument and sends only the widget parameter. The
                    // result comes back as a LoginResultEvent.
                    LoginPageManager.getInstance().doPostPhoto(getActivity(), null, params);
                }
            } else {
                showMsg("请先开通VIP");
            }
        }
    };
    /**
     * Comic row taps open the more-list screen for that section's recommend id and name, with a
     * fixed mode argument of 3.
     */
    PayMonthAdapter.PayMonthClickListener comicClickListener = new PayMonthAdapter.PayMonthClickListener() {
        @Override
        public void Click(ComicSection comicSectionBean) {
            if (comicSectionBean != null)
                CommonUtils.toMainMoreListActivity(getActivity(), comicSectionBean.getRecommendid() + "", comicSectionBean.getName(), 3);
        }
    };
    /**
     * Stays null until the first page result arrives. A null value is treated as not VIP in the
     * widget listener.
     */
    PayMonthUserBean mainPayMonthUser = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered here (before initData asks for the page) and unregistered in free. Event
        // handlers run on the main thread and touch views directly.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_to_pay_month_list);
        initStatusBar();
    }

    /**
     * Runs only when neither notch check reports a notch and the device is on KitKat or later. It
     * makes the status bar translucent, lays a black strip of the system status bar height over
     * it, and lets the content root pad itself below the bar.
     */
    public void initStatusBar() {
        try {
            //---- 状态栏处理 start---------
            if (!NotchUtils.hasNotchXMScreen(this) && !NotchUtils.hasNotchInScreen(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // When the dimension is missing, getIdentifier returns 0, and
                    // getDimensionPixelSize then throws the NotFoundException caught below.
                    int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int height = getResources().getDimensionPixelSize(resId);
                    View statusBarView = new View(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            height);
                    statusBarView.setLayoutParams(lp);
                    statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                    ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                    decorView.addView(statusBarView);
                    // The first child of the content frame is the root of
                    // activity_to_pay_month_list. fitsSystemWindows on that root keeps the page
                    // from drawing under the strip.
                    ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                    rootView.setFitsSystemWindows(true);
                    rootView.setClipToPadding(true);
                }
            }
            //---- 状态栏处理 end---------
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initViews() {

        // Views from the activity layout are found directly. Header views are found on headerView
        // instead, because the header is inflated on its own and only joins the list in
        // resetHeaderView.
        backView = (TextView) generateFindViewById(R.id.back);
        titleLayout = (RelativeLayout) generateFindViewById(R.id.rl_title);
        toPayText = (TextView) generateFindViewById(R.id.tv_to_pay);
        CommonUtils.setTextViewSize(toPayText);
        showDayNumberText = (TextView) generateFindViewById(R.id.tv_show_day_number);
        payMonthListView = (ListView) generateFindViewById(R.id.lv_pay_month);

        payMonthListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        payMonthListView.setVerticalScrollBarEnabled(false);
        payMonthListView.setFastScrollEnabled(false);

        // The inflate call passes no parent, so the ListView alone decides the header's layout
        // once it is added as a header view.
        headerView = View.inflate(this.getActivity(), R.layout.main_pay_month_list_header, null);
        headImage = (ImageView) headerView.findViewById(R.id.iv_head);
        headBgImage = (ImageView) headerView.findViewById(R.id.iv_head_bg);
        headIsVipImage = (ImageView) headerView.findViewById(R.id.iv_head_is_vip);
        payMonthNameText = (TextView) headerView.findViewById(R.id.tv_pay_month_name);
        toPayMonthBtnGif = (GifImageView) headerView.findViewById(R.id.gif_iv_to_pay_month_btn);
        payMonthContentText = (TextView) headerView.findViewById(R.id.tv_pay_month_content);
        payMonthDayText = (TextView) headerView.findViewById(R.id.tv_pay_month_day);
        toPayMonthBtnText = (TextView) headerView.findViewById(R.id.tv_to_pay_month_btn);

        // Sets the button to its non-VIP text and starts its animation before any data has
        // arrived.
        updatePayButton(null);
        setTitle("VIP中心");

        vipRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_vip_view);
        vipRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        vipShowStatusRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_vip_show_stat);
        vipShowStatusRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        vipPhotoGridView = (GridView) headerView.findViewById(R.id.gv_vip_photo);
        vipPhotoGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        vipPhotoGridView.setVerticalScrollBarEnabled(false);
        vipPhotoGridView.setFastScrollEnabled(false);

        headImageLayout = (RelativeLayout) headerView.findViewById(R.id.rl_iv_head);

        seekBar = (SeekBar) headerView.findViewById(R.id.slide_indicator_point);
        // Removing padding and thumb offset lets progress 0 and progress max sit at the bar's two
        // edges, matching the row's scroll ends.
        seekBar.setPadding(0, 0, 0, 0);
        seekBar.setThumbOffset(0);

    }

    @Override
    protected void initData() {

        // The frame grid starts empty. The page result later fills it through reLoad.
        vipPhotoAdapter = new VipPhotoAdapter(getActivity());
        vipPhotoAdapter.setItemListner(widgetClickListener);
        vipPhotoGridView.setAdapter(vipPhotoAdapter);

        comicId = getIntent().getStringExtra("to_pay_month_comicid");

        LinearLayoutManager mRecyclerViewLinearLayoutManager = new LinearLayoutManager(this.getActivity(), RecyclerView.HORIZONTAL, false);
        vipRecyclerView.setLayoutManager(mRecyclerViewLinearLayoutManager);

        // The adapter receives vipBagList itself, and this activity takes its taps through
        // onItemClickListner.
        vipHeaderAdapter = new MainVipListShowHeaderAdapter(getActivity(), vipBagList, R.layout.item_main_vip_list_header);
        vipHeaderAdapter.setOnItemClickListner(this);
        vipRecyclerView.setAdapter(vipHeaderAdapter);

        LinearLayoutManager mRecyclerViewLinearLayoutManager1 = new LinearLayoutManager(this.getActivity(), RecyclerView.HORIZONTAL, false);
        vipShowStatusRecyclerView.setLayoutManager(mRecyclerViewLinearLayoutManager1);

        // Starts with no data. Privileges arrive with the page result through updateWithClear.
        vipStatusAdapter = new MainVipListShowStatusAdapter(getActivity(), null, R.layout.item_main_vip_list_status_show);
        vipShowStatusRecyclerView.setAdapter(vipStatusAdapter);

        // ListView headers must be added before an adapter is set on older Android. This call
        // therefore precedes setAdapter below, and resetHeaderView first clears any adapter.
        resetHeaderView();

        payMonthAdapter = new PayMonthAdapter(getActivity(), getActivity());
        payMonthAdapter.setItemListner(comicClickListener);
        payMonthListView.setAdapter(payMonthAdapter);

        // Opens the loading state before the request. Each result handler closes it again.
        showOprationDialog("");
        MainPageManager.getInstance().doGetPayMonthList(getActivity(), false, 0, TAG);
    }


    /**
     * Handles the reply to the widget post. It is not filtered by TAG, so any LoginResultEvent
     * closes loading and shows its message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent resultevent) {
        closeLoading();/** 关闭loading */
        if (resultevent != null) {
            showMsg(resultevent.getMessage());
            if (resultevent != null && resultevent.isSuccess()) {
                LoginUserBean loginBean = resultevent.getLoginUserBean();
                if (loginBean != null) {
                    // Confirms the pending choice only after the server accepts it. A failed post
                    // leaves chosenWidget untouched.
                    chosenWidget = selectedWidget;

                    // Refreshes the grid and the avatar frame from the returned user's current
                    // widget and frame URL.
                    vipPhotoAdapter.refresh(loginBean.getVip_widget());
                    updateHeadImage(loginBean.getVip_widgeturl());
                }
            }
        }
    }

    @Override
    protected void initListeners() {

        // The animated header button opens the pay screen for comicId, the same target as onAction
        // and bag entries marked gotobuy.
        toPayMonthBtnGif.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                CommonUtils.toShowMainPayMonthActivity(getActivity(), comicId);
            }
        });

        // Keeps the SeekBar in step with the privilege row's horizontal position.
        vipShowStatusRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    if (vipShowStatusRecyclerView != null&&seekBar!=null) {
                        int extent = vipShowStatusRecyclerView.computeHorizontalScrollExtent();//滑动的宽或者高
                        int hRange = vipShowStatusRecyclerView.computeHorizontalScrollRange();//总的宽或者高
                        int hOffset = vipShowStatusRecyclerView.computeHorizontalScrollOffset();
                        // The maximum is the distance the row can scroll. For example, range 1500
                        // and extent 1000 give a maximum of 500.
                        seekBar.setMax(hRange - extent);

                        // RecyclerView reports dx 0 after a layout pass, and the bar resets to the
                        // start then. Any real scroll sets progress to the current offset, so
                        // offset 250 out of a maximum of 500 puts the thumb halfway.
                        if (dx == 0) {
                            seekBar.setProgress(0);
                        } else if (dx > 0) {
                            seekBar.setProgress(hOffset);
                        } else if (dx < 0) {
                            seekBar.setProgress(hOffset);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Unregisters from EventBus so that events stop reaching this instance, then drops the list
     * adapter reference and clears loaded images.
     */
    @Override
    public void free() {
        EventBusHelper.unregister(this);
        if (payMonthAdapter != null) {
            payMonthAdapter = null;
        }
        clearGlide();
    }

    /**
     * Handles the page result. A failed result with code 401 stops here, but a failure with any
     * other code still goes on to read the payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipBonusResult vipBonusEvent) {
        try {
            closeLoading();
            if (vipBonusEvent == null) {
                return;
            }
            if (!TAG.equals(vipBonusEvent.getNameStr())) {
                return;
            }
            if (!vipBonusEvent.isSuccess()) {
                if (vipBonusEvent.getCode() == 401) {
                    return;
                }
            }


            // A null payload leaves every view as it was. Each exception in the steps below is
            // caught at the end, and steps not yet reached are skipped.
            vipListAllBean = vipBonusEvent.getVipListAllBean();

            if (vipListAllBean != null) {


                //订阅
                vipHeaderAdapter.updateWithClear(vipListAllBean.getVipBag());
                vipHeaderAdapter.notifyDataSetChanged();
                vipRecyclerView.scrollToPosition(0);

                //免费
                freeComicList.clear();

                ComicSection tmpFree = vipListAllBean.getTmpFreeComic();
                if (tmpFree != null) {
                    // The flags set here tell the list adapter which badge to draw on the two
                    // leading sections.
                    tmpFree.setShowTmpFree(true);
                    freeComicList.add(tmpFree);
                }
                ComicSection freeComic = vipListAllBean.getFreeComic();
                if (freeComic != null) {
                    freeComic.setShowFree(true);
                    freeComicList.add(freeComic);
                }
                // A null list of other comics throws here. The catch then skips the list reload
                // and every later step.
                freeComicList.addAll(vipListAllBean.getOtherComic());
                payMonthAdapter.reLoad(freeComicList);
                payMonthAdapter.notifyDataSetChanged();


                //lv_head头布局
                mainPayMonthUser = vipBonusEvent.getMainPayMonthUserBean();
                // Fills the header for guest, VIP or non-VIP state before the frame grid is built,
                // so that mainPayMonthUser is current for the check below.
                updateUserInfo(mainPayMonthUser);
                showDayNumberText.setText("开通即享作品" + vipBonusEvent.getBonus());

                //静态图片墙
                widgetList.clear();
                widgetList.addAll(vipListAllBean.getWidget());
                if (widgetList != null && widgetList.size() > 0) {

                    // Only a VIP user's current frame is marked. The first item whose id equals
                    // the user's vip_widget becomes chosen, so vip_widget 3 marks the item with id
                    // 3.
                    if (mainPayMonthUser != null && mainPayMonthUser.isIs_vip()) {
                        for (int i = 0; i < widgetList.size(); i++) {
                            WidgetItem item = widgetList.get(i);
                            if (mainPayMonthUser.getVip_widget() == item.getId()) {
                                item.setChoose(true);
                                chosenWidget = item;
                                break;
                            }
                        }
                    }

                    // Runs only when the page has widgets. An empty widget list leaves the grid
                    // showing its previous items.
                    vipPhotoAdapter.reLoad(widgetList);
                    vipPhotoAdapter.notifyDataSetChanged();
                }

                //特权
                vipStatusAdapter.updateWithClear(vipListAllBean.getPrivilege());
                vipStatusAdapter.notifyDataSetChanged();
                vipShowStatusRecyclerView.scrollToPosition(0);

                // Applies the avatar frame again after the widgets are loaded. updateUserInfo has
                // already applied it once.
                updateHeadImage(mainPayMonthUser.getVip_widgeturl());
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Handles the reply to a bag claim. It marks the bag stored in clickPosition as claimed and
     * disabled, then redraws only that item with the "refresh" payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultWithId resultEvent) {
        try {
            closeLoading();
            if (resultEvent == null) {
                return;
            }
            if (!TAG.equals(resultEvent.getNameStr())) {
                return;
            }
            if (!resultEvent.isSuccess()) {
                return;
            }


            // The empty check guards the lookup, but a clickPosition past the list's end still
            // throws, and the catch below handles it.
            if (!vipBagList.isEmpty()) {
                VipBag bean = vipBagList.get(clickPosition);
                bean.setBtn_disable(true);
                bean.setBtn("已领取");
                vipHeaderAdapter.notifyItemChanged(clickPosition, "refresh");
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void onHandleMessage(Message message) {

    }

    /**
     * The action view opens the pay screen for comicId.
     */
    @Override
    public void onAction(View view) {
        CommonUtils.toShowMainPayMonthActivity(getActivity(), comicId);
    }

    /**
     * Clears the adapter first so the header can be attached. initData sets the real adapter
     * afterwards.
     */
    private void resetHeaderView() {
        try {
            payMonthListView.setAdapter(null);
            addListViewHeaderOrFooter(payMonthListView, "headview", headerView);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Adds the view only when the list has no header or footer of that kind yet, so repeated calls
     * do not stack copies. Any type other than "headview" or "footview" does nothing.
     */
    private void addListViewHeaderOrFooter(ListView listView, String type, View view) {
        switch (type) {
            case "headview":
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(view);
                }
                break;
            case "footview":
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(view);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Closes the operation dialog opened in initData when the system reports low memory.
        closeOpration();
    }

    /**
     * A non-empty frame URL shrinks the avatar box to 63dp and centres it inside the frame, then
     * loads and shows the frame image. An empty URL restores a 67dp box, 11dp from the left and
     * vertically centred, and hides the frame. At density 2.0, 63dp gives 126px.
     */
    private void updateHeadImage(String picStr) {

        if (!TextUtils.isEmpty(picStr)) {
            if (headImageLayout != null) {
                int size = DensityUtils.dip2px(getActivity(), 63.0F);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headImageLayout.getLayoutParams();
                if (params != null) {
                    //需要转换单位
                    params.height = size;
                    params.width = size;
                    params.leftMargin = 0;
                    // Swaps one alignment rule for the other so that only one positioning rule is
                    // left. The empty-URL branch below undoes this.
                    params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    headImageLayout.setLayoutParams(params);
                }
            }
            getBitmap(headBgImage, picStr, false);
            headBgImage.setVisibility(View.VISIBLE);
        } else {
            if (headImageLayout != null) {
                int size = DensityUtils.dip2px(getActivity(), 67.0F);
                int leftMargin = DensityUtils.dip2px(getActivity(), 11.0F);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headImageLayout.getLayoutParams();
                if (params != null) {
                    //需要转换单位
                    params.height = size;
                    params.width = size;
                    params.leftMargin = leftMargin;
                    params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    headImageLayout.setLayoutParams(params);
                }
            }

            if (headBgImage != null) {
                headBgImage.setImageDrawable(null);
                headBgImage.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Chooses among three header states: VIP, with expiry date, savings and a renew label; logged
     * in but not VIP, with an open label; and guest, with a login hint and the default avatar.
     * Every path ends by setting the avatar frame.
     */
    private void updateUserInfo(PayMonthUserBean mDbBean) {
        try {
            if (mDbBean != null) {
                if (mDbBean.isIs_vip()) {//已经续费
                    payMonthDayText.setText("（"+mDbBean.getVip_expired_at() + "到期）");
                    updatePayButton(mDbBean);
                    payMonthContentText.setText("已为您节省"+mDbBean.getVip_save() + "元");
                    headIsVipImage.setVisibility(View.VISIBLE);
                    toPayText.setText("立即续费");
                } else {//没有续费
                    toPayText.setText("立即开通");
                    headIsVipImage.setVisibility(View.GONE);
                    payMonthDayText.setText("");
                    updatePayButton(mDbBean);
                    payMonthContentText.setText("开通享超多VIP特权");
                }
                payMonthNameText.setText(mDbBean.getNickname());
                /** 头像显示 */
                if (!mDbBean.getAvatar().equals(headImage.getTag(R.id.show_img))) {
                    getBitmap(headImage, mDbBean.getAvatar(), 60, 0, 0);
                    headImage.setTag(R.id.show_img, mDbBean.getAvatar());
                }

                updateHeadImage(mDbBean.getVip_widgeturl());
            } else {
                toPayText.setText("立即开通");
                headIsVipImage.setVisibility(View.GONE);
                payMonthDayText.setText("");
                updatePayButton(mDbBean);
                payMonthContentText.setText("登录可享优惠开通");
                payMonthNameText.setText("您当前为游客");
                //头像显示
                if (!"https://avatar.imagecdn.example/default.png-s60".equals(headImage.getTag(R.id.show_img))) {
                    getBitmap(headImage, "https://avatar.imagecdn.example/default.png-s60", 60, 0, 0);
                    headImage.setTag(R.id.show_img, "https://avatar.imagecdn.example/default.png-s60");
                }
                updateHeadImage("");
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 根据是否续费状态，来更新底价是开通还是续费的按钮
     *
     * @param mDbBean
     */
    private void updatePayButton(PayMonthUserBean mDbBean) {
        try {
            boolean isVip = false;
            if (mDbBean == null) {
                isVip = false;
            } else {
                if (mDbBean.isIs_vip()) {//已经续费
                    isVip = true;
                } else {//没有续费
                    isVip = false;
                }
            }

            toPayMonthBtnText.setText(isVip ? "续费" : "开通");

            toPayMonthBtnGif.setGifResource(R.drawable.bg_zhuan_gif);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Starts the button animation each time the page returns to the foreground. clearIV
            // pauses it in onPause.
            if (toPayMonthBtnGif != null)
                toPayMonthBtnGif.playOver();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        clearIV();
    }

    /**
     * Pauses the animation. When that runs out of memory, it clears loaded images instead of
     * passing the error on.
     */
    public void clearIV() {
        try {
            toPayMonthBtnGif.pause();
        } catch (OutOfMemoryError e) {
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * A successful chapter-flag event reloads the whole page. It is not filtered by TAG, and no
     * loading dialog is shown for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterFlagResult chapterFlagEvent) {
        if (chapterFlagEvent == null || chapterFlagEvent == null) {
            return;
        }
        if (chapterFlagEvent.isSuccess()) {
            MainPageManager.getInstance().doGetPayMonthList(getActivity(), false, 0, TAG);
        }
    }

    /**
     * A successful login reloads the page, so the header moves from guest to the user's state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent loginUserEvent) {
        if (loginUserEvent == null || loginUserEvent == null) {
            return;
        }
        if (loginUserEvent.isSuccess()) {
            MainPageManager.getInstance().doGetPayMonthList(getActivity(), false, 0, TAG);
        }
    }


    /**
     * Set just before a claim request and read when its ResultWithId reply arrives. A tap on
     * another bag before that reply overwrites it.
     */
    int clickPosition = 0;

    /**
     * Bags marked gotobuy open the pay screen. Any other bag is claimed for its id, and the
     * position is remembered for the reply.
     */
    @Override
    public void onItemClickListner(View view, int position) {
        try {
            if (vipBagList != null && vipBagList.size() > 0) {
                VipBag vipTypeBean = vipBagList.get(position);
                if (vipTypeBean.isGotobuy()) {
                    CommonUtils.toShowMainPayMonthActivity(getActivity(), comicId);
                } else {
                    clickPosition = position;
                    MainPageManager.getInstance().doPosttakecoin(getActivity(), vipTypeBean.getId() + "", TAG);
                }
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Shares fixed promotional text and the VIP page link, leaving the other two arguments empty.
     */
    public void onShare(View view) {
        ShareHelper.share(getActivity(),"星河阅读超多好看的漫画免费看啦！","","https://m.comicsite.example/vip","");
    }




}
