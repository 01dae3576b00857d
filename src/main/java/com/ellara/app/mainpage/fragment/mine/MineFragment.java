/*
 * Builds the user's personal page: a profile header with name, avatar, VIP marks and coin balance,
 * unread-count badges, an optional banner and bar list, an ad slot, and a row of entries that open
 * other screens. Work starts in lazyLoad, which does anything only once setupList has set loaded
 * and the page is visible; it then calls initMineContent to check the login state and request the
 * page's data. Replies come back as EventBus events, received on the main thread between the
 * register call in onCreate and the unregister call in free, and they funnel into updateUserInfo
 * and updateBadges. The counters, isVip, mineBanner and the flags loginChecked and suppressRefresh
 * are shared between those handlers, the lifecycle methods and the click listeners. Image views
 * remember the URL last loaded under the tag R.id.show_img_two, so the same picture is not
 * requested twice.
 */
package com.ellara.app.mainpage.fragment.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bytedance.bdtracker.MineLuckyTypeBean;
import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.NextChapterResult;
import com.bytedance.bdtracker.MineLuckyResult;
import com.bytedance.bdtracker.MainBarListResult;
import com.bytedance.bdtracker.AliasNameResult;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.DensityUtils;
import com.bytedance.bdtracker.JsonUtils;
import com.bytedance.bdtracker.ChannelUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.UserInfoBean;
import com.bytedance.bdtracker.LoginResult;
import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.LoginUserEvent;
import com.bytedance.bdtracker.LoginResultEvent;
import com.bytedance.bdtracker.UserResult;
import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.AdSdkHelper;
import com.bytedance.bdtracker.MainBarBaseBean;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.app.R;
import com.ellara.app.base.StepOnInvisibleFragment;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.adapter.MineBarListAdapter;
import com.ellara.app.mainpage.manager.MainPageManager;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MineFragment extends StepOnInvisibleFragment {


    /**
     * Inflated once in createContentView and kept across view recreation, so every findViewById in
     * initViews reads from this same tree.
     */
    View rootView;
    RefreshLayout refreshLayout;
    ImageView bgImage;
    ImageView bgTwoImage;
    LinearLayout nameLayout;
    ImageView headImage;
    private TextView unMessageText;
    TextView nameText;
    TextView contentText;
    TextView levelText;
    TextView taskText;
    LinearLayout feedBackLayout;
    LinearLayout settingLayout;
    LinearLayout taskLayout;
    RelativeLayout myMessageLayout;
    private TextView unFeedBackMessageText;
    LinearLayout shareLayout;
    TextView shareToFriendText;
    TextView twoText;
    TextView threeText;
    TextView fourText;
    TextView fiveText;
    ImageView headBgImage;
    RelativeLayout headImageLayout;
    LinearLayout buyLayout;
    RecyclerView barRecycler;
    /**
     * Built in setupList around barItemList; the MainBarListResult handler hands it each new list.
     */
    MineBarListAdapter barListAdapter;

    ImageView payBgImage;
    LinearLayout payBgLayout;
    RelativeLayout vipLayout;
    ImageView vipImage;
    LinearLayout walletLayout;
    FrameLayout adContainer;
    LinearLayout historyLayout;
    TextView chapterNumberText;
    //剩余的书币
    TextView coinNumberText;
    //是否会员
    ImageView headVipImage;
    TextView taskTwoText;


    /**
     * Badge counters read by updateBadges. unreadCount and unFeedBackCount hold counts from the
     * UserResult handler, and taskPending is 0 or 1; updateUserInfo(null) sets all three to zero.
     */
    int unreadCount = 0;
    int unFeedBackCount = 0;
    int taskPending = 0;

    /**
     * barVisible chooses between the horizontal bar list and the share entry, and gates the
     * bar-list request in lazyLoad. bannerEnabled gates every banner step in initMineContent,
     * onResume and the MineLuckyResult handler.
     */
    boolean barVisible = false;
    boolean bannerEnabled = false;

    /**
     * Replaced rather than refilled by the MainBarListResult handler, so this field always refers
     * to whichever list arrived last.
     */
    List<MainBarBaseBean> barItemList = new LinkedList<>();

    /**
     * Banner description shared by initMineContent, the MineLuckyResult handler and the banner's
     * click listener, which opens its URL.
     */
    MineLuckyTypeBean mineBanner;

    boolean loadedFlag = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBusHelper.unregister in free(). The @Subscribe handlers below receive nothing
        // before this call.
        EventBusHelper.register(this);
    }

    /**
     * Binds every view field from rootView, so createContentView must have run first; loginText
     * and unBookListMessageText, declared further down in the class, are bound here too.
     */
    @Override
    protected void initViews() {
        barRecycler = rootView.findViewById(R.id.recycler_bar);
        vipImage = rootView.findViewById(R.id.iv_mine_vip);
        loginText = rootView.findViewById(R.id.tv_login);
        adContainer = rootView.findViewById(R.id.fl_mine_ad);
        coinNumberText = rootView.findViewById(R.id.tv_show_coin_number);
        chapterNumberText = rootView.findViewById(R.id.tv_show_chapter_number);
        unBookListMessageText = rootView.findViewById(R.id.tv_mine_un_book_list_message);
        taskTwoText = rootView.findViewById(R.id.tv_mine_task_two);
        walletLayout = rootView.findViewById(R.id.ll_mine_wallet);
        historyLayout = rootView.findViewById(R.id.ll_mine_history);
        headVipImage = rootView.findViewById(R.id.iv_head_is_vip);
        vipLayout = rootView.findViewById(R.id.ll_mine_vip);
        payBgLayout = rootView.findViewById(R.id.rl_mine_pay_bg);
        payBgImage = rootView.findViewById(R.id.iv_mine_pay_bg);
        bgImage = rootView.findViewById(R.id.iv_mime_bg);
        bgTwoImage = rootView.findViewById(R.id.iv_mime_two_bg);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        nameLayout = rootView.findViewById(R.id.ll_name);
        levelText = rootView.findViewById(R.id.tv_mine_leve);
        taskText = rootView.findViewById(R.id.tv_mine_task);
        nameText = rootView.findViewById(R.id.tv_mine_name);
        contentText = rootView.findViewById(R.id.tv_mine_content);
        myMessageLayout = rootView.findViewById(R.id.ll_mine_my_message);
        shareLayout = rootView.findViewById(R.id.ll_mine_to_share);
        buyLayout = rootView.findViewById(R.id.ll_mine_to_buy);
        settingLayout = rootView.findViewById(R.id.ll_mine_to_software_setting);
        feedBackLayout = rootView.findViewById(R.id.ll_mine_feed_back);
        taskLayout = rootView.findViewById(R.id.ll_mine_task);
        headImage = rootView.findViewById(R.id.iv_head);
        unMessageText = rootView.findViewById(R.id.tv_mine_un_message);
        unFeedBackMessageText = rootView.findViewById(R.id.tv_mine_un_feed_back_message);
        twoText = rootView.findViewById(R.id.tv_two);
        threeText = rootView.findViewById(R.id.tv_three);
        fourText = rootView.findViewById(R.id.tv_four);
        shareToFriendText = rootView.findViewById(R.id.tv_share_to_f);
        fiveText = rootView.findViewById(R.id.tv_five);
        headBgImage = rootView.findViewById(R.id.iv_head_bg);
        headImageLayout = rootView.findViewById(R.id.rl_iv_head);

        // OVER_SCROLL_NEVER removes the edge glow and over-scroll effect from the bar list.
        barRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        CommonUtils.setTextViewSize(coinNumberText);

        // With barVisible false, the bar list is hidden and the share entry is forced visible.
        // With it true, both keep the visibility the layout gives them.
        if (!barVisible) {
            barRecycler.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // The view is inflated only the first time. Later calls return the same instance, so text
        // and visibility already set on its child views carry over after onDestroyView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, null);
        }
        return rootView;
    }


    /**
     * Sizes the avatar frame for two cases. With a non-empty VIP widget URL, the frame gets the
     * size from dip2px(…, 50f), is centred in its parent with no left margin, and the widget
     * picture is loaded into headBgImage behind the avatar. With an empty or null URL, the frame
     * gets dip2px(…, 69) and a dip2px(…, 7.5f) left margin and is vertically centred, and
     * headBgImage is cleared. updateUserInfo calls this after every header update and passes an
     * empty string when logged out.
     */
    private void applyHeadBackground(String vipWidgetUrl) {
        if (!TextUtils.isEmpty(vipWidgetUrl)) {
            if (headImageLayout != null) {

                int headImageWidth = DensityUtils.dip2px(getActivity(), 50f);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headImageLayout.getLayoutParams();
                if (params != null) {
                    params.height = headImageWidth;
                    params.width = headImageWidth;
                    int leftMarginHeadImage = 0;
                    params.leftMargin = leftMarginHeadImage;
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    headImageLayout.setLayoutParams(params);
                }

            }
            getBitmap(headBgImage, vipWidgetUrl, false);
        } else {

            if (headImageLayout != null) {


                int headImageWidth = DensityUtils.dip2px(getActivity(), 69);

                int leftMarginHeadImage = DensityUtils.dip2px(getActivity(), 7.5f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headImageLayout.getLayoutParams();
                if (params != null) {
                    params.height = headImageWidth;
                    params.width = headImageWidth;
                    params.leftMargin = leftMarginHeadImage;
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    headImageLayout.setLayoutParams(params);
                }

            }

            if (headBgImage != null) {
                // Resource id 0 leaves the view with no drawable, removing the previous widget
                // picture.
                headBgImage.setImageResource(0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseState();
    }

    TextView unBookListMessageText;


    /**
     * Redraws the three badges from the counters, so callers set unreadCount, unFeedBackCount and
     * taskPending first. A count above zero shows its badge; zero or a negative count hides it and
     * clears its background and text. The unread badge only gets its red background here, while
     * the feedback badge also gets its number.
     */
    private void updateBadges() {
        if (unreadCount > 0) {
            unMessageText.setBackgroundResource(R.drawable.btn_red_round);
            unMessageText.setVisibility(View.VISIBLE);
        } else {
            unMessageText.setBackgroundResource(0);
            unMessageText.setText("");
            unMessageText.setVisibility(View.GONE);
        }

        if (unFeedBackCount > 0) {
            // Example: a feedback count of 5 is shown as " 5 ", while 12 is shown as "12" with no
            // padding.
            unFeedBackMessageText.setBackgroundResource(R.drawable.btn_red_round);
            // 个位数两侧补空格，使红点保持圆形
            unFeedBackMessageText.setText(unFeedBackCount > 9 ? unFeedBackCount + "" : " " + unFeedBackCount + " ");
            unFeedBackMessageText.setVisibility(View.VISIBLE);
        } else {
            unFeedBackMessageText.setBackgroundResource(0);
            unFeedBackMessageText.setText("");
            unFeedBackMessageText.setVisibility(View.GONE);
        }

        // taskPending is 1 when CommonUtils.savewMineTask returned false in the UserResult
        // handler, and then the task dot shows.
        if (taskPending > 0) {
            taskTwoText.setVisibility(View.VISIBLE);
        } else {
            taskTwoText.setVisibility(View.GONE);
        }
    }



    /**
     * Created in setupList from AdSdkHelper and passed to AdLoader by loadBonusAd.
     */
    private TTAdNative adNative;

    @Override
    protected void setupList() {
        //新建广告对象
        adNative = AdSdkHelper.get().createAdNative(getActivity());
        // Sets the flag that lazyLoad checks and calls it straight away. If the page is already
        // visible, the first load happens here; otherwise lazyLoad returns without doing anything.
        // The bar adapter below is created only after this call.
        loaded = true;
        lazyLoad();
        // Horizontal and not reversed, so bar items scroll sideways starting from index 0.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        barRecycler.setLayoutManager(linearLayoutManager1);
        barListAdapter = new MineBarListAdapter(getActivity(), barItemList, R.layout.item_main_bar_item);
        barListAdapter.setItemListner(barItemListener);
        barRecycler.setAdapter(barListAdapter);
    }


    /**
     * Prepares the header and starts the data requests. Pull-to-refresh and load-more are both
     * turned off here, so their listeners in bindClickListeners fire only if they are turned on
     * again. An online user gets the nickname at once, a progress dialog and a mine-content
     * request; an offline user gets the logged-out header through updateUserInfo(null).
     * loginChecked is set whichever way the check goes, so the next onResume skips its own online
     * check.
     */
    private void initMineContent() {
        CommonUtils.setTextViewSize(nameText);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);

        // These fixed background pictures are loaded again on every initMineContent call.
        ImageLoader.with(this).load(R.drawable.mine_invalid_name_bg).into(bgImage);
        ImageLoader.with(this).load(R.drawable.bg_yinying_bg).into(bgTwoImage);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                try {
                    if (loginUserBean != null) {
                        nameText.setText(loginUserBean.getNickname());
                    }

                    // The LoginResult handler dismisses this dialog, unless suppressRefresh is set
                    // when that result arrives.
                    showOprationDialogFragment("");
                    LoginPageManager.getInstance().doGetMineContent(getActivity());
                } catch (Exception e) {
                    // Exceptions from setting the name or starting the request go to
                    // CommonUtils.getException, and the callback returns null either way.
                    CommonUtils.getException(e);
                }
                return null;
            }

            @Override
            public void onUserOffline() {
                updateUserInfo(null);
            }
        });

        loginChecked = true;
        // Runs before any UserResult has arrived in this pass, so the badges show whatever the
        // counters hold, which is zero on a fresh fragment.
        updateBadges();
        contentLoaded = true;

        // The banner is first drawn from the stored entry "setting_main_img_one". It is then
        // refreshed by a request whose reply arrives as an MineLuckyResult event. Both steps run only when
        // bannerEnabled is set.
        if (bannerEnabled) {
            Announcement announcement = SettingDbUtil.queryReadHistoryOneBean("setting_main_img_one");
            if (announcement != null && !TextUtils.isEmpty(announcement.getContent())) {
                try {
                    // Parses the stored JSON text into a banner description. Malformed text
                    // throws; the exception is printed and the banner area keeps its previous
                    // state.
                    mineBanner = JsonUtils.convert(new JSONObject(announcement.getContent()), MineLuckyTypeBean.class);
                    if (mineBanner != null && mineBanner.isShow()) {
                        payBgLayout.setVisibility(View.VISIBLE);
                        // The banner spans the screen width minus dip2px(…, 20) and keeps the
                        // stored aspect ratio using integer arithmetic. Example: a screen width of
                        // 1080 with 60 subtracted, and a 690 by 200 banner, give picWidth 1020 and
                        // picHeight 1020 * 200 / 690 = 295.
                        int picWidth = ScreenUtils.getScreenWidth(getActivity()) - DensityUtils.dip2px(getContext(), 20);
                        int picHeight = picWidth * mineBanner.getHeight() / mineBanner.getWidth();
                        LinearLayout.LayoutParams params =
                                (LinearLayout.LayoutParams) payBgLayout.getLayoutParams();
                        if (params != null) {
                            params.height = picHeight;
                            params.width = picWidth;
                            payBgLayout.setLayoutParams(params);
                        }
                        // Skips the reload when the view already shows this banner URL; the tag is
                        // recorded right after the load request.
                        if (!mineBanner.getBanner().equals(payBgImage.getTag(R.id.show_img_two))) {
                            getBitmapMineTwo(payBgImage, mineBanner.getBanner());
                            payBgImage.setTag(R.id.show_img_two, mineBanner.getBanner());
                        }
                    } else {
                        payBgLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs whether or not a stored entry existed, so a fresh banner description is requested
        // whenever banners are enabled.
        if (bannerEnabled) {
            MainPageManager.getInstance().doGetMainImg(getActivity(), "");
        }
    }

    /**
     * Loads a banner decoded as RGB_565, which uses 2 bytes per pixel against 4 for ARGB_8888. It
     * is fit-centred and shows bg_loading on error. An out-of-memory error while building the
     * request calls clearGlide; other exceptions go to CommonUtils.getException.
     */
    public void getBitmapMineTwo(ImageView headImage, String url) {
        try {

            RequestOptions options = new RequestOptions().
                    format(DecodeFormat.PREFER_RGB_565).
                    error(R.drawable.bg_loading).
                    fitCenter()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            getBitmapMineTwo(headImage, url, options);
        } catch (OutOfMemoryError error) {
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }


    /**
     * Loads url into headImage with the given options and a listener whose two callbacks both
     * return false, which lets Glide go on to set the image or the error drawable itself. A null
     * url throws inside the try and goes to CommonUtils.getException; an out-of-memory error here
     * is dropped with no further action.
     */
    public void getBitmapMineTwo(ImageView headImage, String url, RequestOptions options) {
        try {
            // A GlideUrl is used only for URLs containing "http" and only when AndroidUtils.buildGlideUrl
            // returns one. Otherwise the raw string is loaded.
            boolean isGlideNetUrl = url.contains("http") || url.contains("https");
            // A string containing "https" also contains "http", so the first test decides.
            // Example: a string starting with https, with a non-null GlideUrl, loads as that
            // GlideUrl, while a local path with no "http" loads as the plain string.
            GlideUrl glideUrl = AndroidUtils.buildGlideUrl(url);
            Object loadModel = isGlideNetUrl && glideUrl != null ? glideUrl : url;
            RequestBuilder<Drawable> builder = ImageLoader.with(getContext())
                    .load(loadModel);
            builder.apply(options).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            return false;
                        }
                    }).into(headImage);
        } catch (OutOfMemoryError ignored) {
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    @Override
    protected void bindClickListeners() {
        // The wallet and VIP entries open their screens only for an online user with a non-null
        // bean. An offline user is sent to the login screen, and an online user with a null bean
        // gets no action.
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        if (loginUserBean != null) {
                            CommonUtils.toMineWalletActivity(getActivity());
                        }
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        CommonUtils.toLoginActivity(getActivity());
                    }
                });
            }
        });
        // The history entry opens the discover screen with no login check.
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.toDiscoverActivity(getActivity());
            }
        });
        // Opens the book-list screen through CommonUtils.toMyBookListActivity.
        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        if (loginUserBean != null) {
                            CommonUtils.toMyBookListActivity(getActivity());
                        }
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        CommonUtils.toLoginActivity(getActivity());
                    }
                });

            }
        });
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.toLoginActivity(getActivity());
            }
        });
        // Banner taps do nothing until mineBanner holds a non-empty URL, which needs a stored or
        // received banner description to have been parsed first.
        payBgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mineBanner != null && !TextUtils.isEmpty(mineBanner.getUrl())) {
                    CommonUtils.toMineBarH5Activity(getActivity(), "", mineBanner.getUrl(), false);
                }
            }
        });

        // Posts an AliasNameResult event naming "BenefitsWebViewFragment" instead of starting a
        // screen; this class itself does not subscribe to AliasNameResult.
        taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBusHelper.post(AliasNameResult.pullSuccess("BenefitsWebViewFragment"));
            }
        });

        // The share entry leads to CommonUtils.toToPayMonthListActivity with an empty second
        // argument.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.toToPayMonthListActivity(getActivity(), "");

            }
        });

        feedBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.toMineQuestionActivity(getActivity());
            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.toSoftwareSettingActivity(getActivity());
            }
        });

        // The buy entry opens the recharge screen with the fixed argument 1.
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.toRechargeActivity(getActivity(), 1);
            }
        });
        // The spinner is stopped by the LoginResult handler, not here. With refresh disabled in
        // initMineContent, this runs only if refreshing is turned on again.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LoginPageManager.getInstance().doGetMineContent(getActivity());
            }
        });
        // Finishes at once without loading anything, so the footer never stays in its loading
        // state.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                MineFragment.this.refreshLayout.finishLoadmore();
            }
        });
        myMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.toMineGetAllMessageListActivity(getActivity());
            }
        });
        // Online users go to the profile settings screen with the current isVip, whether or not
        // the bean is null.
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        CommonUtils.toSettingMineContentActivity(getActivity(), isVip);
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        CommonUtils.toLoginActivity(getActivity());
                    }
                });

            }
        });
        // For the name and signature texts only the offline case acts, sending the user to login;
        // an online tap does nothing.
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                    @Override
                    public void onUserOffline() {
                        CommonUtils.toLoginActivity(getActivity());
                    }

                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        return null;
                    }
                });
            }
        });

        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                    @Override
                    public void onUserOffline() {
                        CommonUtils.toLoginActivity(getActivity());
                    }

                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        return null;
                    }
                });
            }
        });


    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Any successful PullEvent switches the header to the logged-out state, whatever else the
     * event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullEvent pullEvent) {
        if (pullEvent != null) {
            if (pullEvent.isSuccess()) {
                updateUserInfo((LoginUserBean) null);
            }
        }
    }


    /**
     * Fills the header from a profile bean, or resets it to the logged-out look when given null.
     * For a bean, a guest account (is_guest "1") sees the login text and a guest hint, and any
     * other account sees its signature; the level text is hidden in every case. Coin views change
     * only when the balance is above zero, so a zero balance keeps what was shown before. The null
     * branch also sets every badge counter to zero and redraws the badges.
     */
    private void updateUserInfo(LoginUserBean loginUserBean) {
        if (loginUserBean != null) {
            if ("1".equals(loginUserBean.getIs_guest())) {
                loginText.setVisibility(View.VISIBLE);
                levelText.setVisibility(View.GONE);
                contentText.setText("您现在默认为游客，登录可以使用更多功能");
            } else {
                loginText.setVisibility(View.GONE);
                levelText.setVisibility(View.GONE);
                contentText.setText(loginUserBean.getSignature());
            }

            if (loginUserBean.getCoin() > 0) {
                coinNumberText.setVisibility(View.VISIBLE);
                coinNumberText.setText(loginUserBean.getCoin() + "金币");
                // 按每话49金币估算可畅读的话数
                int number = loginUserBean.getCoin() / 49;
                // Example: 100 coins give 100 / 49 = 2 and the text "畅读2话"; 30 coins give 0.
                chapterNumberText.setText("畅读" + number + "话");
                // INVISIBLE rather than GONE keeps the line's space when fewer than 49 coins are
                // held.
                chapterNumberText.setVisibility(number > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            // Any value other than the exact string "false", including null, counts as VIP. This
            // replaces the isVip that the LoginResult handler set from isIs_VIP.
            isVip = !"false".equals(loginUserBean.getIs_vip());
            headVipImage.setVisibility(isVip ? View.VISIBLE : View.GONE);
            vipImage.setVisibility(isVip ? View.VISIBLE : View.GONE);

            nameText.setText(loginUserBean.getNickname());
            // Reloads the avatar only when its URL differs from the one tagged on the view, then
            // records the new URL.
            if (!(loginUserBean.getAvatar()).equals(headImage.getTag(R.id.show_img_two))) {
                getBitmap(headImage, loginUserBean.getAvatar(), 60, 0, 0);
                headImage.setTag(R.id.show_img_two, loginUserBean.getAvatar());
            }
            applyHeadBackground(loginUserBean.getVip_widgeturl());
        } else {
            coinNumberText.setVisibility(View.GONE);
            chapterNumberText.setVisibility(View.GONE);
            headVipImage.setVisibility(View.GONE);
            vipImage.setVisibility(View.GONE);

            nameText.setText("点我登录");
            contentText.setText("登录可领取福利哦～");
            // The same tag check applies to the default avatar, so repeated logged-out updates do
            // not reload it.
            if (!"https://avatar.cdn.example/default.png-s60".equals(headImage.getTag(R.id.show_img_two))) {
                getBitmap(headImage, "https://avatar.cdn.example/default.png-s60", 60, 0, 0);
                headImage.setTag(R.id.show_img_two, "https://avatar.cdn.example/default.png-s60");
            }
            levelText.setVisibility(View.GONE);

            unreadCount = 0;
            unFeedBackCount = 0;
            taskPending = 0;
            updateBadges();

            // An empty string takes applyHeadBackground's no-widget branch and restores the larger
            // avatar frame.
            applyHeadBackground("");
        }
    }


    /**
     * Read by the avatar click listener; written by updateUserInfo and the LoginResult handler.
     */
    boolean isVip = false;


    /**
     * Dismisses the dialog and shows the event's message before checking success. A failed login
     * still reports its message but leaves the header unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent loginUserEvent) {
        if (loginUserEvent != null) {
            cancelOprationDialogFragment();
            showMsg(loginUserEvent.getMessage());
            if (loginUserEvent != null) {
                if (loginUserEvent.isSuccess()) {
                    updateUserInfo(loginUserEvent.getLoginUserBean());
                }
            }
        }
    }


    /**
     * Works like the LoginUserEvent handler, except that the dialog is dismissed even when the
     * event is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent userInfoEvent) {
        cancelOprationDialogFragment();
        if (userInfoEvent != null) {
            showMsg(userInfoEvent.getMessage());
            if (userInfoEvent != null) {
                if (userInfoEvent.isSuccess()) {
                    updateUserInfo(userInfoEvent.getLoginUserBean());
                }
            }
        }
    }


    /**
     * loginChecked is set by initMineContent and cleared at the end of each onResume, so it lets
     * the next resume after a content load skip the online check. suppressRefresh is set by the
     * NextChapterResult handler and cleared by the next LoginResult.
     */
    boolean loginChecked = false;
    boolean suppressRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        resetState();
        // Requests mine content for an online user only when the page is visible and
        // initMineContent has not already done so since the last resume. Offline users get no
        // change here.
        if (!loginChecked && visible) {
            UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean loginUserBean) {
                    LoginPageManager.getInstance().doGetMineContent(getActivity());
                    return null;
                }

                @Override
                public void onUserOffline() {

                }
            });
        }
        loginChecked = false;
        // The unread-count request runs on every resume, whatever the login or visibility state.
        LoginPageManager.getInstance().doUnreadCount(getActivity());

        // Refreshes the banner each time a visible page resumes.
        if (visible && bannerEnabled) {
            MainPageManager.getInstance().doGetMainImg(getActivity(), "");
        }

    }

    boolean contentLoaded = false;

    /**
     * Handles results of the mine-content request. When an NextChapterResult event started the request,
     * suppressRefresh is set, and the first result to arrive uses it up: that result neither
     * dismisses the dialog nor finishes the refresh. Any later result does both again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResult loginResult) {
        if (suppressRefresh) {
            suppressRefresh = false;
        } else {
            cancelOprationDialogFragment();
            refreshLayout.finishRefresh();
        }
        if (loginResult != null) {
            showMsg(loginResult.getMessage());
            if (loginResult != null) {
                if (loginResult.isSuccess()) {
                    LoginUserBean loginUserBean = loginResult.getLoginUserBean();
                    // Set before updateUserInfo so that this value stands when the bean is null; a
                    // non-null bean replaces it with its own is_vip value.
                    isVip = loginResult.isIs_VIP();
                    updateUserInfo(loginUserBean);
                }
            }
        }
    }

    /**
     * Rebuilds the badge counters from the user-info reply. Example: 2 replies, 3 likes and a
     * system count of 1 give unreadCount 6, and a feedback count of 4 is shown as " 4 ".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserResult userResult) {
        if (userResult != null) {
            if (userResult.isSuccess()) {
                UserInfoBean userMessageBean = userResult.getLoginUserBean();
                if (userMessageBean != null) {
                    int reply = userMessageBean.getReply();
                    int like = userMessageBean.getLike();
                    boolean isUnRead = false;
                    int systemCount = ChannelUtils.system(userMessageBean, isUnRead);
                    int feedbackCount = userMessageBean.getFeedback();
                    // The task dot appears when CommonUtils.savewMineTask returns false, which sets task
                    // to 1. isUnRead stays false for both calls.
                    boolean isReadTask = CommonUtils.savewMineTask(isUnRead);
                    int task = isReadTask ? 0 : 1;
                    unreadCount = reply + like + systemCount;
                    unFeedBackCount = feedbackCount;
                    taskPending = task;
                    updateBadges();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NextChapterResult refreshEvent) {
        if (refreshEvent != null) {
            if(refreshEvent.isSuccess()){
                // Set before the request, so the flag is already in place when the LoginResult
                // reply is handled.
                suppressRefresh = true;
                LoginPageManager.getInstance().doGetMineContent(getActivity());
            }
        }
    }


    /**
     * Bound in initViews. Its click opens the login screen, and updateUserInfo shows it only for
     * guest accounts.
     */
    TextView loginText;

