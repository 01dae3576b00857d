/*
 * Runs the login screen with two paths: phone number plus SMS captcha, and third-party login
 * through WeChat, QQ or Sina. Button clicks either post requests through LoginPageManager or start
 * a platform helper. Each helper is given getDefaultHandler(), and handleLoginMessage turns
 * message codes 33, 8449 and 49 into a third-party login post. Results arrive as EventBus events:
 * SmsCodeResult starts or resets the 60-second captcha countdown, LoginUserEvent shows the
 * outcome, and StatusMarkResult carries the WeChat code. createView builds rootView, initViews
 * reads the widgets from it, and bindListeners uses those widgets, so the three must run in that
 * order. A successful login calls free(), which unregisters from EventBus and finishes the host
 * activity.
 */
package com.ellara.app.loginpage.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.StatusMarkResult;
import com.bytedance.bdtracker.AndroidUtils;
import com.bytedance.bdtracker.DateTimeUtils;
import com.bytedance.bdtracker.WeiboToken;
import com.bytedance.bdtracker.QqToken;
import com.bytedance.bdtracker.WeChatToken;
import com.bytedance.bdtracker.WeiboLoginHelper;
import com.bytedance.bdtracker.QqLoginShareHelper;
import com.bytedance.bdtracker.WeChatLoginShareHelper;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.PhoneNumberCheck;
import com.bytedance.bdtracker.LoadingDialog;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.SmsCodeResult;
import com.bytedance.bdtracker.LoginUserEvent;
import com.ellara.app.R;
import com.ellara.app.base.StepFragment;
import com.ellara.app.loginpage.manager.LoginPageManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面Fragment
 */
public class LoginFragment extends StepFragment {
    /**
     * This field and the view fields below stay null until initViews fills them from rootView.
     */
    Button loginButton;
    TextView wxLoginView;
    TextView qqLoginView;
    TextView sinaLoginView;
    EditText telEdit;
    EditText codeEdit;
    TextView getCodeView;
    /**
     * Created in initHelpers. It stays null if any helper constructor there throws first, which is
     * why the event handlers check it for null.
     */
    LoginFragment.CaptchaTimer countDownTimer;
    LinearLayout rootLayout;
    ImageView showLoginImage;
    View rootView;

    /**
     * Created on the first WeChat click and reused afterwards. It is dismissed in the
     * StatusMarkResult handler.
     */
    private LoadingDialog loadingDialog;
    // 三方登录部分
    private QqLoginShareHelper qqLoginHelper;
    private WeiboLoginHelper sinaLoginHelper;
    private WeChatLoginShareHelper weChatLoginHelper;

