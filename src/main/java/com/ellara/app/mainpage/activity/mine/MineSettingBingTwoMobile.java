/*
 * Runs the same bind flow as MineSettingBingMobile but lets the user skip it: the back control is
 * hidden and an action button labelled 跳过 closes the screen without binding. The code button calls
 * LoginPageManager.doCaptcha and the bind button calls doPostMineTel, and their replies arrive as
 * SmsCodeResult and LoginResultEvent through EventBus, registered in onCreate and unregistered in
 * free. A successful code reply starts a 60-second CaptchaTimer on the code button, and a
 * successful bind closes the screen.
 */
package com.ellara.app.mainpage.activity.mine;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.PhoneNumberCheck;
import com.bytedance.bdtracker.SmsCodeResult;
import com.bytedance.bdtracker.LoginResultEvent;
import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.ellara.app.loginpage.manager.LoginPageManager;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定手机号，可跳过
 */
public class MineSettingBingTwoMobile extends StepActivity  {
    EditText phoneEdit;
    EditText codeEdit;
    TextView getCodeView;
    Button bindButton;
    /**
     * Built in initData and reused for each request; it is null before that, which both event
     * handlers check.
     */
    CaptchaTimer captchaTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_setting_mine_bind_mobile);
        setTitle(R.string.mine_setting_bind_mobile);
        hideBack();
        showActionButton("跳过");
    }

    @Override
    protected void initViews() {
        phoneEdit = (EditText) generateFindViewById(R.id.edit_tel);
        bindButton = (Button) generateFindViewById(R.id.btn_login);
        codeEdit = (EditText) generateFindViewById(R.id.edit_set_verification_code);
        getCodeView = (TextView) generateFindViewById(R.id.edit_get_verification_code);
    }

    @Override
    protected void initData() {
        // 60000 ms with one tick per 1000 ms, giving a countdown from about 60s down to 0s.
        captchaTimer = new CaptchaTimer(60 * 1000, 1000);
    }

    @Override
    protected void initListeners() {
        // A plain OnClickListener, so each tap sends a code request for a valid number while the
        // button is clickable.
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString();
                if (PhoneNumberCheck.isPhoneNumber(phone)) {
                    LoginPageManager.getInstance().doCaptcha(getActivity(), phone, 2);
                } else {
                    // A bad number disables the button until phoneEdit's focus or text changes
                    // (see its focus listener and text watcher).
                    getCodeView.setClickable(false);
                    CommonUtils.showToastMessage(getActivity(), "请输入正确的手机号");
                }
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submitBind();
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (isFocus) {
                    v.setBackgroundResource(R.drawable.shape_login_tel_bg);
                } else {
                    v.setBackgroundResource(R.drawable.shape_login_no_tel_bg);
                }
                getCodeView.setClickable(true);
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-enables on every edit. During a countdown the next onTick disables it again.
                getCodeView.setClickable(true);
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (isFocus) {
                    v.setBackgroundResource(R.drawable.shape_login_tel_bg);
                } else {
                    v.setBackgroundResource(R.drawable.shape_login_no_tel_bg);
                }
            }
        });
    }

    /**
     * 绑定手机号
     */
    private void submitBind() {
        // Checks the phone first, then that the code is non-empty, showing a toast and returning
        // on the first failure, so the spinner and request start only for input that passes both
        // checks.
        String phone = this.phoneEdit.getText().toString();
        if (!PhoneNumberCheck.isPhoneNumber(phone)) {
            CommonUtils.showToastMessage(getActivity(), "请输入正确的手机号");
            return;
        }

        String code = this.codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            CommonUtils.showToastMessage(getActivity(), "请输入验证码");
            return;
        }
        // Only the LoginResultEvent handler dismisses this spinner, so it stays until that event
        // arrives.
        showProgress("");
        // The skip-list map keeps its keys sorted, so captcha iterates before phone.
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("phone", phone);
        params.put("captcha", code);
        LoginPageManager.getInstance().doPostMineTel(getActivity(), params);
    }

    @Override
    public void free() {
        // Pairs with EventBusHelper.register in onCreate and ends event delivery to this screen.
        EventBusHelper.unregister(this);
        getActivity().finish();
    }

    /**
     * 重置验证码按钮
     */
    private void resetCaptchaButton() {
        // Cancelling the timer first stops further ticks from overwriting the restored label. If
        // the colour resource is missing, the exception goes to CommonUtils.getException and the
        // label and clickable reset are skipped.
        try {
            if (captchaTimer != null) {
                captchaTimer.cancel();
            }
            getCodeView.setTextColor(getActivity().getResources().getColor(R.color.game_blue));
            getCodeView.setText("获取验证码");
            getCodeView.setClickable(true);
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LoginResultEvent resultEvent) {
        // Runs for every LoginResultEvent posted while this screen is registered, since EventBus
        // delivers to all registered subscribers. The server message always shows; on success a
        // second message shows and the screen closes. Unlike MineSettingBingMobile, no stored
        // setting record is cleared here.
        dismissProgress();
        if (resultEvent != null) {
            showMsg(resultEvent.getMessage());
            if (resultEvent != null && resultEvent.isSuccess()) {
                showMsg("绑定成功");
                closeOpration();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SmsCodeResult loginResultEvent) {
        // Null events are ignored. On success the code field gains focus for typing and the
        // countdown starts; on failure the button returns to its first label so the user can
        // request again.
        if (loginResultEvent != null) {
            if (loginResultEvent.isSuccess()) {
                showMsg(loginResultEvent.getMessage());
                if (codeEdit != null) {
                    codeEdit.setFocusable(true);
                    codeEdit.setFocusableInTouchMode(true);
                    codeEdit.requestFocus();
                }
                if (captchaTimer != null) {
                    captchaTimer.start();
                }
            } else {
                if (captchaTimer != null) {
                    resetCaptchaButton();
                }
            }
        }
    }
    @Override
    public void onAction(View view) {
        // The action button is the skip control set up in initLayout; after the base handling it
        // closes the screen without binding.
        super.onAction(view);
        closeOpration();
    }
    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * 验证码倒计时
     */

    class CaptchaTimer extends CountDownTimer {
        public CaptchaTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Greys and disables the button on each tick and shows seconds left by integer
            // division, e.g. 42700 ms shows 42s.
            getCodeView.setTextColor(getActivity().getResources().getColor(R.color.bg_999999));
            getCodeView.setClickable(false);
            getCodeView.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // At the end of the countdown the button turns blue, offers a new request and becomes
            // clickable.
            getCodeView.setTextColor(getActivity().getResources().getColor(R.color.game_blue));
            getCodeView.setText("重新获取验证码");
            getCodeView.setClickable(true);
        }
    }
}
