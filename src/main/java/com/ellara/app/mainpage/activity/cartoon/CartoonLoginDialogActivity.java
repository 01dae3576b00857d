/*
 * Shows a login dialog with phone, WeChat, QQ and Weibo sign-in, and closes it or opens a VIP pay
 * dialog once a login succeeds. The three social buttons share one debounce on lastClickTime and
 * then call a helper built in initData with the activity's default handler. Messages on that
 * handler are turned into doLogin calls in handleMessage, and a StatusMarkResult event does the
 * same for the code-based WeChat path. doLogin hands off to LoginPageManager, and the resulting
 * LoginUserEvent arrives through the EventBus registration made in onCreate and removed in free. A
 * static flag on CartoonLastLoginDialogActivity decides whether this dialog fades in its
 * half-transparent background.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ChapterFlagResult;
import com.bytedance.bdtracker.StatusMarkResult;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.QqToken;
import com.bytedance.bdtracker.WeChatToken;
import com.bytedance.bdtracker.WeiboLoginHelper;
import com.bytedance.bdtracker.QqLoginShareHelper;
import com.bytedance.bdtracker.WeChatLoginShareHelper;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NotchUtils;
import com.bytedance.bdtracker.LoadingDialog;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.LoginUserEvent;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.ellara.app.BaseYZKApplication;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.loginpage.manager.LoginPageManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartoonLoginDialogActivity extends StepNoSetBarBgActivity {


    TextView titleView, backView, telLoginView, qqLoginView, wxLoginView, sinaLoginView;

    ImageView showLoginImage;


    /**
     * Intent extra key, read with a default of true; when true and neither NotchUtils check finds
     * a notch, the status bar is hidden.
     */
    public static final String STAT_SHOW_FULL = "stat_show_full";
    private QqLoginShareHelper qqLoginHelper;
    private WeiboLoginHelper sinaLoginHelper;
    private WeChatLoginShareHelper wxLoginHelper;
    /**
     * Time of the last accepted social-login tap, or 0 if none. All three social buttons share it,
     * so a QQ tap right after a WeChat tap is also ignored.
     */
    long lastClickTime = 0;
    RelativeLayout dialogLayout;
    boolean isShowFull = true;
    /**
     * Read from the STAT_ID extra with a default of 1. Zero makes every successful login just post
     * ChapterFlagResult and close; any other value checks VIP status first.
     */
    int statId = 1;
    public static final String STAT_ID = "stat_id";

    private LoadingDialog loadingDialog;

    @Override
    public void noShiPei() {
        super.noShiPei();
        // setShiPei(false) is called only when CommonUtils.savewOrhStatus(false) reports success.
        boolean isOk = CommonUtils.savewOrhStatus(false);
        if (isOk) {
            setShiPei(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
        // If reading the extra or a notch check throws, the error is logged and the window keeps
        // its status bar; fullScreen still runs afterwards.
        try {
            isShowFull = getIntent().getBooleanExtra(STAT_SHOW_FULL, true);
            if (isShowFull) {
                if (!NotchUtils.hasNotchXMScreen(this)) {
                    if (!NotchUtils.hasNotchInScreen(this)) {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
                    }
                }
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
        fullScreen(getActivity());
        // Both @Subscribe handlers depend on this registration, which free() undoes.
        EventBusHelper.register(this);
    }


    @Override
    protected void setLayout() {


        setContentView(R.layout.dialog_cartoon_pay_login);


    }

    @Override
    protected void initView() {

        dialogLayout = (RelativeLayout) generateFindViewById(R.id.dia_all);
        titleView = (TextView) generateFindViewById(R.id.tv_title);
        CommonUtils.setTextViewSize(titleView);

        backView = (TextView) generateFindViewById(R.id.tv_back);
        showLoginImage = (ImageView) generateFindViewById(R.id.iv_show_login);
        telLoginView = (TextView) generateFindViewById(R.id.tv_to_tel);
        qqLoginView = (TextView) generateFindViewById(R.id.iv_qqlogin);
        wxLoginView = (TextView) generateFindViewById(R.id.iv_wxlogin);
        sinaLoginView = (TextView) generateFindViewById(R.id.iv_sinalogin);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

        try {
            ImageLoader.with(this).load(R.drawable.icon_login_show_title).into(showLoginImage);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        statId = getIntent().getIntExtra(STAT_ID,1);

        // All helpers share the default handler, so their results come back through handleMessage.
        qqLoginHelper = new QqLoginShareHelper(getActivity(), getDefaultHandler());
        sinaLoginHelper = new WeiboLoginHelper(getActivity(), getDefaultHandler());
        wxLoginHelper = new WeChatLoginShareHelper(getActivity(), getDefaultHandler());

        // Only a dialog opened while the flag is false fades in the overlay, after a 300 delay.
        // Setting the flag true stops a dialog opened from this one from repeating the fade, and
        // closeOpration clears it again.
        if (!CartoonLastLoginDialogActivity.isShowBg) {
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    dialogLayout.setBackgroundResource(R.color.common_half_transparent);
                }
            }, 300);
        }
        CartoonLastLoginDialogActivity.isShowBg = true;


    }


    /**
     * Returns true when the last accepted social-login tap is within 1500 of now, as measured by
     * DateTimeUtils.getNowSecondNumberTwo(). A lastClickTime of 0 means no tap yet, so the first tap always
     * passes. If the check throws, it returns false and the tap is allowed.
     */
    private boolean bindSlidingLayout() {
        boolean showTip = false;
        try {
            if (lastClickTime != 0) {
                long temp = DateTimeUtils.getNowSecondNumberTwo() - lastClickTime;
                if (temp <= 1500) {
                    showTip = true;
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return showTip;
    }

    @Override
    protected void initListener() {

        telLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Phone login skips the debounce and forwards statId and isShowFull to the next
                // dialog.
                CommonUtils.toCartoonTelLoginDialogActivity(getActivity(),statId,isShowFull);
            }
        });

        wxLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with an accepted tap at 10000, a tap at 11200 gives 1200 ≤ 1500 and is
                // ignored, while a tap at 11600 gives 1600 and is accepted. lastClickTime changes
                // only on accepted taps, so ignored taps never extend the window.
                boolean showtip = bindSlidingLayout();
                if (!showtip) {
                    lastClickTime = DateTimeUtils.getNowSecondNumberTwo();
                    loginByWeChat();
                }
            }
        });

        qqLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean showtip = bindSlidingLayout();
                if (!showtip) {
                    lastClickTime = DateTimeUtils.getNowSecondNumberTwo();
                    loginByQq();
                }
            }
        });

        sinaLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean showtip = bindSlidingLayout();
                if (!showtip) {
                    lastClickTime = DateTimeUtils.getNowSecondNumberTwo();
                    cancelDialog();
                }
            }
        });
    }


    @Override
    public void free() {
        // Matches EventBusHelper.register in onCreate.
        EventBusHelper.unregister(this);
    }


    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent event) {
        // Failed events and events without a user bean are ignored, and the loading state stays as
        // it is.
        if (event != null && event.isSuccess() && event.getLoginUserBean() != null) {
            hideLoading();
           if (statId !=0){
               // Any is_vip value other than the exact string "false", including null, counts as
               // VIP. A non-VIP user is sent to the pay dialog with an empty argument before this
               // dialog closes.
               if (!"false".equals(event.getLoginUserBean().getIs_vip())){
                   EventBusHelper.post(ChapterFlagResult.pullSuccess(-1,true, "StepActivity"));
                   closeOpration();
               }else{
                   CommonUtils.toCartoonPayVipDialogActivity(getActivity(),"");
                   closeOpration();
               }
           }else{
               EventBusHelper.post(ChapterFlagResult.pullSuccess(-1,true, "StepActivity"));
               closeOpration();
           }
        }
    }


    @Override
    public void closeOpration() {
        // Removes the overlay before the slide-out animation and resets the shared flag, so the
        // next dialog fades its background in again.
        dialogLayout.setBackgroundResource(0);
        CartoonLastLoginDialogActivity.isShowBg = false;
        super.closeOpration();
        // Runs after super.closeOpration: no enter animation for the screen underneath, and this
        // one slides out at the bottom.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onBack(View view) {
        closeOpration();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is handled on key-up through closeOpration, so the flag reset and the exit
        // animation happen; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeOpration();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 微博登陆
     */
    private void cancelDialog() {
        sinaLoginHelper.getAccessToken();
    }

    /**
     * QQ登陆
     */
    private void loginByQq() {
        qqLoginHelper.getAccessToken();
    }

    /**
     * 微信登陆
     */
    private void loginByWeChat() {
        try {
            // Without WeChat installed only a message is shown and no loading dialog appears. The
            // dialog is created once, on first use, and reused; it is dismissed when a
            // StatusMarkResult with mark 0 arrives.
            if (wxLoginHelper.isWeChatAppInstalled(getActivity())) {
                if (loadingDialog == null && getActivity() != null) {
                    loadingDialog = LoadingDialog.getDector(getActivity(), LoadingDialog.Mode.NO_CLOSE_TXT);
                }
                loadingDialog.show();
                wxLoginHelper.login();
            } else {
                showMsg("请您先安装微信客户端");
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventMainThread(StatusMarkResult event) {
        try {
            // Only mark 0 events are handled. Status 0 starts a type 1 login with empty openId,
            // token and appId and the event's code. Every mark 0 event dismisses the loading
            // dialog, whatever its status.
            if (event != null && event.getMark() == 0) {
                if (event.getStatus() == 0) {
                    doLogin(1, "", "", "", event.getCode());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 登陆
     */
    private void doLogin(int loginType, String openId, String accessToken, String appId, String code) {
        // In this class loginType is 1 for WeChat (both the code and token paths), 2 for QQ and 3
        // for Weibo; unused arguments are passed as empty strings.
        LoginPageManager.getInstance().doOtherLoginPost(getActivity(), appId, openId, accessToken, loginType, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the QQ and Weibo helpers only; the WeChat helper is not given them. The
        // null checks cover a result that arrives before initData has built the helpers.
        if (qqLoginHelper != null) {
            qqLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (sinaLoginHelper != null) {
            sinaLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void handleMessage(Message msg) {
        try {
            // Each case reads the stored token twice, once per field. If a read fails, the
            // exception is logged and no login is posted; other message codes are ignored.
            switch (msg.what) {
                case 49:
                    doLogin(3, AccessTokenKeeper.readAccessToken(getActivity()).getUid(), AccessTokenKeeper.readAccessToken(getActivity()).getToken(), "", "");
                    break;
                case 33:
                    doLogin(2, QqToken.readAccessToken(getActivity()).getOpenid(), QqToken.readAccessToken(getActivity()).getAccess_token(), "YOUR_QQ_APP_ID", "");
                    break;
                case 8449:
                    doLogin(1, WeChatToken.readAccessToken(getActivity()).getOpenid(), WeChatToken.readAccessToken(getActivity()).getAccess_token(), "", "");
                    break;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
}
