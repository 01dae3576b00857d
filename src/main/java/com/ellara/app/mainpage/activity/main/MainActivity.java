/*
 * Hosts the app's bottom-tab shell: a pager of five fragments that cannot be swiped, linked to a
 * custom tab strip, with the first page taken from the launching intent. GetData wires the views
 * and pages, then starts the startup requests: version check, guest or stored-user login, remote
 * tab styling, unread counts and an ad load. Their answers come back as EventBus events, handled
 * by the onEventMainThread overloads, which move tab badge dots, jump pages, cache welcome ads and
 * restyle tabs. The update flow runs from the version JSON through the update dialogs, storage and
 * unknown-source permission checks, APK download and install. On resume it checks again if the
 * user came back from the installer still out of date.
 */
package com.ellara.app.mainpage.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.NotchUtils;
import com.bytedance.bdtracker.ItemsListBean;
import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.BannerItem;
import com.bytedance.bdtracker.WelcomeGetAdBean;
import com.bytedance.bdtracker.CacheBeanManager;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.WelcomeDbUtil;
import com.bytedance.bdtracker.PermissionRequestCode;
import com.bytedance.bdtracker.LoginPageEvent;
import com.bytedance.bdtracker.ItemsBackgroundResult;
import com.bytedance.bdtracker.ItemsBgResult;
import com.bytedance.bdtracker.ShowStatusResult;
import com.bytedance.bdtracker.RefreshCountResult;
import com.bytedance.bdtracker.AliasNameResult;
import com.bytedance.bdtracker.TagNameResult;
import com.bytedance.bdtracker.WelcomeAdResult;
import com.bytedance.bdtracker.BenefitsFragmentSelectListener;
import com.bytedance.bdtracker.DoubleBackExit;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.UpdateConfirmDialog;
import com.bytedance.bdtracker.ForceUpdateDialog;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.EmulatorCheck;
import com.bytedance.bdtracker.NotificationPermission;
import com.bytedance.bdtracker.ChannelUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.AppDownloadDialog;
import com.bytedance.bdtracker.FileDownloader;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.LauncherBadge;
import com.bytedance.bdtracker.UserInfoBean;
import com.bytedance.bdtracker.UserDao;
import com.bytedance.bdtracker.LoginResult;
import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.LoginUserEvent;
import com.bytedance.bdtracker.UserResult;
import com.bytedance.bdtracker.StorageUtils;
import com.bytedance.bdtracker.AdLoader;
import com.bytedance.bdtracker.CacheEntry;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.BaseViewPager;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;
import com.ellara.app.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.app.mainpage.easypermissions.EasyPermissions;
import com.ellara.app.mainpage.fragment.benefits.BenefitsWebViewFragment;
import com.ellara.app.mainpage.fragment.book.rack.MainBookrRack;
import com.ellara.app.mainpage.fragment.mine.MineFragment;
import com.ellara.app.mainpage.fragment.recomment.MainRecommendFragment;
import com.ellara.app.mainpage.fragment.recomment.MainRecommentAllTabFragment;
import com.ellara.app.mainpage.fragment.update.MainCartoonUpdateFragment;
import com.ellara.app.mainpage.manager.BookListManager;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.publichttp.OkhttpHelper;
import com.ellara.app.tab.TabNormalItemView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements BenefitsFragmentSelectListener so the benefits page can hand itself over for back-key
 * handling. Implements the EasyPermissions callbacks so results forwarded from
 * onRequestPermissionsResult come back here.
 */
public class MainActivity extends StepActivity implements BenefitsFragmentSelectListener, EasyPermissions.PermissionCallbacks {
    /**
     * Intent extra key read by applyToPage; its value is a pager index from 0 to 4, and
     * TO_SHOW_PAGE (1) is used when the extra is absent.
     */
    public static final String TO_PAGE = "to_page";
    public static final int TO_SHOW_PAGE = 1;
    public final static String TAG = "MainActivity";
    /**
     * Sliding is turned off in GetData, so pages change only through the tab strip or explicit
     * setCurrentItem calls.
     */
    BaseViewPager viewPager;
    // Set in onCreate: with a notch the status bar is left as the system draws it.
    private boolean isNotch;
    TextView headTitle;
    ImageView tabBgImage;
    PageNavigationView mainTab;
    BenefitsWebViewFragment benefitsFragment;
    NavigationController navigationController;
    /**
     * Holds the last page index read from the intent.
     */
    int toPage = TO_SHOW_PAGE;
    /**
     * Holds the five tab views in pager order; applyMainItems matches them by index to a remote
     * list and requires exactly five entries.
     */
    List<TabNormalItemView> tabItems = new LinkedList<>();
    /**
     * Updated by the tab listener on every select or repeat; starts at 1 to match the default
     * page.
     */
    int currentPage = 1;
    /**
     * Set true in beforeInit and cleared in onResume after the install-return check.
     */
    boolean needRefresh = true;
    /**
     * Set the first time GetData finds no stored user or a guest user; while it is false, that
     * first pass skips the monthly charge config request and alias binding.
     */
    boolean guestChecked = false;
    /**
     * Keeps a second force-update dialog from opening over the first; it is reset only in that
     * dialog's confirm handler.
     */
    boolean installDialogShowing = false;

