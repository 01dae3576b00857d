/*
 * Binds a phone number to the account in two requests: the code button sends the number to
 * LoginPageManager.doCaptcha, and the bind button sends the number and typed code to
 * doPostMineTel. Both replies come back as EventBus events, so the screen registers in onCreate
 * and unregisters in free, and the handlers run on the main thread. A successful SmsCodeResult
 * moves focus to the code field and starts a 60-second CaptchaTimer that shows the countdown on
 * the code button and blocks it, while a failed one resets the button. A successful
 * LoginResultEvent clears a stored setting record and closes the screen.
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

import com.bytedance.bdtracker.Announcement;
import com.bytedance.bdtracker.SettingDbUtil;
import com.bytedance.bdtracker.HalfSecondClickListener;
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
 * 绑定手机号
 */
public class MineSettingBingMobile extends StepActivity {
    EditText phoneEdit;
    EditText codeEdit;
    TextView getCodeView;
    Button bindButton;
    /**
     * Created once in initData and reused for every code request; it is null until then, which
     * both event handlers check before using it.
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
    }

    @Override
    protected void initViews() {
        phoneEdit = (EditText) generateFindViewById(R.id.edit_tel);
        bindButton = (Button) generateFindViewById(R.id.btn_login);
        CommonUtils.setTextViewSize(bindButton);
        codeEdit = (EditText) generateFindViewById(R.id.edit_set_verification_code);
        getCodeView = (TextView) generateFindViewById(R.id.edit_get_verification_code);
    }

    @Override
    protected void initData() {

        // 60000 ms in total with one tick per 1000 ms, so the button counts down from about 60s to
        // 0s before onFinish re-enables it.
        captchaTimer = new CaptchaTimer(60 * 1000, 1000);
    }

    @Override
    protected void initListeners() {
        // The code request reply comes back as a SmsCodeResult event. The SmsCodeResult handler below starts the
        // countdown on success and resets the button on failure.
        getCodeView.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                String phone = phoneEdit.getText().toString();
                if (PhoneNumberCheck.isPhoneNumber(phone)) {
                    LoginPageManager.getInstance().doCaptcha(getActivity(), phone, 2);
                } else {
                    // A bad number disables the button. Any focus or text change on phoneEdit
                    // re-enables it (see its focus listener and text watcher), so the user can
                    // retry after editing.
                    getCodeView.setClickable(false);
                    showMsg("请输入正确的手机号");
                }
            }
        });
        bindButton.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View v) {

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
        // Validates the phone first, then the code, and stops with a message at the first failure,
        // so neither the spinner nor the request starts on bad input.
        String phone = this.phoneEdit.getText().toString();
        if (!PhoneNumberCheck.isPhoneNumber(phone)) {
            showMsg("请输入正确的手机号");
            return;
        }

        String code = this.codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showMsg("请输入验证码");
            return;
        }
        // Only the LoginResultEvent handler dismisses this spinner, so it stays up until that
        // event arrives.
        showProgress("");
        // ConcurrentSkipListMap keeps its keys sorted, so the parameters iterate as captcha, then
        // phone.
        Map<String, String> params = new ConcurrentSkipListMap<>();
        params.put("phone", phone);
        params.put("captcha", code);
        LoginPageManager.getInstance().doPostMineTel(getActivity(), params);
    }

    @Override
    public void free() {
        // This undoes the EventBusHelper.register in onCreate, so the @Subscribe handlers stop receiving once
        // the screen is freed.
        EventBusHelper.unregister(this);
        getActivity().finish();
    }

    /**
     * 重置验证码按钮
     */
    private void resetCaptchaButton() {
        // Cancelling the countdown first stops later ticks from overwriting the restored label. If
        // the colour resource is missing, the exception goes to CommonUtils.getException and the
        // text and clickable reset after it do not run.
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
        // EventBus delivers every posted LoginResultEvent to each registered subscriber, so this
        // runs for any such event while the screen is registered, not only for replies to
        // doPostMineTel. The server message is shown in every case; on success the stored setting
        // record is cleared before the screen closes.
        dismissProgress();
        if (resultEvent != null) {
            showMsg(resultEvent.getMessage());
            if (resultEvent != null && resultEvent.isSuccess()) {
                rmYKToken();
                showMsg("绑定成功");
                closeOpration();
            }
        }
    }
    /**
     * Looks up the setting record under the key setting_you_ke_token, blanks its content and
     * writes it back. With no record nothing changes, and any exception from the lookup or update
     * is ignored, so a successful bind still closes the screen.
     */
    public void rmYKToken() {
        try {
            Announcement announcement= SettingDbUtil.queryReadHistoryOneBean("setting_you_ke_token");
            if (announcement!=null){
                announcement.setContent("");
                SettingDbUtil.updateBean(announcement);
            }
        } catch (Exception e) {
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SmsCodeResult loginResultEvent) {
        // A null event is ignored. On success the code field is made focusable and focused so the
        // user can type the code at once, then the countdown starts; on failure the button is
        // reset so another request can be made.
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
            // Each tick greys and disables the button and shows whole seconds left by integer
            // division, e.g. 59400 ms shows 59s.
            getCodeView.setTextColor(getActivity().getResources().getColor(R.color.bg_999999));
            getCodeView.setClickable(false);
            getCodeView.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // When the 60 seconds end, the button turns blue again, offers a new request and
            // becomes clickable.
            getCodeView.setTextColor(getActivity().getResources().getColor(R.color.game_blue));
            getCodeView.setText("重新获取验证码");
            getCodeView.setClickable(true);
        }
    }
}
