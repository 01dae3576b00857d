/*
 * Runs the youth-mode password flow as a small state machine held in step: 0 takes a new password,
 * 1 confirms it, and 2 asks for the existing password to unlock the mode. The button listener
 * moves between steps and calls submitPassword, which parses the digits and sends them through
 * MainPageManager. The reply comes back as a PasswordEvent on the main thread, where the stored
 * mode flag is updated and the screen closes. The back key takes the user from confirmation back
 * to entry instead of leaving, and does nothing while the soft keyboard seems to be open.
 */
package com.ellara.app.mainpage.activity.mine;

import com.bytedance.bdtracker.EventBusHelper;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ellara.app.R;
import com.ellara.app.base.StepActivity;
import com.bytedance.bdtracker.Announcement;
import com.ellara.app.mainpage.manager.MainPageManager;
import com.ellara.app.mainpage.view.VerifyCodeView;
import com.bytedance.bdtracker.CommonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bytedance.bdtracker.SettingDbUtil;

import com.bytedance.bdtracker.PasswordEvent;

import com.bytedance.bdtracker.UserDao;

import com.bytedance.bdtracker.AppConfig;

/**
 * QSN密码
 */
public class QSNPasswordActivity extends StepActivity {
    public static String ISOPEN = "is_open";
    TextView titleView;
    TextView contentView;
    TextView buttonView;
    VerifyCodeView codeView;
    boolean isOpen = false;

    /**
     * 0 = set, 1 = confirm, 2 = unlock; refreshStepUi and every handler branch on this value, and
     * no other value is ever assigned.
     */
    int step = 0;
    /**
     * Holds the step-0 entry so that step 1 can compare against it and back navigation can put it
     * back into the code view.
     */
    String firstPassword = "";
    String secondPassword = "";

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_qsn_pass_word);
    }

    @Override
    protected void initViews() {
        codeView = (VerifyCodeView) generateFindViewById(R.id.verify_code_view);
        titleView = (TextView) generateFindViewById(R.id.tv_qsn_title);
        contentView = (TextView) generateFindViewById(R.id.tv_qsn_content);
        buttonView = (TextView) generateFindViewById(R.id.tv_btn);
        CommonUtils.setTextViewSize(titleView);
        CommonUtils.setTextViewSize(buttonView);
    }

    @Override
    protected void initData() {
        isOpen = getIntent().getBooleanExtra(ISOPEN, false);
        // If the mode is already on, the flow goes straight to the unlock step; otherwise it
        // starts with creating a password.
        if (isOpen) {
            step = 2;
        } else {
            step = 0;
        }
        refreshStepUi();
    }


    /**
     * Only the title and hint text change here; the callers clear or refill the code view.
     */
    private void refreshStepUi() {
        if (step == 0) {
            titleView.setText("设置密码");
            contentView.setText("启动青少年模式，需设置独立密码");
        } else if (step == 1) {
            titleView.setText("确认密码");
            contentView.setText("再次确认密码");
        } else if (step == 2) {
            titleView.setText("解锁密码");
            contentView.setText("输入正确密码，可解锁青少年模式");
        }
    }

    @Override
    protected void initListeners() {
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入
                if (step == 0) {
                    firstPassword = codeView.getEditContent();
                    // Only a minimum length is checked; for example "12" is rejected, while "1234"
                    // passes and moves on to step 1.
                    if (TextUtils.isEmpty(firstPassword) || firstPassword.length() < 4) {
                        showMsg("请输入4位密码");
                        return;
                    }
                    step = 1;
                    refreshStepUi();
                    // Empties the input so the confirmation is typed fresh rather than prefilled
                    // with the first entry.
                    codeView.refresh("");
                } else if (step == 1) {
                    secondPassword = codeView.getEditContent();
                    if (TextUtils.isEmpty(secondPassword) || secondPassword.length() < 4) {
                        showMsg("请输入4位密码");
                        return;
                    }
                    //相等
                    if (secondPassword.equals(firstPassword)) {
                        submitPassword();
                    } else {
                        showMsg("两次输入密码不一致");
                    }
                } else if (step == 2) {
                    // Unlock skips the length check; an empty or non-numeric entry fails the parse
                    // in submitPassword, and then nothing is sent.
                    secondPassword = codeView.getEditContent();
                    submitPassword();
                }
            }
        });

        codeView.setInputCompleteListener(new VerifyCodeView.OnInputCompleteListener() {
            @Override
            public void inputComplete() {

            }

            @Override
            public void invalidContent() {

            }
        });
    }

    private void submitPassword() {
        try {
            // Parsing to int drops leading zeros, so "0123" is sent as 123; an entry that cannot
            // be parsed throws, the stack trace is printed, and no request is made.
            int passwword = Integer.parseInt(secondPassword);
            // The last argument is true only in step 2, which marks the request as an unlock
            // rather than setting a new password.
            MainPageManager.getInstance().doGetMainQSNSetyoung(getActivity(), passwword, true, step == 2 ? true : false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    // This method will be called when a PasswordEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasswordEvent event) {
        // The step at the moment the event arrives decides what is recorded: in step 1 a new
        // password was accepted, and in step 2 the unlock succeeded.
        if (event != null && event.isSuccess() && event.isPasswork()) {
            // When is_guest is "1", the local flag update and the status refresh are skipped, but
            // the screen still closes below.
            if (!"1".equals(UserDao.queryUserOne().getIs_guest())) {
                if (step == 1) {
                    AppConfig.QSN_STATUS = true;
                } else if (step == 2) {
                    AppConfig.QSN_STATUS = false;
                    // On unlock, the stored "setting_qsn_time" record, if it exists, has its
                    // content blanked and is written back.
                    Announcement bean2 = SettingDbUtil.queryReadHistoryOneBean("setting_qsn_time");
                    if (bean2 != null) {
                        bean2.setContent("");
                        SettingDbUtil.updateBean(bean2);
                    }

                }
                // Asks MainPageManager for a fresh mode status after the local flag has changed.
                MainPageManager.getInstance().doGetMainQSNStatus(getActivity());
            }

            closeOpration();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the keyboard is judged visible, the key does nothing here but is still
            // consumed, because true is returned below.
            if (!isSoftShowing()) {
                if (step == 0 || step == 2) {
                    closeOpration();
                } else {
                    // From step 1, back returns to step 0 and refills the code view with the first
                    // entry so it can be edited.
                    step = 0;
                    codeView.refresh(firstPassword);
                    refreshStepUi();
                }
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }

        // Every back-key release is consumed, so the default handling never runs for it.
        return true;
    }

    @Override
    public boolean isSoftShowing() {
        //获取当屏幕内容的高度
        boolean show = false;
        try {
            int screenHeight = getWindow().getDecorView().getHeight();
            //获取View可见区域的bottom
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The keyboard counts as shown when the visible frame ends above two thirds of the
            // decor height; with a height of 1800 the limit is 1200, so a bottom of 1000 means
            // shown and a bottom of 1800 means hidden.
            if (screenHeight * 2 / 3 > rect.bottom) {
                show = true;
            } else {
                show = false;
            }

        } catch (Exception e) {
            // On failure the method reports the keyboard as hidden, so back navigation goes ahead
            // as usual.
            CommonUtils.getException(e);
        }

        return show;
    }

}
