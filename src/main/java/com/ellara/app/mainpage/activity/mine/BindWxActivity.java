/*
 * Asks the user to bind a WeChat account and runs the authorization round trip. initView shows
 * either the intent's content text or a message for guest or regular users, read through
 * UserOnlineChecker. Tapping the button checks the user again and starts a WeChatLoginShareHelper
 * login behind a loading dialog, but only when the account has no wechat value. Results come back
 * as EventBus events. A StatusMarkResult with an authorization code is passed to LoginPageManager,
 * and the LoginUserEvent that follows closes the page on success. Registration in onCreate is
 * paired with unregistration in free(). Closing without a successful bind posts a BindCloseEvent
 * for "wx".
 */
package com.ellara.app.mainpage.activity.mine;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.BindCloseEvent;
import com.bytedance.bdtracker.StatusMarkResult;
import com.bytedance.bdtracker.WeChatLoginShareHelper;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.LoadingDialog;
import com.bytedance.bdtracker.UserOnlineChecker;
import com.bytedance.bdtracker.LoginUserEvent;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.ellara.app.loginpage.bean.LoginUserBean;
import com.ellara.app.loginpage.manager.LoginPageManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @类的用途:微信绑定页面
 */
public class BindWxActivity extends StepNoSetBarBgActivity {
    TextView wxNameView, bindButton, contentView, titleView;
    /**
     * Intent extra key for the message text. A missing or empty value makes initView choose the
     * message from the current user instead.
     */
    public static final String CONTENT = "content";
    String contentText = "";
    private WeChatLoginShareHelper wxLogin;
    private LoadingDialog loadingDialog;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both @Subscribe handlers below receive events only while this registration lasts, which
        // ends when free() unregisters.
        EventBusHelper.register(this);
    }

    @Override
    protected void initContentView() {
        try{
            // 锁定屏幕为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.bind_wx);
    }

    @Override
    protected void initView() {
        contentText = getIntent().getStringExtra(CONTENT);
        contentView = (TextView) generateFindViewById(R.id.tv_show_content);
        wxNameView = (TextView) generateFindViewById(R.id.tv_show_wx_name);
        bindButton = (TextView) generateFindViewById(R.id.tv_to_wx);
        titleView = (TextView) generateFindViewById(R.id.tv_show_title);
        CommonUtils.setTextViewSize(wxNameView);
        CommonUtils.setTextViewSize(titleView);
        // TextUtils.isEmpty is true for both null and "". Only then does the user check run, and
        // an offline user gets no message at all.
        if (TextUtils.isEmpty(contentText)) {
            UserOnlineChecker.checkIfUserOnLine(getActivity(),
                    new UserOnlineChecker.UserOnlineCallback() {
                        @Override
                        public String onUserOnline(LoginUserBean loginUserBean) {
                            try{
                                // An is_guest value of "1" selects the guest-mode wording. Any
                                // other value, including null, selects the regular wording.
                                if ("1".equals(loginUserBean.getIs_guest())) {
                                    contentView.setText("您现在为游客模式，此功能由于涉及提线功能，提现功能暂时只支持使用微信登录");
                                } else {
                                    contentView.setText("此功能由于涉及提线功能，提现需要必须绑定微信账号");
                                }
                            }catch (Exception e ){
                                CommonUtils.getException(e);
                            }
                            return null;
                        }

                        @Override
                        public void onUserOffline() {
                        }
                    });
        } else {
            contentView.setText(contentText);
        }

    }

    @Override
    protected void initData() {
        // Built with the activity's default handler. It must exist before a button tap reaches
        // startWxLogin, which calls it without a null check.
        wxLogin = new WeChatLoginShareHelper(getActivity(), getDefaultHandler());
    }

    @Override
    protected void initListener() {
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserOnlineChecker.checkIfUserOnLine(getActivity(),
                        new UserOnlineChecker.UserOnlineCallback() {
                            @Override
                            public String onUserOnline(
                                    LoginUserBean loginUserBean) {
                                try {
                                    // An account that already has a wechat value is skipped, so
                                    // tapping the button does nothing once the account is bound.
                                    if (TextUtils.isEmpty(loginUserBean.getWechat())) {
                                        startWxLogin();
                                    }
                                } catch (Exception e) {
                                    CommonUtils.getException(e);
                                }
                                return null;
                            }

                            @Override
                            public void onUserOffline() {
                            }
                        });
            }
        });
    }

    private void startWxLogin() {
        // If the client app is not installed, only a toast is shown; no dialog opens and no login
        // starts.
        if (wxLogin.isWeChatAppInstalled(getActivity())) {
            // The dialog is created once, on the first tap, and reused on later taps.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.getDector(getActivity(),
                        LoadingDialog.Mode.NO_CLOSE_TXT
                );
            }
            loadingDialog.show();
            wxLogin.login();
        } else {
            showMsg("请您先安装微信客户端");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusMarkResult result) {
        if (result == null) {
            return;
        }
        try {
            // Every non-null result closes the loading dialog first, whatever its mark.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Only mark 0 is handled. Within it, status 0 means authorization returned a code,
            // which is sent to the login manager with request code 1 and empty nickname, email and
            // headimg.
            if (result.getMark() == 0) {
                /**
                 * 微信授权登录
                 */
                if (result.getStatus() == 0) {
                    String code = result.getCode();
                    doOtherLogin(1, "", "", "", code);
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
     * Passes its arguments on in the order doOtherLoginPost expects: headimg first, then nickname
     * and email, the request code, and the code as the final token argument.
     */
    private void doOtherLogin(int resquestCode, String nickname, String email, String headimg, String token) {
        LoginPageManager.getInstance().doOtherLoginPost(getActivity(), headimg, nickname, email, resquestCode, token);
    }


    /**
     * Set only by a successful LoginUserEvent. closeOpration reads it to decide whether to report
     * that the page closed without binding.
     */
    boolean bindSuccess = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent loginUserEvent) {
        // Runs before the null check, so the loading indicator is dismissed even for a null event.
        dismissLoading();
        if (loginUserEvent == null) {
            return;
        }
        // The event's message is shown on both success and failure. Only success marks the bind as
        // done and closes the page.
        showMsg(loginUserEvent.getMessage());
        if (loginUserEvent != null && loginUserEvent.isSuccess()) {
            bindSuccess = true;
            closeOpration();
        }
    }

    @Override
    public void closeOpration() {
        // After the base close runs, an abandoned or failed bind posts
        // BindCloseEvent.pullSuccess("wx") so subscribers learn the page closed unbound.
        super.closeOpration();
        if (!bindSuccess) {
            EventBus.getDefault().post(BindCloseEvent.pullSuccess("wx"));
        }
    }


}