    @Override
    protected void handleLoginMessage(Message msg) {
        try {
            int what = msg.what;
            // A message code other than the three below falls through the switch and is ignored.
            switch (what) {
                case 33: // QQ授权完成
                    // loginWay codes are 1 WeChat, 2 QQ and 3 Sina. Any failure while reading the
                    // stored tokens is passed to CommonUtils.getException and not rethrown.
                    loginOther(2, QqToken.readAccessToken(getActivity()).getOpenid(), QqToken.readAccessToken(getActivity()).getAccess_token(),
                            "YOUR_QQ_APP_ID", "");
                    break;
                case 8449: // 微信授权完成
                    loginOther(1, WeChatToken.readAccessToken(getActivity()).getOpenid(), WeChatToken.readAccessToken(getActivity()).getAccess_token(),
                            "", "");
                    break;
                case 49: // 新浪授权完成
                    // Sina supplies uid and token where the other platforms supply openid and
                    // access_token. Only the QQ case passes a non-empty chid, and none of the
                    // three passes a code.
                    loginOther(3, WeiboToken.readAccessToken(getActivity()).getUid(), WeiboToken.readAccessToken(getActivity()).getToken(),
                            "", "");
                    break;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events are received from here until free() unregisters, which happens after a successful
        // login.
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // The same view object is returned on every later call, so widget state such as typed text
        // is kept when the fragment's view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_login, null);
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        telEdit = (EditText) rootView.findViewById(R.id.edit_tel);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        CommonUtils.setTextViewSize(loginButton);
        wxLoginView = (TextView) rootView.findViewById(R.id.iv_wxlogin);
        qqLoginView = (TextView) rootView.findViewById(R.id.iv_qqlogin);
        showLoginImage = (ImageView) rootView.findViewById(R.id.iv_show_login);
        sinaLoginView = (TextView) rootView.findViewById(R.id.iv_sinalogin);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_all);
        codeEdit = (EditText) rootView.findViewById(R.id.edit_set_verification_code);
        getCodeView = (TextView) rootView.findViewById(R.id.edit_get_verification_code);
        try {
            // Integer.valueOf wraps the drawable resource id for the image loader. If loading
            // fails, the error is only logged and the image stays empty.
            ImageLoader.with(this).load(Integer.valueOf(R.drawable.icon_login_show_title)).into(showLoginImage);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initHelpers() {
        try {
            qqLoginHelper = new QqLoginShareHelper(getActivity(), getDefaultHandler());
            sinaLoginHelper = new WeiboLoginHelper(getActivity(), getDefaultHandler());
            weChatLoginHelper = new WeChatLoginShareHelper(getActivity(), getDefaultHandler());
            // Counts down 60000 ms in 1000 ms steps, so the captcha button shows roughly 60s down
            // to 1s before onFinish runs.
            countDownTimer = new CaptchaTimer(60000L, 1000L);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Shared by the three third-party buttons, so a click on any one of them throttles the other
     * two.
     */
    long lastClickTime = 0L;

    /**
     * Click throttle shared by the WeChat, QQ and Sina buttons. A click within 1500 units of
     * DateTimeUtils.getNowSecondNumberTwo after the last accepted one is ignored, so tapping QQ right after
     * WeChat does nothing. lastClickTime 0 means no click has been accepted yet, and free() resets
     * it to 0. The phone-login and captcha buttons are not throttled.
     */
    private boolean isRecentlyClicked() {
        boolean isQuickClick = false;
        try {
            // Example: with the last accepted click at 10000, a click at 11200 gives a difference
            // of 1200, which is at most 1500, so it is ignored. A click at 11600 gives 1600 and is
            // accepted.
            if (lastClickTime != 0)
                if (DateTimeUtils.getNowSecondNumberTwo() - lastClickTime <= 1500) {
                    isQuickClick = true;
                }

        } catch (Exception e) {
            // If reading the time throws, the click counts as not quick and is allowed.
            CommonUtils.getException(e);
        }
        return isQuickClick;
    }

    @Override
    protected void bindListeners() {
        // Tapping the page background hides the keyboard for both input fields.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AndroidUtils.hiddenInputMethod(getActivity(), codeEdit);
                    AndroidUtils.hiddenInputMethod(getActivity(), telEdit);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });
        wxLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp is recorded before the helper is called, so the throttle window
                // starts even if the login attempt then fails.
                if (!isRecentlyClicked()) {
                    lastClickTime = DateTimeUtils.getNowSecondNumberTwo();
                } else {
                    return;
                }
                onWeChatLoginClick();
            }
        });
        qqLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRecentlyClicked()) {
                    lastClickTime = DateTimeUtils.getNowSecondNumberTwo();
                } else {
                    return;
                }
                onQqLoginClick();
            }
        });
        sinaLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRecentlyClicked()) {
                    lastClickTime = DateTimeUtils.getNowSecondNumberTwo();
                } else {
                    return;
                }
                onSinaLoginClick();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneURL = telEdit.getText().toString();
                if (PhoneNumberCheck.isPhoneNumber(phoneURL)) {
                    // The button's clickability is removed only by the timer's onTick, and that
                    // timer starts only when a successful SmsCodeResult arrives.
                    LoginPageManager.getInstance().doCaptcha(getActivity(), phoneURL, 1);
                } else {
                    // The button stays clickable so the number can be corrected and the request
                    // made again.
                    getCodeView.setClickable(true);
                    showMsg("请输入正确的手机号");
                }
            }
        });

        telEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // Swaps the field background to show which input has focus.
                    v.setBackgroundResource(R.drawable.shape_login_tel_bg);
                } else {
                    v.setBackgroundResource(R.drawable.shape_login_no_tel_bg);
                }
                // During a countdown, the next onTick disables the captcha button again.
                getCodeView.setClickable(true);
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.shape_login_tel_bg);
                } else {
                    v.setBackgroundResource(R.drawable.shape_login_no_tel_bg);
                }
            }
        });
    }


    /**
     * 登录点击
     */
    private void onLoginClick() {
        try {
            // The phone number is checked first, then the code. For example, a valid number with
            // an empty code shows "请输入验证码" and sends nothing. The request is posted only when both
            // checks pass.
            String phoneURL = telEdit.getText().toString();
            if (!PhoneNumberCheck.isPhoneNumber(phoneURL)) {
                showMsg("请输入正确的手机号");
                return;
            }
            String code = codeEdit.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showMsg("请输入验证码");
                return;
            }
            // This dialog is closed by cancelOprationDialogFragment in the LoginUserEvent handler.
            showOprationDialogFragment("");
            LoginPageManager.getInstance().doLoginPost(getActivity(), phoneURL, code);
        } catch (NullPointerException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void free() {
        // Unregisters first, so no further events reach this fragment while the activity finishes.
        // The click throttle is also reset to its initial value.
        EventBusHelper.unregister(this);
        if (getActivity() != null) {
            // Finishing the host activity closes the whole login screen, not just this fragment.
            getActivity().finish();
        }
        lastClickTime = 0L;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void onSinaLoginClick() {
        // Sina and QQ results come back through onActivityResult, which forwards them to these
        // same helpers.
        sinaLoginHelper.getAccessToken();
    }

    private void onQqLoginClick() {
        qqLoginHelper.getAccessToken();
    }

    /**
     * 微信登录
     */
    private void onWeChatLoginClick() {
        try {
            // The loading dialog is shown only when WeChat is installed. The StatusMarkResult
            // handler dismisses it when an event with mark 0 arrives.
            if (weChatLoginHelper.isWeChatAppInstalled(getActivity())) {
                if (loadingDialog == null) {
                    if (getActivity() != null) {
                        loadingDialog = LoadingDialog.getDector(getActivity(), LoadingDialog.Mode.NO_CLOSE_TXT);
                    }
                }
                loadingDialog.show();
                weChatLoginHelper.login();
            } else {
                showMsg("请您先安装微信客户端");
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginUserEvent loginUserEvent) {
        // The operation dialog is cancelled for every LoginUserEvent, including a null one.
        cancelOprationDialogFragment();
        if (loginUserEvent != null) {
            showMsg(loginUserEvent.getMessage());
            // On success, free() finishes the login screen; the value returned by getLoginUserBean
            // is not used. On failure, only the message is shown and the form stays available for
            // another try.
            if (loginUserEvent != null && loginUserEvent.isSuccess()) {
                loginUserEvent.getLoginUserBean();
                free();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SmsCodeResult loginResultEvent) {
        if (loginResultEvent != null) {
            // On success, focus moves to the code field and the countdown starts. On failure, any
            // running countdown is cancelled and the button is restored so the user can request
            // again.
            if (loginResultEvent.isSuccess()) {
                showMsg(loginResultEvent.getMessage());
                if (codeEdit != null) {
                    codeEdit.setFocusable(true);
                    codeEdit.setFocusableInTouchMode(true);
                    codeEdit.requestFocus();
                }
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
            } else {
                if (countDownTimer != null) {
                    resetCaptchaButton();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusMarkResult event) {
        try {
            // Only events with mark 0 are handled. Status 0 also posts a WeChat login (loginWay 1)
            // with the returned code and an empty openId and token. For example, mark 0 with
            // status 1 only dismisses the dialog, and mark 1 does nothing.
            if (event != null && event.getMark() == 0) {
                if (event.getStatus() == 0) {
                    loginOther(1, "", "", "", event.getCode());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * 第三方登录
     *
     * @param loginWay 从哪登录
     * @param openId   三方用户标识
     * @param token    三方授权token
     * @param chid     三方appid
     * @param code     微信返回的code
     */
    private void loginOther(int loginWay, String openId, String token, String chid, String code) {
        // The argument order differs from loginOther's own parameters: chid comes before openId
        // here, and loginWay comes after token.
        LoginPageManager.getInstance().doOtherLoginPost(getActivity(), chid, openId, token, loginWay, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the QQ and Sina helpers take activity results. WeChat login returns through the StatusMarkResult
        // event instead.
        if (qqLoginHelper != null) {
            qqLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (sinaLoginHelper != null) {
            sinaLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取颜色，出错时返回0
     */
    private int getColorCompat(int mResId) {
        int color = 0;
        try {
            // Any failure, such as getActivity() returning null, is logged and leaves the color at
            // 0.
            color = getActivity().getResources().getColor(mResId);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return color;
    }


    /**
     * millisUntilFinished is floored to whole seconds, so 59400 ms remaining shows "59s".
     */
    class CaptchaTimer extends CountDownTimer {

        public CaptchaTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The text color is updated only while the fragment is attached, but the button is
            // disabled and its text updated on every tick.
            if (getActivity() != null) {
                getCodeView.setTextColor(getColorCompat(R.color.bg_999999));
            }
            getCodeView.setClickable(false);
            getCodeView.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            if (getActivity() != null) {
                // When the countdown ends, the button gets blue text, reads "重新获取验证码" and becomes
                // clickable again.
                getCodeView.setTextColor(getColorCompat(R.color.game_blue));
            }
            getCodeView.setText("重新获取验证码");
            getCodeView.setClickable(true);
        }
    }

    /**
     * Used when a code request fails. Unlike onFinish, it also cancels the timer and uses a
     * different color and the original "获取验证码" text.
     */
    private void resetCaptchaButton() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (getActivity() != null) {
                getCodeView.setTextColor(getColorCompat(R.color.his_text));
            }
            getCodeView.setText("获取验证码");
            getCodeView.setClickable(true);
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }

    }


    /**
     * The body is empty, so calling this method has no effect.
     */
    private void setUserVisible(boolean hidden) {
    }
}
