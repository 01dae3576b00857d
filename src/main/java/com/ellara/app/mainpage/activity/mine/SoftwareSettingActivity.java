/*
 * Runs the settings screen. Each toggle is a row keyed by a string; the screen reads the rows
 * through SettingDbUtil and writes them back on each tap. The cache size is summed on a background
 * thread and handed to handleMessage through getDefaultHandler, and clearing the cache takes the
 * same route with its own message code. findViews must run before initData and setListeners,
 * because both use the view fields it fills. refreshSettings repaints every switch from storage
 * and runs from initData, from onResume and from the two EventBus handlers, so a repaint always
 * matches the stored rows.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.ImageCacheManager;
import com.bytedance.bdtracker.TurningPageDialog;
import com.bytedance.bdtracker.CommonDialog;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.ShareHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.FileSizeUtils;
import com.bytedance.bdtracker.FileDeleteUtils;
import com.bytedance.bdtracker.NotificationPermission;
import com.bytedance.bdtracker.LoadingDialog;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.PullEvent;
import com.bytedance.bdtracker.LoginUserEvent;
import com.bytedance.bdtracker.StorageUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings screen. Each toggle is a stored row looked up by key through SettingDbUtil. What the row's isOpen
 * flag means differs per key, so a switch image does not always match isOpen (see
 * refreshSettings).
 */