    /**
     * Collects URLs reported by welcome-ad image downloads; saveWelcomeAds compares its size to
     * the ad count to know when every download has finished.
     */
    List<String> downloadedImages = new LinkedList<>();
    /**
     * Created lazily on the first key-up, so no instance exists until a key is released.
     */
    private DoubleBackExit backPressHandler;
    /**
     * Request code for the storage permission asked by the optional update dialog; the forced
     * dialog uses the separate code below, so the two requests can be told apart.
     */
    public static final int WRITE_EXTERNAL_STORAGE = 100;
    public static final int WRITE_EXTERNAL_STORAGE_TWO = 90;
    /**
     * Filled by parseVersionInfo from the "force" field; it chooses between the optional and
     * forced dialogs and decides whether declining later re-prompts or closes the app.
     */
    boolean forceUpdate = false;
    /**
     * Remote version code from the version JSON; -1 means no version info has been parsed yet, and
     * onResume does nothing for updates in that case.
     */
    int remoteVersionCode = -1;
    /**
     * Download URL and description from the version JSON; both stay empty until parseVersionInfo
     * runs, and goUpdate ignores an empty URL.
     */
    String updateUrl = "";
    String updateDesc = "";
    private FileDownloader apkDownloader;
    /**
     * Set once a download completes, so the force-update dialog reinstalls the file already in the
     * cache directory instead of downloading again.
     */
    boolean apkDownloaded = false;
    /**
     * Set only after the installer intent has started; onResume reads it once and clears it.
     */
    boolean returnFromInstall = false;//从安装返回的标志
    /**
     * When true, the next onResume runs one version check and clears it.
     */
    boolean needVersionCheck = false;

    @Override
    protected void beforeInit() {
        // Runs before initialisation so each new instance starts with needRefresh set.
        needRefresh = true;
    }