/**
 * Replaces the banner drawn from storage with the received description. Without a network
 * connection it returns at once and keeps the current banner. A null description, or one with
 * isShow false, hides the banner area. Sizing and the reload check follow the same rules as in
 * initMineContent, and exceptions go to CommonUtils.getException.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineLuckyResult mineLuckyResult) {

        if(bannerEnabled){
            try {
                if (!isHasNet(getActivity())) {
                    return;
                }
                if (mineLuckyResult != null && mineLuckyResult.getMineLuckyTypeBean() != null &&
                        mineLuckyResult.getMineLuckyTypeBean().isShow()) {
                    mineBanner = mineLuckyResult.getMineLuckyTypeBean();
                    payBgLayout.setVisibility(View.VISIBLE);
                    int picWidth = ScreenUtils.getScreenWidth(getActivity()) - DensityUtils.dip2px(getContext(), 20);
                    int picHeight = picWidth * mineBanner.getHeight() / mineBanner.getWidth();
                    LinearLayout.LayoutParams params =
                            (LinearLayout.LayoutParams) payBgLayout.getLayoutParams();
                    if (params != null) {
                        params.height = picHeight;
                        params.width = picWidth;
                        payBgLayout.setLayoutParams(params);
                    }
                    if (!mineBanner.getBanner().equals(payBgImage.getTag(R.id.show_img_two))) {
                        getBitmapMineTwo(payBgImage, mineBanner.getBanner());
                        payBgImage.setTag(R.id.show_img_two, mineBanner.getBanner());
                    }
                } else {
                    payBgLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
               CommonUtils.getException(e);
            }
        }
    }
    @Override
    public void onInvisible() {

    }

    /**
     * Runs the page's load once setupList has set loaded and the page is visible; if either flag
     * is missing, it returns with nothing done. Each run repeats the content request and the ad
     * load, and also the bar-list request when barVisible is set.
     */
    @Override
    public void lazyLoad() {
        if (!loaded || !visible) {
            return;
        }
        resetState();
        initMineContent();
        loadBonusAd();
        if (barVisible) {
            MainPageManager.getInstance().doGetMainBarList(getActivity(), "MineFragment");
        }
    }

    /**
     * Receives bar item taps and does nothing with them.
     */
    MineBarListAdapter.ItemClickListener barItemListener = new MineBarListAdapter.ItemClickListener() {
        @Override
        public void Click(MainBarBaseBean mainBarBaseBean) {

        }
    };

    /**
     * Places the "bonus" ad into adContainer through AdLoader, using the adNative created in
     * setupList. Every callback is empty, so the fragment takes no action on load, show, click,
     * error, timeout or close.
     */
    private void loadBonusAd() {
        AdLoader.loadAd("bonus", adContainer, getActivity(), new AdLoader.AdCallback() {
            @Override
            public void failed() {

            }

            @Override
            public void success(View adview, String positionId, List<NativeExpressADView> views) {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onPrestrainGDTFeed(List<NativeExpressADView> adList) {

            }

            @Override
            public void onPrestrainCSJFeed(List<TTNativeExpressAd> adList) {

            }

            @Override
            public void onmTTAdNative(TTNativeExpressAd ttNativeExpressAd) {

            }

            @Override
            public void onPrestrainBDFeed(List<NativeResponse> list) {

            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void closed(NativeExpressADView mAdView) {

            }
        }, null, null, true, adNative, 340, null, 3, true);
    }

    /**
     * Shows the bar list from the reply and scrolls back to the first item; any exception on the
     * way is printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainBarListResult mainBarListResult) {
        if (mainBarListResult != null) {
            try {
                barItemList = mainBarListResult.getMainBarBaseBeanList();
                barListAdapter.updateWithClearTwo(barItemList);
                barListAdapter.notifyDataSetChanged();
                barRecycler.scrollToPosition(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    private void resetState() {
    }
    private void releaseState() {
    }

}