public class SoftwareSettingActivity extends StepActivity {
    private RelativeLayout cacheLayout;
    private RelativeLayout buyCartoonLayout;
    private ImageView netDownSwitch;
    private ImageView nightModeSwitch;
    private ImageView nightStatusSwitch;
    private ImageView taskSwitch;
    private TextView netQualityText;
    private TextView cacheSizeText;
    private RelativeLayout shareLayout;
    private RelativeLayout netQualityLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout userAgreementLayout;
    private ImageView messageSwitch;
    private TextView logoutButton;
    /**
     * Message codes posted from the worker threads in privaeGetCacheSize and deleteCacheFile and
     * matched in handleMessage, so the UI updates happen on the handler's thread.
     */
    public static final int MSG_WHAT_CACHE_SIZE = 0x113;
    public static final int MSG_WHAT_CLEAR_CACHE_COMPLETE = 0x114;
    /**
     * Kept as a field so the confirm listener built inside logout can dismiss the same instance it
     * belongs to.
     */
    private CommonDialog logoutDialog;
    /**
     * Assigned after its three listeners are built, so those listeners read the field when clicked
     * rather than capturing a local; the null checks cover a click before assignment.
     */
    private TurningPageDialog qualityDialog;
    /**
     * Created in initData, shown by deleteCacheFile and dismissed by handleMessage on
     * MSG_WHAT_CLEAR_CACHE_COMPLETE, so a cache clear started before initData would find it null.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBusHelper.unregister in free(); the @Subscribe handlers below only get events
        // between the two calls.
        EventBusHelper.register(this);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_mine_software_setting);
        setTitle(getString(R.string.main_software_setting_title));
    }

    @Override
    protected void findViews() {
        aboutLayout = (RelativeLayout) generateFindViewById(R.id.rl_settings_about_mine);
        messageSwitch = (ImageView) generateFindViewById(R.id.iv_setting_get_message);
        cacheSizeText = (TextView) generateFindViewById(R.id.tv_setting_show_cache);
        cacheLayout = (RelativeLayout) generateFindViewById(R.id.rl_setting_show_cache);
        buyCartoonLayout = (RelativeLayout) generateFindViewById(R.id.rl_setting_buy_cartoon);
        netDownSwitch = (ImageView) generateFindViewById(R.id.iv_settings_net_down);
        nightModeSwitch = (ImageView) generateFindViewById(R.id.iv_settings_night_or_day);
        nightStatusSwitch = (ImageView) generateFindViewById(R.id.iv_settings_night_or_days);
        taskSwitch = (ImageView) generateFindViewById(R.id.iv_settings_task_status);
        netQualityText = (TextView) generateFindViewById(R.id.tv_settings_net_quality);
        shareLayout = (RelativeLayout) generateFindViewById(R.id.rl_settings_share_friend);
        netQualityLayout = (RelativeLayout) generateFindViewById(R.id.rl_settings_net_quality);
        privacyLayout = (RelativeLayout) generateFindViewById(R.id.rl_settings_about_s_m);
        userAgreementLayout = (RelativeLayout) generateFindViewById(R.id.rl_settings_about_user_xy);
        logoutButton = (TextView) generateFindViewById(R.id.btn_login_out);
        // Applies the shared text-size adjustment to the logout button only; the other labels keep
        // their layout size.
        CommonUtils.setTextViewSize(logoutButton);

    }

    @Override
    protected void initData() {
        //初始化
        CommonUtils.addSetting();
        // Runs after CommonUtils.addSetting, so every stored row this screen reads is looked up
        // only after that call has run.
        refreshSettings();
        // The returned 0.00 is ignored; the real total arrives later as MSG_WHAT_CACHE_SIZE and
        // replaces the label text.
        privaeGetCacheSize();
        loadingDialog = LoadingDialog.getDector(getActivity(), LoadingDialog.Mode.NO_CLOSE_TXT);
    }

    @Override
    protected void setListeners() {
        userAgreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toH5Activity(getActivity(), "", "https://static.comicimage.example/yonghuxieyi.html", false);
            }
        });
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toH5Activity(getActivity(), "", "https://static.comicimage.example/yinsixieyi.html", false);
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toContactUsActivity(getActivity());
            }
        });

        messageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch stores nothing; it only opens the system notification settings, and
                // onResume repaints it from the real permission state.
                NotificationPermission.gotoSet(getActivity());
            }
        });
        nightModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNightMode();

            }
        });

        nightStatusSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For this key isOpen true shows switch_on. Turning it on also calls
                // autoSwitchNightMode(true), which may rewrite the night mode row to match the
                // clock; turning it off leaves night mode alone. A missing row is created with
                // isOpen true and the image set to switch_off.
                Announcement bean = SettingDbUtil.queryReadHistoryOneBean("setting_night_or_daytime_status");
                if (bean != null) {
                    if (!bean.getIsOpen()) {
                        //未开启
                        nightStatusSwitch.setImageResource(R.drawable.switch_on);
                        autoSwitchNightMode(true);
                    } else {
                        nightStatusSwitch.setImageResource(R.drawable.switch_off);
                    }
                    bean.setIsOpen(!bean.getIsOpen());
                    SettingDbUtil.updateBean(bean);
                } else {
                    setSwitchImage(nightStatusSwitch, false);
                    SettingDbUtil.setSettingBean("setting_night_or_daytime_status", "", true);
                }
            }
        });
        taskSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the flag is flipped first and the image follows the inverted rule: isOpen
                // false becomes true and shows switch_off, true becomes false and shows switch_on.
                // A missing row is created with isOpen true.
                Announcement bean = SettingDbUtil.queryReadHistoryOneBean("setting_task_closed_dialog");
                if (bean != null) {
                    bean.setIsOpen(!bean.getIsOpen());
                    if (bean.getIsOpen()) {
                        //开启中
                        taskSwitch.setImageResource(R.drawable.switch_off);
                    } else {
                        taskSwitch.setImageResource(R.drawable.switch_on);
                    }
                    SettingDbUtil.updateBean(bean);
                } else {
                    setSwitchImage(taskSwitch, false);
                    SettingDbUtil.setSettingBean("setting_task_closed_dialog", "", true);
                }
            }
        });
        cacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setTitle(getActivity().getString(R.string.txt_warning))
                        .setMessage(getActivity().getString(R.string.setting_cache))
                        .setOnCinfirmListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                deleteCacheFile();

                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        buyCartoonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toCancelAutomaticBuyCartoonActivity(getActivity());
            }
        });
        netDownSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Announcement bean = SettingDbUtil.queryReadHistoryOneBean("setting_mobile_net");
                if (bean != null) {
                    // The image takes the new value, so isOpen true shows switch_on.
                    // AppConfig.ISNETCANDOWN follows the stored flag.
                    setSwitchImage(netDownSwitch, !bean.getIsOpen());
                    bean.setIsOpen(!bean.getIsOpen());
                    SettingDbUtil.updateBean(bean);
                    AppConfig.ISNETCANDOWN = bean.getIsOpen();
                } else {
                    // In this branch the row is created with isOpen true but
                    // AppConfig.ISNETCANDOWN is not assigned; it changes only on a later tap with
                    // an existing row.
                    setSwitchImage(netDownSwitch, true);
                    SettingDbUtil.setSettingBean("setting_mobile_net", "", true);
                }
            }
        });
        netQualityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first two options store anything: each writes its content key with
                // isOpen false and calls refreshSettings, which turns the key into the label text.
                // The third listener does nothing and its label is empty.
                qualityDialog = new TurningPageDialog(getActivity(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (qualityDialog != null) {
                                    qualityDialog.dismissDia();
                                }
                                SettingDbUtil.setSettingBean("setting_mobile_quality",
                                        "setting_mobile_quality_up", false);
                                refreshSettings();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (qualityDialog != null) {
                                    qualityDialog.dismissDia();
                                }
                                SettingDbUtil.setSettingBean("setting_mobile_quality",
                                        "setting_mobile_quality_centre", false);
                                refreshSettings();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        },
                        getString(R.string.settings_cartoon_quality_high),
                        getString(R.string.settings_cartoon_quality_low),
                        "");
                qualityDialog.showDialog();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.share(getActivity(), "Comic Reader", "", "https://m.comicreader.example", "");
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests (getIs_guest equal to "1") and offline users go to login; only a
                // signed-in non-guest reaches the logout confirmation.
                UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        if ("1".equals(loginUserBean.getIs_guest())) {
                            CommonUtils.toLoginActivity(getActivity());
                        } else {
                            logout(loginUserBean);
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
    }

    /**
     * 切换夜间/日间模式开关
     */
    private void toggleNightMode() {
        // Night mode uses the inverted image rule: an old isOpen false shows switch_off and
        // becomes true, then addBg gets the negated new value, false here. So isOpen true always
        // pairs with switch_off and addBg(false), the same pairing refreshSettings,
        // autoSwitchNightMode and setNightMode use.
        Announcement bean = SettingDbUtil.queryReadHistoryOneBean("setting_night_or_daytime");
        if (bean != null) {
            if (!bean.getIsOpen()) {
                //未开启
                nightModeSwitch.setImageResource(R.drawable.switch_off);
            } else {
                nightModeSwitch.setImageResource(R.drawable.switch_on);
            }
            bean.setIsOpen(!bean.getIsOpen());
            SettingDbUtil.updateBean(bean);
            addBg(!bean.getIsOpen());
        } else {
            setSwitchImage(nightModeSwitch, false);
            SettingDbUtil.setSettingBean("setting_night_or_daytime", "", true);
        }
    }

