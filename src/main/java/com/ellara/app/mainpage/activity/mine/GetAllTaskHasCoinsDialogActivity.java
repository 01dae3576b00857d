/*
 * Shows a dialog-style screen for a TaskBean from the intent, with the task's name and, when the
 * task takes a bonus, a coin line. A button starts an ad video for the task and then closes. A
 * toggle row flips tipsOff and swaps its icon between the on and off images of the current light
 * or dark theme; if tipsOff is set when the close button is pressed,
 * CommonUtils.savewTaskDialogStatus(true) is saved. AppConfig.ISSHOWTASK is true from initLayout
 * until free, which closeOpration calls, and the back key's down press is consumed.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.AppConfig;
import com.bytedance.bdtracker.OneSecondClickListener;
import com.bytedance.bdtracker.TaskBean;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

public class GetAllTaskHasCoinsDialogActivity extends StepNoSetBarBgActivity {

    TextView closeButton;
    TextView payTitle, payContent, coinText;
    TextView msgText, btnBgText;
    LinearLayout lookButton, btnLayout;
    TextView lookButtonText;
    RelativeLayout showBg;
    RelativeLayout dialogAll;

    public static final String TAG = "GetAllTaskHasCoinsDialogActivity";
    public static final String SHOWTASKMESSAGEBEAN = "ShowTaskMessageBean";

    boolean keepStatus = false;
    /**
     * Starts false each time the screen is created; only the toggle row changes it, and only the
     * close button reads it to persist the choice.
     */
    boolean tipsOff = false;

    @Override
    public void noShiPei() {
        super.noShiPei();
        // When savewOrhStatus(false) returns true, setShiPei(false) is applied after the
        // superclass's noShiPei.
        keepStatus = CommonUtils.savewOrhStatus(false);
        if (keepStatus) {
            setShiPei(false);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height wrapped to the
        // content.
        getWindow().setLayout(-1, -2);
        setAddBg(false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_dialog_get_all_task_has_coins);
        // Cleared again in free, so it is true only while this screen is open.
        AppConfig.ISSHOWTASK = true;
        setEnabledefault_keyevent(false);
    }

    @Override
    protected void initView() {
        try {
            lookButton = (LinearLayout) generateFindViewById(R.id.ll_cartoon_look_btn);
            lookButtonText = (TextView) generateFindViewById(R.id.tv_cartoon_look_btn);
            btnLayout = (LinearLayout) generateFindViewById(R.id.ll_btn);
            btnBgText = (TextView) generateFindViewById(R.id.tv_show_btn_bg);
            msgText = (TextView) generateFindViewById(R.id.tv_show_btn_msg);
            coinText = (TextView) generateFindViewById(R.id.tv_show_coin);
            showBg = (RelativeLayout) generateFindViewById(R.id.rl_show_bg);
            dialogAll = (RelativeLayout) generateFindViewById(R.id.dialog_all);
            closeButton = (TextView) generateFindViewById(R.id.tv_pay_close);
            payTitle = (TextView) generateFindViewById(R.id.tv_pay_title);
            payContent = (TextView) generateFindViewById(R.id.tv_pay_content);

            CommonUtils.setTextViewSize(lookButtonText);

            // Theme colors are applied only when showBg is found; otherwise every view keeps its
            // layout styling.
            if(showBg!=null){
                // Each branch sets the same six views (background, title, content, coin, close
                // button, toggle icon and message), so a change in one branch needs its
                // counterpart in the other.
                if (CommonUtils.isNightOrDay(false, null)) {
                    showBg.setBackgroundResource(R.drawable.btn_background_ffffff_20);
                    payTitle.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
                    payContent.setTextColor(getActivity().getResources().getColor(R.color.bg_666666));
                    coinText.setTextColor(getActivity().getResources().getColor(R.color.bg_666666));
                    closeButton.setBackgroundResource(R.drawable.shape_login_button_bg);
                    msgText.setTextColor(getActivity().getResources().getColor(R.color.bg_666666));
                    // tipsOff is still false at this point unless the row was tapped, so the "on"
                    // icon of the theme is shown first.
                    btnBgText.setBackgroundResource(tipsOff ? R.drawable.ico_tips_off_light : R.drawable.ico_tips_on_light);
                } else {
                    showBg.setBackgroundResource(R.drawable.btn_background_363636_20);
                    payTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
                    payContent.setTextColor(getActivity().getResources().getColor(R.color.bg_999999));
                    coinText.setTextColor(getActivity().getResources().getColor(R.color.bg_999999));
                    closeButton.setBackgroundResource(R.drawable.shape_e89b00_90_bg);
                    msgText.setTextColor(getActivity().getResources().getColor(R.color.comm_gray_lower));
                    btnBgText.setBackgroundResource(tipsOff ? R.drawable.ico_tips_off_day : R.drawable.ico_tips_on_day);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    TaskBean showTaskBean;

    @Override
    protected void initData() {
        try {
            showTaskBean = (TaskBean) getIntent().getSerializableExtra(SHOWTASKMESSAGEBEAN);
            if (showTaskBean != null) {
                payContent.setText(showTaskBean.getName());
                // isTake_bonus decides whether the coin line shows; without a bean the layout's
                // default visibility stays.
                coinText.setVisibility(showTaskBean.isTake_bonus() ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        CommonUtils.setTextViewSize(payTitle);
        CommonUtils.setTextViewSize(closeButton);
    }


    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initListener() {
        lookButton.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (showTaskBean != null) {
                    // The video path closes without reading tipsOff, so the toggle is saved only
                    // when the dialog is closed with the close button.
                    CommonUtils.toADVideo(getActivity(), showTaskBean.getId(), showTaskBean.getName(), showTaskBean.getCoin(), false);
                    closeOpration();
                }
            }
        });
        closeButton.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only the off state is written; closing with the toggle on saves nothing, leaving
                // any earlier stored value as it was.
                if (tipsOff) {
                    CommonUtils.savewTaskDialogStatus(true);
                }
                closeOpration();
            }
        });
        // Each tap flips tipsOff and checks the theme again to pick between the light and day icon
        // pairs, keeping the icon in line with what initView chose.
        btnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsOff = !tipsOff;
                if (CommonUtils.isNightOrDay(false, null)) {
                    btnBgText.setBackgroundResource(tipsOff ? R.drawable.ico_tips_off_light : R.drawable.ico_tips_on_light);
                } else {
                    btnBgText.setBackgroundResource(tipsOff ? R.drawable.ico_tips_off_day : R.drawable.ico_tips_on_day);
                }
            }
        });
    }


    @Override
    public void free() {
        AppConfig.ISSHOWTASK = false;
        clearGlide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void closeOpration() {
        // free comes before finish, so the flag is cleared the moment the user closes; the exit
        // animation slides out to the bottom.
        free();
        this.finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Consumes the back key's down press; other keys and other back actions fall
                // through to the superclass.
                if (event.getAction() == KeyEvent.ACTION_DOWN)// 按下
                {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
