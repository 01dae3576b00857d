/*
 * Shows a reward message passed in the intent under SHOW_MSG as the title of a dialog-style window
 * that is full width and only as tall as its content. It registers no listeners and does no
 * cleanup of its own.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

/**
 * Description:领取奖励弹窗
 */
public class GetMoneyDialogActivity extends StepNoSetBarBgActivity {

    TextView payTitle;
    TextView showStatus;

    String showMsg;
    public static final String TAG = "GetMoneyDialogActivity";
    public static final String SHOW_MSG = "show_msg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
        getWindow().setLayout(-1, -2);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_dialog_get_money);
    }

    @Override
    protected void initView() {
        payTitle = (TextView) generateFindViewById(R.id.tv_pay_title);
        showStatus = (TextView) generateFindViewById(R.id.tv_show_status);
        showStatus.setBackgroundResource(R.drawable.icon_tank);
    }

    @Override
    protected void initData() {
        // A missing extra gives null, which the TextView shows as empty text.
        showMsg = getIntent().getStringExtra(SHOW_MSG);
        payTitle.setText(showMsg);

        CommonUtils.setTextViewSize(payTitle);
    }


    @Override
    protected void initListener() {

    }


    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