    public void logout(final LoginUserBean loginUserBeans) {
        // doLoginOut runs only from the confirm button; dismissing the dialog any other way leaves
        // the user signed in.
        logoutDialog = new CommonDialog(getActivity());
        logoutDialog.setTitle(getActivity().getString(R.string.txt_warning))
                .setMessage(getActivity().getString(R.string.login_login_confirm_logout))
                .setOnCinfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutDialog.dismiss();
                        LoginPageManager.getInstance().doLoginOut(getActivity(), loginUserBeans);

                    }
                }).show();
    }

    public void deleteCacheFile() {
        // The dialog is shown on the calling thread before the worker starts, and stays until
        // handleMessage receives MSG_WHAT_CLEAR_CACHE_COMPLETE.
        loadingDialog.show();
        new Thread() {
            public void run() {
                // Clears three storage directories, one more than privaeGetCacheSize measures
                // (getCacheDirDowm), then the image cache, and only then posts the completion
                // message.
                FileDeleteUtils.deleteFilesInDir(StorageUtils.getPicDir());
                FileDeleteUtils.deleteFilesInDir(StorageUtils.getCacheDir());
                FileDeleteUtils.deleteFilesInDir(StorageUtils.getCacheDirDowm());
                ImageCacheManager.getInstance().clearImageAllCache(getActivity());
                getDefaultHandler().sendEmptyMessage(MSG_WHAT_CLEAR_CACHE_COMPLETE);
            }
        }.start();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up changes made elsewhere, such as the notification state after
        // coming back from NotificationPermission.gotoSet, since messageSwitch stores nothing itself.
        refreshSettings();
    }

    @Override
    public void free() {
        // Unregisters from EventBus to match the registration in onCreate.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WHAT_CACHE_SIZE:
                // msg.obj holds the Double boxed in privaeGetCacheSize, and the cast unboxes it.
                // Zero shows the fixed text; any other value gets two decimals, so 12.3456 shows
                // "12.35MB".
                double count = (double) msg.obj;
                if (count == 0) {
                    cacheSizeText.setText("0.00MB");
                } else {
                    //有缓存
                    DecimalFormat df = new DecimalFormat("#0.00");
                    String sizeStr = df.format(count);
                    cacheSizeText.setText(sizeStr + "MB");
                }
                break;
            case MSG_WHAT_CLEAR_CACHE_COMPLETE:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The cleared label is written directly rather than measured again, and it carries
                // a space before MB, unlike the text built from a measured size.
                cacheSizeText.setText("0.00 MB");
                break;
            default:
                break;
        }
    }

    /**
     * Always returns 0.00 at once; the sum of the picture directory, the cache directory and the
     * image cache is sent later as MSG_WHAT_CACHE_SIZE. If getActivity is null, the image cache
     * part counts as 0.
     */
    public double privaeGetCacheSize() {
        new Thread() {
            public void run() {
                double picsize = FileSizeUtils.getFileOrFilesSize(StorageUtils.getPicDir(), 3);
                double cachesize = FileSizeUtils.getFileOrFilesSize(StorageUtils.getCacheDir(), 3);
                double imagediskcachesize = 0;
                if (getActivity() != null) {
                    imagediskcachesize = ImageCacheManager.getInstance().getCacheSizeNumber(getActivity());
                }
                double countsize = picsize + cachesize + imagediskcachesize ;
                Message message = Message.obtain();
                message.what = MSG_WHAT_CACHE_SIZE;
                message.obj = countsize;
                getDefaultHandler().sendMessage(message);
            }
        }.start();
        return 0.00;
    }

    /**
     * 调用接口刷新视图
     */
    private void refreshSettings() {
        // Online users get the button text for their account type; offline users trigger
        // doYKLoginPost, whose outcome can arrive later as a LoginUserEvent and run this method
        // again.
        UserOnlineChecker.checkIfUserOnLine(getActivity(), new UserOnlineChecker.UserOnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                if ("1".equals(loginUserBean.getIs_guest())) {
                    logoutButton.setText(R.string.user_login_account_login);
                } else {
                    logoutButton.setText(R.string.user_login_out);
                }
                return null;
            }

            @Override
            public void onUserOffline() {
                LoginPageManager.getInstance().doYKLoginPost(getActivity());
            }
        });
        refreshNotificationSwitch();
        //初始化网络切换
        Announcement bean = SettingDbUtil.queryReadHistoryOneBean("setting_mobile_net");
        if (bean != null) {
            setSwitchImage(netDownSwitch, bean.getIsOpen());
        }
        Announcement bean1 = SettingDbUtil.queryReadHistoryOneBean("setting_night_or_daytime");
        if (bean1 != null) {
            if (bean1.getIsOpen()) {
                nightModeSwitch.setImageResource(R.drawable.switch_off);

            } else {

                nightModeSwitch.setImageResource(R.drawable.switch_on);
            }
        }
        Announcement bean2 = SettingDbUtil.queryReadHistoryOneBean("setting_night_or_daytime_status");
        if (bean2 != null) {
            if (!bean2.getIsOpen()) {
                nightStatusSwitch.setImageResource(R.drawable.switch_off);
            } else {

                nightStatusSwitch.setImageResource(R.drawable.switch_on);
            }
        }

        Announcement bean3 = SettingDbUtil.queryReadHistoryOneBean("setting_task_closed_dialog");
        if (bean3 != null) {
            if (bean3.getIsOpen()) {
                taskSwitch.setImageResource(R.drawable.switch_off);

            } else {

                taskSwitch.setImageResource(R.drawable.switch_on);
            }
        }

        // A missing quality row shows the same label as the first choice; content matching neither
        // key leaves the text as it was.
        Announcement bean4 = SettingDbUtil.queryReadHistoryOneBean("setting_mobile_quality");
        if (bean4 != null) {
            if ("setting_mobile_quality_up".equals(bean4.getContent())) {
                netQualityText.setText("高清");
            } else if ("setting_mobile_quality_centre".equals(bean4.getContent())) {
                netQualityText.setText("普清");
            }
        } else {
            netQualityText.setText("高清");
        }
    }

    /**
     * refresh notification switch status
     */
    private void refreshNotificationSwitch() {
        // Any exception from the permission check is printed and the switch keeps its previous
        // image.
        try {
            boolean isEnabled = NotificationPermission.isNotificationEnabled(getActivity());
            setSwitchImage(messageSwitch, isEnabled);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The plain rule, true shows switch_on; switches using the inverted rule set their images
     * directly instead of calling this.
     */
    private void setSwitchImage(ImageView imageView, boolean isEnabled) {
        if (isEnabled) {
            imageView.setImageResource(R.drawable.switch_on);
        } else {
            imageView.setImageResource(R.drawable.switch_off);
        }
    }

    /**
     * 状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PullEvent bean) {
        // Delivered on the main thread, so refreshSettings can touch views here; failed or null
        // events are ignored.
        if (bean != null) {
            if (bean.isSuccess()) {
                refreshSettings();
            }

        }
    }

    /**
     * 通用非空刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LoginUserEvent bean) {
        // Same as the PullEvent handler: only a successful login event repaints the screen, on the
        // main thread.
        if (bean != null) {
            if (bean.isSuccess()) {
                refreshSettings();
            }
        }
    }

    /**
     * 自动切换夜间模式，根据当前夜间状态取反操作
     */
    private void autoSwitchNightMode(boolean isOpenNightMode) {
        // Does nothing when passed false or when the night mode row is missing. Otherwise it
        // changes the row only if the current mode disagrees with the clock: at night with
        // isNightMode true it stores false and calls addBg(true), and by day with isNightMode
        // false it stores true and calls addBg(false). setNightMode then repaints the switch and
        // writes the same value again.
        boolean isNight = DateTimeUtils.getIsNight();
        boolean isNightMode = CommonUtils.isNightOrDay(false, null);

        if (isOpenNightMode) {
            Announcement bean = SettingDbUtil.queryReadHistoryOneBean("setting_night_or_daytime");
            if (isNight) {
                if (bean != null && isNightMode) {
                    bean.setIsOpen(false);
                    SettingDbUtil.updateBean(bean);
                    addBg(true);
                    setNightMode(false);
                }
            } else {
                if (bean != null && !isNightMode) {
                    bean.setIsOpen(true);
                    SettingDbUtil.updateBean(bean);
                    addBg(false);
                    setNightMode(true);
                }
            }
        }
    }

    /**
     * open true shows switch_off, following the inverted night mode rule. With no row, a row is
     * created with isOpen true and the switch shows switch_off.
     */
    private void setNightMode(boolean open) {
        Announcement bean = SettingDbUtil.queryReadHistoryOneBean("setting_night_or_daytime");
        if (bean != null) {
            if (open) {
                //关闭
                nightModeSwitch.setImageResource(R.drawable.switch_off);
            } else {
                //开启
                nightModeSwitch.setImageResource(R.drawable.switch_on);
            }
            bean.setIsOpen(open);
            SettingDbUtil.updateBean(bean);
        } else {
            setSwitchImage(nightModeSwitch, false);
            SettingDbUtil.setSettingBean("setting_night_or_daytime", "", true);
        }
    }
}
