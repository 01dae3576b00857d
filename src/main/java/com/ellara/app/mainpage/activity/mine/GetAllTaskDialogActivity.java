/*
 * Shows a dialog-style screen for a TaskBean passed in the intent under SHOWTASKMESSAGEBEAN,
 * displays the task's name, and offers a button that starts an ad video for that task through
 * CommonUtils.toADVideo and then closes. While the screen is open, AppConfig.ISSHOWTASK is true;
 * it is set in initLayout and cleared in free, which closeOpration calls before finishing. The
 * back key's down press is consumed, so the screen closes only through its two buttons.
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

public class GetAllTaskDialogActivity extends StepNoSetBarBgActivity {

    TextView closeButton;
    TextView payTitle, payContent,showStatus,saveBg;
    LinearLayout lookButton;
    TextView lookButtonText;
    RelativeLayout payDialogShow;
    RelativeLayout dialogAll;

    public static final String TAG = "GetAllTaskDialogActivity";
    public static final String SHOWTASKMESSAGEBEAN = "ShowTaskMessageBean";

    /**
     * Holds the result of CommonUtils.savewOrhStatus(false); when true, setShiPei(false) is
     * applied after the superclass's noShiPei.
     */
    boolean keepStatus = false;

    @Override
    public void noShiPei() {
        super.noShiPei();
        keepStatus = CommonUtils.savewOrhStatus(false);
        if (keepStatus) {
            setShiPei(false);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window spans the full width and is only
        // as tall as its content.
        getWindow().setLayout(-1, -2);
        setAddBg(false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_dialog_get_all_task);
        // Stays true until free runs, so it marks the task dialog as showing for as long as this
        // screen is open.
        AppConfig.ISSHOWTASK = true;
        setEnabledefault_keyevent(false);
    }

    @Override
    protected void initView() {
        try {
            lookButton = (LinearLayout) generateFindViewById(R.id.ll_cartoon_look_btn);
            lookButtonText = (TextView) generateFindViewById(R.id.tv_cartoon_look_btn);
            payDialogShow = (RelativeLayout) generateFindViewById(R.id.rl_pay_dialog_show);
            dialogAll = (RelativeLayout) generateFindViewById(R.id.dialog_all);
            closeButton = (TextView) generateFindViewById(R.id.tv_pay_close);
            payTitle = (TextView) generateFindViewById(R.id.tv_pay_title);
            payContent = (TextView) generateFindViewById(R.id.tv_pay_content);
            showStatus = (TextView) generateFindViewById(R.id.tv_show_status);
            showStatus.setBackgroundResource(R.drawable.icon_tank);
            // Looked up with plain findViewById and may be absent from the layout, hence the null
            // check below.
            saveBg= (TextView) findViewById(R.id.tv_save_bg);
            CommonUtils.setTextViewSize(lookButtonText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(saveBg!=null){
            // The background view is hidden when isNightOrDay(false, null) returns true and shown
            // otherwise.
            if(CommonUtils.isNightOrDay(false,null)){
                saveBg.setVisibility(View.GONE);
            }else{
                saveBg.setVisibility(View.VISIBLE);
            }
        }
    }

    TaskBean showTaskBean;

    @Override
    protected void initData() {
        try {
            // If the extra is missing the bean stays null, the content text keeps its layout
            // default, and the look button then does nothing.
            showTaskBean = (TaskBean) getIntent().getSerializableExtra(SHOWTASKMESSAGEBEAN);
            if (showTaskBean != null) {
                payContent.setText(showTaskBean.getName());
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        CommonUtils.setTextViewSize(payTitle);
    }


    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initListener() {
        lookButton.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Without a task bean the click is ignored and the dialog stays open.
                if (showTaskBean != null) {
                    CommonUtils.toADVideo(getActivity(),showTaskBean.getId(),showTaskBean.getName(),showTaskBean.getCoin(),false);
                    closeOpration();
                }
            }
        });
        closeButton.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                closeOpration();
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
        // free runs before finish, so ISSHOWTASK is false as soon as the user closes the screen;
        // there is no enter animation, and the exit slides out to the bottom.
        free();
        this.finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true on ACTION_DOWN swallows the back press; other keys, and the back
                // key's other actions, go to the superclass.
                if (event.getAction() == KeyEvent.ACTION_DOWN)// 按下
                {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