    @Override
    protected void initView() {
        // The layout must be inflated before GetData looks up its views.
        setContentView(R.layout.activity_main);
        GetData();
        // The device check runs after GetData, so the startup requests have already been sent when
        // it may close the app.
        checkDevice();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Mirrors onCreate, which sets the same flag before calling super.
        setBottomActivity(true);
        super.onNewIntent(intent);
        // Replaces the stored intent so applyToPage, which reads getIntent(), sees the new to_page
        // value rather than the one from the first launch.
        setIntent(intent);
        applyToPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // These base-class flags and the EventBus registration come before super.onCreate, so
            // they are in place before the base initialisation runs; free() later unregisters.
            setBottomActivity(true);
            setEnableSliding(false);
            EventBusHelper.register(this);
            super.onCreate(savedInstanceState);
            try {
                // With a notch, both status bar methods below leave the window as the system draws
                // it.
                isNotch = NotchUtils.hasNotchXMScreen(this) || NotchUtils.hasNotchInScreen(this);
                // This inner try keeps a failure in notch detection or status bar setup from
                // skipping setETBg.
                setStatusBarPadding();
                setStatusBarFlags();
                BaseYZKApplication.getInstance().addActivity(this);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            setETBg();
        } catch (OutOfMemoryError e) {
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Builds the pager and tab strip, then starts every startup request; its answers arrive later
     * as events.
     */
    public void GetData() {
        tabBgImage = (ImageView) generateFindViewById(R.id.iv_tab_bg);
        headTitle = (TextView) generateFindViewById(R.id.tv_main_head);
        viewPager = (BaseViewPager) generateFindViewById(R.id.vp_main_bottom);
        viewPager.setSlide(false);
        mainTab = (PageNavigationView) generateFindViewById(R.id.main_tab);
        // List order fixes the pager indices: 0 MainCartoonUpdateFragment, 1
        // MainRecommentAllTabFragment, 2 BenefitsWebViewFragment, 3 MainBookrRack, 4 MineFragment.
        // The tab listener and the event handlers use these numbers, so reordering the list means
        // updating them too.
        final List<Fragment> pages = new ArrayList<>();
        pages.add(new MainCartoonUpdateFragment());
        pages.add(new MainRecommentAllTabFragment());
        pages.add(new BenefitsWebViewFragment());
        pages.add(new MainBookrRack());
        pages.add(new MineFragment());
        // Local icons are passed as numeric strings with localPic true. The third tab passes only
        // its gif value and leaves both icons empty.
        tabItems.add(createTabItem("2131165622", "2131165621", "\u66f4\u65b0", "", true));
        tabItems.add(createTabItem("2131165637", "2131165636", "\u63a8\u8350", "", true));
        tabItems.add(createTabItem("", "", "\u798f\u5229", "2131165411", true));
        tabItems.add(createTabItem("2131165619", "2131165618", "\u4e66\u67b6", "", true));
        tabItems.add(createTabItem("2131165617", "2131165616", "\u6211\u7684", "", true));
        // Items are added in the same order as the pages, so tab i controls page i.
        navigationController = mainTab.custom()
                .addItem(tabItems.get(0))
                .addItem(tabItems.get(1))
                .addItem(tabItems.get(2))
                .addItem(tabItems.get(3))
                .addItem(tabItems.get(4))
                .build();
        // The adapter returns the prebuilt fragment instances from the list instead of creating
        // new ones per position.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        // Links tab selection and pager position in both directions.
        navigationController.setupWithViewPager(viewPager);
        // Runs after the adapter is set, so setCurrentItem has pages to move to.
        applyToPage();
        checkVersionInfo(getActivity());
        // With no stored user a guest login is posted; otherwise the description or sign-in
        // dialogs are checked and the user's content is fetched.
        LoginUserBean loginUserBean = UserDao.queryUserOne();
        if (loginUserBean == null) {
            LoginPageManager.getInstance().doYKLoginPost(getActivity());
        } else {
            checkUserDescription(false);
            LoginPageManager.getInstance().doGetMineContent(getActivity(), MainActivity.TAG);
        }
        //进入app后是游客先登录
        if (!guestChecked && (loginUserBean == null || (loginUserBean != null && "1".equals(loginUserBean.getIs_guest())))) {
            guestChecked = true;
        } else {
            MainPageManager.getInstance().doGetPayMonthChargeConfigOne(getActivity(), MainActivity.TAG);
            //重新绑定别名
            LoginPageManager.getInstance().setBindAlias(loginUserBean, getActivity());
        }
        //删除生成的单张漫画
        StorageUtils.deleteSingleFile(getActivity());
        AppConfig.isShowMain = true;
        applyNightMode();
        BookListManager.getInstance().doBookListUnreadCount(getActivity());
        //主底部tab
        MainPageManager.getInstance().doGetMainTabItems(getActivity(), MainActivity.TAG);
        loadGdtAd();
        checkNotification();
        getMd5();
    }


    /**
     * Chooses among three outcomes from two stored night-mode flags, the time-based isNight value
     * and the current mode lightOrDay. With both flags on, !isNight and !lightOrDay store isOpen
     * true and call addBg(false). With both flags on, isNight and lightOrDay store isOpen false
     * and call addBg(true). With the first flag off, isNight and lightOrDay open the night-mode
     * dialog; any other combination does nothing.
     */
    private void applyNightMode() {
        try {
            //夜间模式的状态
            boolean lightOrDayStatusOne = CommonUtils.isNightOrDayStatusOne(false);
            //夜间模式的状态
            boolean lightOrDayStatus = CommonUtils.isNightOrDayStatus(false);
            //是否夜晚
            boolean isNight = DateTimeUtils.getIsNight();
            //是否已经夜间模式
            boolean lightOrDay = CommonUtils.isNightOrDay(false, null);
            if (lightOrDayStatus && lightOrDayStatusOne) {//开启夜间模式
                if (!isNight) {
                    if (!lightOrDay) {
                        // If the setting row is missing, neither the stored setting nor the
                        // background changes.
                        Announcement dbBeanPayType = SettingDbUtil.queryReadHistoryOneBean("setting_night_or_daytime");
                        if (dbBeanPayType != null) {
                            dbBeanPayType.setIsOpen(true);
                            SettingDbUtil.updateBean(dbBeanPayType);
                            addBg(false);
                        }
                    }
                } else if (lightOrDay) {
                    Announcement dbBeanPayType = SettingDbUtil.queryReadHistoryOneBean("setting_night_or_daytime");
                    if (dbBeanPayType != null) {
                        dbBeanPayType.setIsOpen(false);
                        SettingDbUtil.updateBean(dbBeanPayType);
                        addBg(true);
                    }
                }
            } else if (!lightOrDayStatusOne && isNight && lightOrDay) {
                showNightTip("\u591C\u6DF1\u4E86\uFF01\u770B\u6F2B\u5A18\u7231\u5FC3\u63D0\u793A", "\u73B0\u5728\u5207\u6362\u4E3A\u591C\u95F4\u6A21\u5F0F\u9605\u8BFB\u66F4\u8212\u9002\u54E6\uFF5E", true);
            }
        } catch (Exception e) {
            // Exceptions here are only printed, unlike most methods here, which pass them to
            // CommonUtils.getException.
            e.printStackTrace();
        }

    }

    /**
     * Opens the day/night dialog activity only when isMyChoice is true; otherwise it does nothing.
     */
    private void showNightTip(String title, String message, boolean isMyChoice) {
        if (isMyChoice) {
            CommonUtils.toLightOrDayDialogActivityActivity(getActivity());
        }
    }

    /**
     * Reads to_page from the current intent and moves the pager there. Both branches end on the
     * same index: with to_page 3 it goes to page 3, and with no extra it goes to page 1.
     */
    private void applyToPage() {
        try {
            toPage = getIntent().getIntExtra(TO_PAGE, TO_SHOW_PAGE);
            if (viewPager != null) {
                if (toPage != currentPage) {
                    viewPager.setCurrentItem(toPage);
                } else {
                    viewPager.setCurrentItem(currentPage);
                }
                // A limit of 6 is more than the five pages, so every fragment stays alive once
                // created.
                viewPager.setOffscreenPageLimit(6);
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Requests the main-page ad tagged with TAG; any exception is logged rather than thrown.
     */
    private void loadMainAd() {
        try {
            MainPageManager.getInstance().doGetMainAD(getActivity(), TAG);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Takes the name before the gif, but initialize expects the gif before the name, so the two
     * arguments are swapped on the way through. Default and checked text colours come from app
     * resources.
     */
    private TabNormalItemView createTabItem(String icon, String checkIcon, String name, String gif, boolean localPic) {
        TabNormalItemView normalItemView = new TabNormalItemView(this);
        normalItemView.initialize(icon, checkIcon, gif, name, localPic);
        normalItemView.setTextDefaultColor(getActivity().getResources().getColor(R.color.main_button_no_checked));
        normalItemView.setTextCheckedColor(getActivity().getResources().getColor(R.color.bg_666666));
        return normalItemView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A one-shot version check, cleared right after it runs.
        if (needVersionCheck) {
            checkVersionInfo(getActivity());
            needVersionCheck = false;
        }
        try {
            // After returning from the installer, if the installed version code is still below the
            // remote one and the update is forced, the force dialog is shown again. For example,
            // with installed 120 and remote 125 it reappears.
            if (returnFromInstall) {
                returnFromInstall = false;
                // This early return also skips clearing needRefresh and the badge reset below.
                if (remoteVersionCode == -1) {
                    return;
                }
                if (AppConfig.APP_VERSIONCODE(getActivity()) < remoteVersionCode) {
                    if (forceUpdate) {
                        showForceUpdateDialog();
                    }
                }
            }
            needRefresh = false;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        // Resets the launcher badge only when the count is above zero.
        if (LauncherBadge.showNumber > 0) {
            LauncherBadge.resetShowNumber();
            LauncherBadge.setHuaweiBadge(0, getActivity());
        }
    }

    @Override
    protected void initData() {
        // Clears the launcher badge unconditionally.
        LauncherBadge.resetShowNumber();
        LauncherBadge.setHuaweiBadge(0, getActivity());
    }

    @Override
    protected void initListener() {
        // Index 4 fetches unread counts, index 3 clears its dot and posts a refresh event, and
        // index 2 posts a refresh event. Page indices follow the fragment order in GetData.
        navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                if (index == 4) {
                    LoginPageManager.getInstance().doUnreadCount(getActivity());
                } else if (index == 3) {

                    navigationController.setHasMessage(3, false);
                    EventBusHelper.post(RefreshCountResult.pullSuccess(true, index));
                } else if (index == 2) {
                    EventBusHelper.post(RefreshCountResult.pullSuccess(true, index));
                }

                currentPage = index;
            }

            @Override
            public void onRepeat(int index) {
                // A repeated tap posts a refresh for pages 2 and 1 and does nothing for page 3;
                // currentPage is updated in every case.
                if (index == 3) {
                } else if (index == 2) {
                    EventBusHelper.post(RefreshCountResult.pullSuccess(true, index));
                } else if (index == 1) {
                    EventBusHelper.post(RefreshCountResult.pullSuccess(true, index));
                }
                currentPage = index;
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
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (backPressHandler == null) {
            backPressHandler = new DoubleBackExit(getActivity());
        }
        if (benefitsFragment != null) {
            if (benefitsFragment.onBackPressed()) {
                return true;
            } else {
                if (backPressHandler.onKeyUp(keyCode, event)) {
                    return true;
                }
            }
        } else {
            if (backPressHandler.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserResult loginResult) {
        if (loginResult != null) {
            if (loginResult.isSuccess()) {
                UserInfoBean userMessageBean = loginResult.getLoginUserBean();
                if (userMessageBean != null) {
                    // Adds replies, likes, the system count from ChannelUtils and feedback. For
                    // example, 2 replies and nothing else gives 2, so the Mine tab (index 4) shows
                    // a dot; a total of 0 or less clears it.
                    int count = 0 + userMessageBean.getReply() + userMessageBean.getLike() + ChannelUtils.system(userMessageBean, false) + userMessageBean.getFeedback();
                    if (navigationController != null) {
                        if (count > 0) {
                            navigationController.setHasMessage(4, true);
                        } else {
                            navigationController.setHasMessage(4, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 书架更新红点
     *
     * @param showStatusResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowStatusResult showStatusResult) {
        if (showStatusResult != null) {
            if (showStatusResult.isSuccess()) {
                boolean count = showStatusResult.isShow();
                if (navigationController != null) {
                    navigationController.setHasMessage(3, count);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullEvent loginResult) {
        if (loginResult != null) {
            if (loginResult.isSuccess()) {
                if (navigationController != null) {
                    navigationController.setHasMessage(3, false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagNameResult aliasNameResult) {
        try {
            if (aliasNameResult != null && MainRecommendFragment.TAG.equals(aliasNameResult.getName())) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(3);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AliasNameResult aliasNameResult) {
        try {
            if (aliasNameResult != null && "BenefitsWebViewFragment".equals(aliasNameResult.getName())) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(2);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }



    /**
     * Opens the notification settings prompt when the stored SETTING_MAIN_NOTIFICATION row is
     * missing or empty, or when getShowHasTime of its parsed content is above 6. The timestamp is
     * not written here.
     */
    private void checkNotification() {
        try {
            boolean needSet = false;
            Announcement last_show = SettingDbUtil.queryReadHistoryOneBean("SETTING_MAIN_NOTIFICATION");
            if (last_show == null || TextUtils.isEmpty(last_show.getContent()) || DateTimeUtils.getShowHasTime(DateTimeUtils.getNowMillisecondNumberTwo(last_show.getContent())) > 6) {
                needSet = true;
            }
            if (needSet) {
                //去弹窗设置
                NotificationPermission.OpenNotificationSetting(getActivity(), null);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Applies only below API 21 without a notch. It pads the content view by the system
     * status_bar_height dimension and lets the window lay out under the status bar. getIdentifier
     * returns 0 if the dimension does not exist, and getDimensionPixelSize then throws the
     * NotFoundException caught here.
     */
    private void setStatusBarPadding() {
        try {
            if (!isNotch && Build.VERSION.SDK_INT < 21) {
                ViewGroup conentView = (ViewGroup) findViewById(android.R.id.content);
                int statusBarHeightResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                conentView.setPadding(0, getResources().getDimensionPixelSize(statusBarHeightResourceId), 0, 0);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * Skipped entirely on notched screens. On API 21 and above it clears a window flag, sets the
     * system UI visibility and another flag, and sets the status bar colour to 0. On API 19 and 20
     * it only adds the same flag value that the newer path clears.
     */
    protected void setStatusBarFlags() {
        try {
            if (!isNotch) {
                if (Build.VERSION.SDK_INT >= 21) {
                    Window window = this.getWindow();
                    window.clearFlags(67108864);
                    window.getDecorView().setSystemUiVisibility(1280);
                    window.addFlags(-2147483648);
                    window.setStatusBarColor(0);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    this.getWindow().addFlags(67108864);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WelcomeAdResult welcomeAdResult) {
        if (welcomeAdResult != null) {
            try {
                final List<WelcomeGetAdBean> ads = welcomeAdResult.getWelcomeGetAdBeans();
                saveWelcomeAds(ads);
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * A null or empty list deletes every stored welcome ad. Otherwise it starts one image download
     * per ad that has info, and each success adds its URL. When the count reaches ads.size(), it
     * rebuilds the BannerItem list and replaces the stored rows. For example, 3 ads with info
     * store 3 rows after the third success. If one ad lacks info, only 2 downloads start and
     * nothing is stored.
     */
    private void saveWelcomeAds(final List<WelcomeGetAdBean> ads) {
        try {
            if (ads == null) {
                WelcomeDbUtil.deleteAllBean();
                return;
            }
            if (ads.size() == 0) {
                WelcomeDbUtil.deleteAllBean();
                return;
            } else {
                for (int i = 0; i < ads.size(); i++) {
                    WelcomeGetAdBean ad = ads.get(i);
                    if (ad != null) {
                        if (ad.getInfo() != null) {
                            OkhttpHelper.getInstance().downImgTwo(getActivity(), ad.getInfo(), ad.getInfo().getId() + "", new OkhttpHelper.DownloadCallback() {
                                @Override
                                public void success(Call call, Response response, String urls, int tag, String dateTag) throws IOException {
                                    downloadedImages.add(urls);
                                    if (downloadedImages != null && downloadedImages.size() == ads.size()) {
                                        List<BannerItem> tempBeans = new LinkedList<BannerItem>();
                                        for (int i = 0; i < ads.size(); i++) {
                                            BannerItem tempBannerItem = new BannerItem();
                                            WelcomeGetAdBean ad = ads.get(i);
                                            if (ad != null) {
                                                if (ad.getInfo() != null) {
                                                    tempBannerItem.setId(ad.getInfo().getId() + "");
                                                    tempBannerItem.setImg_url(ad.getInfo().getUrl());
                                                    tempBannerItem.setType(ad.getType());
                                                    tempBeans.add(tempBannerItem);
                                                }
                                            }
                                        }
                                        // Rows are replaced only when every ad produced a
                                        // BannerItem, so the stored set is never partly rewritten.
                                        if (tempBeans != null && tempBeans.size() >= ads.size()) {
                                            WelcomeDbUtil.deleteAllBean();
                                            WelcomeDbUtil.insertBatch(tempBeans);
                                        }
                                    }
                                }

                                // Download failures are ignored; the count then never reaches the
                                // ad total, so no rows are written.
                                @Override
                                public void failed(Call call, IOException e) {

                                }

                                @Override
                                public void onFailed(Call call, int tag) throws IOException {

                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    //app更新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086) {
            try {
                if (resultCode == RESULT_OK) {
                    goUpdate(getActivity(), updateUrl);
                } else {
                    if (forceUpdate) {
                        showForceUpdateDialog();
                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * Does nothing without an activity or without network, as reported by the base class isHasNet.
     */
    public void checkVersionInfo(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (!isHasNet()) {//断网了
            return;
        }

        checkVersionInfos(activity);
    }


    public void checkVersionInfos(final Activity activity) {

        // Any failure, whether a null response, a null body, a parse error or a network error,
        // calls CacheBeanManager.deleteAll. On success the raw JSON is stored under the key
        // "MainUpdateAppJson" after being applied.
        LoginPageManager.getInstance().checkVersionInfo(activity, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    if (response == null) {
                        CacheBeanManager.deleteAll();
                        return;
                    }
                    // The response body can be read only once, so the same string is both parsed
                    // and cached.
                    String result = response.body().string();
                    if (result == null) {
                        CacheBeanManager.deleteAll();
                        return;
                    }
                    JSONObject json = new JSONObject(result);
                    parseVersionInfo(json, activity);
                    CacheEntry entry = new CacheEntry();
                    entry.setKey("MainUpdateAppJson");
                    entry.setValue(result);
                    CacheBeanManager.insertCacheBeanBean(entry);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                    CacheBeanManager.deleteAll();
                }
            }

            @Override
            public void onFailed(Call call, int tag) throws IOException {
                CacheBeanManager.deleteAll();
            }

            @Override
            public void failed(Call call, IOException e) {
                CacheBeanManager.deleteAll();
            }
        });
    }


    /**
     * Runs the parsing through the application's runOnUiTread, because it writes fields that
     * dialogs read and then shows a dialog, while the HTTP callback may arrive on another thread.
     */
    private void parseVersionInfo(final JSONObject json, final Activity activity) {
        if (activity == null) {
            return;
        }
        if (json == null) {
            return;
        }
        try {
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    try {
                        /* 版本号 */
                        json.optString("ver");
                        /* 版本号 */
                        remoteVersionCode = json.optInt("ver_code");
                        /* 安卓包地址 */
                        updateUrl = json.optString("url");
                        /* 版本描述 */
                        String desc = json.optString("desc");
                        // Turns a literal backslash-n in the text into a real line break, so
                        // "a\nb" sent as two characters shows as two lines.
                        updateDesc = desc.replace("\\n", "\n");
                        /* 是否强制更新 */
                        forceUpdate = json.optBoolean("force", false);
                        if (remoteVersionCode == -1) {
                            return;
                        } else {
                            // For example, installed 120 and remote 125 with force false shows the
                            // optional dialog; with force true it shows the forced one. Equal or
                            // higher installed versions show nothing.
                            if (AppConfig.APP_VERSIONCODE(activity) < remoteVersionCode) {
                                if (!forceUpdate) {
                                    showUpdateDialog();
                                } else {
                                    showForceUpdateDialog();
                                }
                            }
                        }
                    } catch (Exception e1) {
                        CommonUtils.getException(e1);
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /*
     * 展示更新弹窗
     */
    @PermissionRequestCode(WRITE_EXTERNAL_STORAGE)
    private void showUpdateDialog() {
        final UpdateConfirmDialog dialog = new UpdateConfirmDialog(getActivity());
        dialog.setMessage(updateDesc).setOnCinfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                        checkInstallPermission(getActivity());
                        dialog.dismiss();
                    } else {
                        EasyPermissions.requestPermissions(MainActivity.this, "APP\u6709\u66F4\u65B0\uFF0C\u9700\u8981\u83B7\u53D6\u5B58\u50A8\u6743\u9650", WRITE_EXTERNAL_STORAGE, perms);
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });
        if (!getActivity().isFinishing()) {
            dialog.show();
        }

    }


    /*
     * 展示强制更新弹窗
     */
    @PermissionRequestCode(WRITE_EXTERNAL_STORAGE_TWO)
    private void showForceUpdateDialog() {
        if (!installDialogShowing) {
            installDialogShowing = true;
            final ForceUpdateDialog dialog = new ForceUpdateDialog(getActivity());
            dialog.setMessage(updateDesc).setOnCinfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                            if (apkDownloaded) {
                                // Same fixed cache path that downloadApk writes to.
                                String apkPath = StorageUtils.getCacheDirDowm() + "yzk.apk";
                                File apkFile = new File(apkPath);
                                installApk(apkFile);
                            } else {
                                checkInstallPermission(getActivity());
                            }
                            dialog.dismiss();
                            installDialogShowing = false;
                        } else {
                            EasyPermissions.requestPermissions(getActivity(), "\u9700\u8981\u83B7\u53D6\u5B58\u50A8\u6743\u9650", WRITE_EXTERNAL_STORAGE_TWO, perms);
                            dialog.dismiss();
                            installDialogShowing = false;
                        }
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }
            });
            if (!getActivity().isFinishing()) {
                dialog.show();
            }
        }

    }

    /**
     * An empty URL does nothing, so no download starts before version info has been parsed.
     */
    public void goUpdate(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            downloadApk(url);
        }
    }

    /**
     * Always downloads to one fixed file in the cache directory. Any earlier file is deleted
     * first, so installApk never picks up an old copy. Progress callbacks are left empty, so no
     * progress is shown.
     */
    private void downloadApk(String downUri) {
        final String path = StorageUtils.getCacheDirDowm() + "yzk.apk";
        final File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        apkDownloader = new FileDownloader();
        apkDownloader.startDownLoad(downUri, path, new FileDownloader.DownloadListener2() {

            @Override
            public void onDownLoadWork(int downProgress, int fileSize) {
            }

            @Override
            public void onDownLoadPrepare(int totleSize) {
            }

            @Override
            public void onDownLoadOK() {
                try {
                    File file = new File(path);
                    installApk(file);
                    // installApk catches its own exceptions, so the flag is set even if launching
                    // the installer failed.
                    apkDownloaded = true;
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }

            @Override
            public void onDownLoadError() {
                // A failed download shows a toast; apkDownloaded stays as it was.
                CommonUtils.showToastMessage(getActivity(), "\u5B89\u88C5\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u5C1D\u8BD5");
            }

        });
    }

    /**
     * Below API 24 the installer gets a plain file URI. From 24 a file URI passed to another app
     * throws FileUriExposedException, so a content URI from AppDownloadDialog.getUriFromFile is
     * used, with a read grant. NEW_TASK is added for starting the installer, and returnFromInstall
     * is set only after startActivity returns.
     */
    private void installApk(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT < 24) {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            } else {//如果 SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                Uri apkUri = AppDownloadDialog.getUriFromFile(getActivity(), file);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            returnFromInstall = true;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourceSettings() {
        try {
            Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            getActivity().startActivityForResult(intent, 10086);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * From Android 8.0, if the app may not request package installs, a dialog offers the settings
     * page. Cancelling closes the app through closeOpration when the update is forced. The return
     * stops the download until onActivityResult reports back. Without that restriction it goes
     * straight to goUpdate with the stored URL.
     */
    private void checkInstallPermission(final Activity context) {
        try {
            //版本属于android 8.0及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission && !hasInstallPermission) {
                    //弹出弹窗去授予
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("\u5B89\u88C5\u5E94\u7528\u9700\u8981\u6253\u5F00\u672A\u77E5\u6765\u6E90\u6743\u9650\uFF0C\u8BF7\u53BB\u8BBE\u7F6E\u4E2D\u5F00\u542F\u6743\u9650");
                    dialog.setPositiveButton("\u786E\u5B9A", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= 26) {
                                openUnknownSourceSettings();
                            }
                        }
                    });
                    dialog.setNegativeButton("\u53D6\u6D88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (forceUpdate) {
                                closeOpration();
                            }
                        }
                    });
                    dialog.create().show();
                    return;
                }
            }
            goUpdate(getActivity(), updateUrl);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions maps the results to onPermissionsGranted or onPermissionsDenied on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                .setRationale("\u6CA1\u6709\u8BE5\u6743\u9650\uFF0C\u6B64\u5E94\u7528\u7A0B\u5E8F\u53EF\u80FD\u65E0\u6CD5\u6B63\u5E38\u5DE5\u4F5C\u3002\u6253\u5F00\u5E94\u7528\u8BBE\u7F6E\u5C4F\u5E55\u4EE5\u4FEE\u6539\u5E94\u7528\u6743\u9650")
                .setTitle("\u5FC5\u9700\u6743\u9650")
                .setPositiveButton("\u597D")
                .setNegativeButton("\u4E0D\u884C")
                .build()
                .show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent loginUserEvent) {
        try {
            if (loginUserEvent != null) {
                if (loginUserEvent != null) {
                    if (loginUserEvent.isSuccess()) {
                        if (loginUserEvent.getLoginUserBean() != null) {
                            String today = ScreenUtils.getDay()+"";
                            boolean needRequestVIP = false;
                            Announcement dbBeanPayType = SettingDbUtil.queryReadHistoryOneBean("setting_sign_in_two");
                            if(dbBeanPayType==null){
                                needRequestVIP = false;
                            }else{
                                if(today.equals(dbBeanPayType.getContent())){
                                    needRequestVIP = true;
                                }else{
                                    needRequestVIP = false;
                                }
                            }
                            if(needRequestVIP){
                                MainPageManager.getInstance().doGetPayMonthChargeConfigOne(getActivity(), MainActivity.TAG);
                            }
                            checkUserDescription(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemsBgResult result) {
        try {
            if (result != null) {
                if (result != null) {
                    if (result.isSuccess()) {
                        applyMainItems(result.getMainItemsListBeans(), result.getBg_url());
                        EventBusHelper.post(ItemsBackgroundResult.pullSuccess(true, "", TAG, result.getMainItemsListBeans(), result.getFragmentItemList(),result.getBg_url()));
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Does anything only when both the tab views and the remote list have exactly five entries. A
     * non-empty bg_url loads the strip background with disk caching of the decoded resource. Each
     * tab is re-initialised with remote drawables (localPic false), and a null gif becomes an
     * empty string.
     */
    private void applyMainItems(List<ItemsListBean> items, String bg_url) {
        try {
            if (tabItems != null) {
                if (tabItems.size() == 5) {
                    if (items != null) {
                        if (items.size() == 5) {
                            if (!TextUtils.isEmpty(bg_url)) {
                                RequestOptions requestOptions = new RequestOptions().fitCenter().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                                ImageLoader.with(this).load(bg_url).apply(requestOptions).into(tabBgImage);
                            }
                            for (int i = 0; i < tabItems.size(); i++) {
                                TabNormalItemView tabItem = tabItems.get(i);
                                if (tabItem != null) {
                                    ItemsListBean target = items.get(i);
                                    if (target != null) {
                                        tabItem.initialize(target.getDrawable(), target.getCheckedDrawable(), TextUtils.isEmpty(target.getGifDrawable()) ? "" : target.getGifDrawable(), target.getTitle(), false);
                                        // Marks tab 1 as checked and the others unchecked,
                                        // whatever page is showing; for example, on page 3 the
                                        // highlight still moves to tab 1.
                                        tabItem.setChecked(i==1);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    private void checkDevice() {
        // Only release builds are checked; if EmulatorCheck reports no real phone, a message is
        // shown and the app is closed.
        if (AppConfig.RELEASE) {//发版检测
            if (EmulatorCheck.checkIsNotRealPhone()) {
                showMsg("检查到您的设备违规,将限制您的使用!");
                closeOpration();
                return;
            }
        }
    }

    @Override
    public void saveBulletStatus() {

    }

    @Override
    public void onSelectedFragment(BenefitsWebViewFragment fragment) {
        benefitsFragment = fragment;
    }

    private void loadGdtAd() {
        AdLoader.loadGDTAd("", "", this, true, null, null);
    }

    /**
     * On the first call, with no "setting_user_description" row, it writes the row with empty
     * content and opens the description dialog. Every later call goes to checkSignIn instead, so
     * the description dialog appears once for as long as the row exists.
     */
    private void checkUserDescription(boolean tologin) {
        try {
            boolean to_show = false;
            Announcement readHistoryBean = SettingDbUtil.queryReadHistoryOneBean("setting_user_description");
            if (readHistoryBean == null) {
                SettingDbUtil.setSettingBean("setting_user_description", "", true);
                to_show = true;
            } else {
                checkSignIn(tologin);
            }
            if (to_show) {
                CommonUtils.toUserDescriptionAppDialogActivity(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the sign-in dialog only when a stored user exists; the tologin argument does not
     * change the outcome.
     */
    private void checkSignIn(boolean tologin) {
        LoginUserBean loginUserBean = UserDao.queryUserOne();
        if (loginUserBean != null) {
            CommonUtils.toMineSignToInDialogTwoActivity(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResult loginResult) {
        if (loginResult != null && TAG.equals(loginResult.getActivityName())) {
            LoginUserBean loginUserBean = loginResult.getLoginUserBean();
            if (loginUserBean != null) {
                if (!"false".equals(loginUserBean.getIs_vip())) {
                    if (!"0".equals(loginUserBean.getVip_expired_at())) {
                        int day = DateTimeUtils.getShowHasTime(DateTimeUtils.getNowMillisecondNumberTwo(loginUserBean.getVip_expired_at()));
                        if (day >= 0 && day <= 3) {
                            Announcement oneSetting = SettingDbUtil.queryReadHistoryOneBean("setting_surplus_vip");
                            if (oneSetting == null) {
                                CommonUtils.toSurplusVipDialogActivity(getActivity(), day);
                                SettingDbUtil.setSettingBean("setting_surplus_vip", day + "", true);
                            } else {
                                if (!(day + "").equals(oneSetting.getContent())) {
                                    oneSetting.setContent(day + "");
                                    SettingDbUtil.updateBean(oneSetting);
                                    CommonUtils.toSurplusVipDialogActivity(getActivity(), day);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * In MD5_RELEASE builds, compares the app's signing MD5 with a fixed hex string, ignoring
     * case, and closes the app on mismatch.
     */
    public void getMd5() {
        try {
            if (AndroidUtils.MD5_RELEASE) {
                if (!"5B6DB08B6FB1083DC8E0A535D3140177".equalsIgnoreCase(AndroidUtils.getSignMd5Str(getActivity()))) {
                    closeOpration();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginPageEvent event) {

    }
}
