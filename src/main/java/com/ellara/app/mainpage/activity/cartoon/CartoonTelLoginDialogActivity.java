/*
 * Phone-number and SMS-code login screen shown as a dialog. The code button validates the number
 * and calls LoginPageManager.doCaptcha. An SmsCodeResult then either focuses the code field and
 * starts a 60-second countdown on the button or, on failure, restores the button. The login button
 * validates both fields and calls doLoginPost. A successful LoginUserEvent posts ChapterFlagResult
 * or opens the VIP pay dialog, depending on the STAT_ID extra and the user's is_vip value, and
 * then closes the screen. The code button's clickable flag is shared state that the tel field
 * listeners, the countdown ticks, onFinish and resetCodeButton all write.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.ChapterFlagResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NotchUtils;
import com.bytedance.bdtracker.PhoneNumberCheck;
import com.bytedance.bdtracker.ImageLoader;
import com.bytedance.bdtracker.SmsCodeResult;
import com.bytedance.bdtracker.LoginUserEvent;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarTwoBgActivity;
import com.ellara.app.loginpage.manager.LoginPageManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartoonTelLoginDialogActivity extends StepNoSetBarTwoBgActivity{

    @Override
    public void noShiPei() {
        super.noShiPei();
        // setShiPei(false) runs only when CommonUtils.savewOrhStatus(false) returns true, and only
        // after the base noShiPei has run.
        if(CommonUtils.savewOrhStatus(false)){
            setShiPei(false);
        }
    }

    RelativeLayout rootLayout;
    /**
     * Read from the STAT_SHOW_FULL extra in onCreate and defaults to true. When it is false, the
     * window fullscreen flag is never set.
     */
    boolean showFull=true;
    /**
     * Intent extra keys: STAT_SHOW_FULL is read in onCreate and STAT_ID in initListener.
     */
    public   static final String  STAT_SHOW_FULL="stat_show_full";
    public   static final String  STAT_ID="stat_id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
        try {
            showFull=getIntent().getBooleanExtra(STAT_SHOW_FULL,true);
            if(showFull) {
                // The window fullscreen flag is set only when neither notch check reports a notch.
                // An exception here is logged, and fullScreen(...) below still runs.
                if(!NotchUtils.hasNotchXMScreen(this) && !NotchUtils.hasNotchInScreen(this)) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }catch(Exception e){
            CommonUtils.getException(e);
        }
        fullScreen(getActivity());
        // Paired with EventBusHelper.unregister in free(). The two onEventMainThread handlers below rely on
        // this registration.
        EventBusHelper.register(this);
    }




    @Override
    protected void initInflater() {
        setContentView(R.layout.dialog_cartoon_pay_tel_login);

    }
    TextView titleText;

    TextView loginButton;

    TextView getCodeText;

    TextView backText;
    ImageView showLoginImage;
    EditText telEdit;

    EditText codeEdit;
    /**
     * Picks the success path in the LoginUserEvent handler: 0 always posts ChapterFlagResult, and
     * any other value (default 1) checks is_vip first.
     */
    int statId=1;

    @Override
    protected void initData() {

        rootLayout = (RelativeLayout) generateFindViewById(R.id.dia_all);
        titleText = (TextView) generateFindViewById(R.id.tv_title);
        loginButton = (TextView) generateFindViewById(R.id.btn_login);
        CommonUtils.setTextViewSize(loginButton);
        CommonUtils.setTextViewSize(titleText);
        getCodeText = (TextView) generateFindViewById(R.id.edit_get_verification_code);
        backText = (TextView) generateFindViewById(R.id.tv_back);
        showLoginImage = (ImageView) generateFindViewById(R.id.iv_show_login);
        telEdit = (EditText) generateFindViewById(R.id.edit_tel);
        codeEdit = (EditText) generateFindViewById(R.id.edit_set_verification_code);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    protected void initListener() {

        try{
            ImageLoader.with(this).load(Integer.valueOf(R.drawable.icon_login_show_title)).into(showLoginImage);
        }catch (Exception e){
            CommonUtils.getException(e);
        }
        statId = getIntent().getIntExtra(STAT_ID, 1);
        // 60000 ms in total with a tick every 1000 ms. The SmsCodeResult handler and
        // resetCodeButton both null-check it before use.
        countDownTimer=new VerificationCountDownTimer(60000L,1000L);
    }

    @Override
    protected void initTitle() {


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitLogin();
            }
        });
        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tel=telEdit.getText().toString();

                // An invalid number makes the button unclickable. It becomes clickable again when
                // telEdit's text changes or it gains or loses focus, or when the countdown
                // finishes or the button is reset.
                if(PhoneNumberCheck.isPhoneNumber(tel)){
                    // Only a valid number reaches doCaptcha. This click leaves the countdown
                    // alone; the SmsCodeResult subscriber is what starts or resets it.
                    LoginPageManager.getInstance().doCaptcha(getActivity(), tel, 1);
                }else{
                    getCodeText.setClickable(false);
                    showMsg("请输入正确的手机号");
                }

            }
        });

        telEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Uses the highlighted background while focused and the plain one otherwise.
                // codeEdit below uses the same pair but does not touch the code button.
                if (b) {
                    view.setBackgroundResource(R.drawable.shape_login_tel_bg);
                } else {  // 此处为失去焦点时的处理内容
                    view.setBackgroundResource(R.drawable.shape_login_no_tel_bg);
                }
                getCodeText.setClickable(true);
            }
        });
        telEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // During a countdown the next onTick disables it again.
                getCodeText.setClickable(true);
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    view.setBackgroundResource(R.drawable.shape_login_tel_bg);
                } else {  // 此处为失去焦点时的处理内容
                    view.setBackgroundResource(R.drawable.shape_login_no_tel_bg);
                }
            }
        });

    }

    @Override
    public void free() {

        EventBusHelper.unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LoginUserEvent event) {
        if (event != null) {
            // The message is shown for every event, success or not. Only a successful event
            // carrying a user bean goes further, so a failed login leaves the dialog open.
            showMsg(event.getMessage());
            if(event!=null&&event.isSuccess()&&event.getLoginUserBean()!=null){
                if(statId!=0){

                    // Only the exact string "false" counts as non-VIP. Null or any other is_vip
                    // value takes the VIP branch and posts the ChapterFlagResult.
                    if(!"false".equals(event.getLoginUserBean().getIs_vip())) {
                        EventBusHelper.post(ChapterFlagResult.pullSuccess(-1, true,"StepActivity"));
                    }else{
                        // Non-VIP users get the pay-VIP dialog opened, and then this dialog closes
                        // as well.
                        CommonUtils.toCartoonPayVipDialogActivity(getActivity(),"");
                    }
                    closeOpration();
                }else{
                    EventBusHelper.post(ChapterFlagResult.pullSuccess(-1, true,"StepActivity"));
                    closeOpration();
                }

            }


        }
    }

    @Override
    public void closeOpration() {
        super.closeOpration();
        // Set after the base close so the dialog leaves by sliding out to the bottom, with 0
        // passed as the enter animation.
        this.overridePendingTransition(0, R.anim.slide_out_bottom);

    }

    @Override
    public void onBack(View view) {
        closeOpration();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the keyboard hidden, back closes the dialog; with it showing, the press is
            // consumed and nothing closes. Both branches return true, so KEYCODE_BACK never
            // reaches super.onKeyUp.
            if(!isSoftShowing()) {
                closeOpration();
                return true;
            }else{
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }



    @Override
    protected void handleMessage2(Message msg) {

    }
    VerificationCountDownTimer countDownTimer;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SmsCodeResult event) {
        if (event != null) {
            // Success shows the message, moves focus into the code field and starts the countdown.
            // Failure shows no message and only restores the button through resetCodeButton.
            if (event.isSuccess()) {
                showMsg(event.getMessage());
                if(codeEdit!=null){

                    codeEdit.setFocusable(true);
                    codeEdit.setFocusableInTouchMode(true);
                    codeEdit.requestFocus();
                }
                if(countDownTimer!=null) {
                    countDownTimer.start();
                }
            } else {
                if(countDownTimer!=null) {
                    resetCodeButton();
                }
            }
        }
    }
    /**
     * Drives the code button during the countdown. Each tick greys it, disables it and shows the
     * whole seconds left; onFinish turns it blue and clickable with a re-send label.
     */
    class VerificationCountDownTimer  extends CountDownTimer {
        public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            if(getActivity()!=null) {
                getCodeText.setTextColor(getActivity().getResources().getColor(R.color.bg_999999));
            }
            getCodeText.setClickable(false);
            // Integer division drops the remainder: 59999 ms left shows "59s", and 1500 ms shows
            // "1s".
            getCodeText.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            if(getActivity()!=null) {
                getCodeText.setTextColor(getActivity().getResources().getColor(R.color.game_blue));
            }
            getCodeText.setText("重新获取验证码");
            getCodeText.setClickable(true);
        }
    }
    /**
     * Used when a code request fails. It cancels any running countdown and puts the button back to
     * the his_text colour and the original label, unlike onFinish, which uses game_blue and the
     * re-send label. A missing colour resource throws Resources.NotFoundException, which is
     * logged.
     */
    private void resetCodeButton() {
        try {
            if(countDownTimer!=null) {
                countDownTimer.cancel();
            }
            if(getActivity()!=null) {
                getCodeText.setTextColor(getActivity().getResources().getColor(R.color.his_text));
            }
            getCodeText.setText("获取验证码");
            getCodeText.setClickable(true);
        } catch (Resources.NotFoundException e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Checks run in order: phone number first, then a non-empty code, each showing its own prompt
     * and returning early. Only when both pass does it show the loading indicator and call
     * doLoginPost. Closing on success belongs to the LoginUserEvent handler, not to this method.
     */
    private void submitLogin() {
        try {
            String tel=telEdit.getText().toString();
            if (!PhoneNumberCheck.isPhoneNumber(tel)) {
                showMsg("请输入正确的手机号");
                return;
            }
            String code=codeEdit.getText().toString();
            // Only emptiness is checked, so a code of any length or content is sent on.
            if (TextUtils.isEmpty(code)) {
                showMsg("请输入验证码");
                return;
            }
            showLoading("");
            LoginPageManager.getInstance().doLoginPost(getActivity(),tel, code);
        } catch (NullPointerException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Treats the keyboard as showing when the visible frame's bottom lies above two thirds of the
     * decor view's height. Example: a height of 1920 gives 1920*2/3 = 1280, so a frame bottom of
     * 1100 counts as showing and 1920 does not. Any exception is logged and reported as not
     * showing. onKeyUp uses the result to decide whether back closes the dialog.
     */
    @Override
    public   boolean isSoftShowing() {
        boolean show=false;
        try {
            //获取当屏幕内容的高度
            int screenHeight =   getWindow().getDecorView().getHeight();
            //获取View可见区域的bottom
            Rect rect=new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //若屏幕内容高度大于可见区域高度，说明可见区域被底部某个东东（软键盘）挡住，肯定是软键盘弹出了
            if(screenHeight*2/3>rect.bottom){
                show= true;
            }
        }catch(Exception e){
            CommonUtils.getException(e);
        }
        return show;
    }

}
