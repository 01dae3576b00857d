/*
 * Dialog-style activity whose window is stretched to full width and sized to its content. initData
 * reads three integer counts from intent extras, loads an image, and right away starts the sign-in
 * animation activity with the coin count. The close text calls closeOpration from the base class.
 * Any failure in that data step is caught and reported rather than ending the activity.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

public class ShowLoginDialogActivity extends StepNoSetBarBgActivity {
    /**
     * DIAMOND, COIN and TICKET are the intent extra keys read in initData; callers must put int
     * values under these names.
     */
    public static final String DIAMOND = "diamond";
    /**
     * Each count stays 0 when its extra is missing, because getIntExtra is given 0 as the default.
     */
    int diamondCount = 0;
    public static final String COIN = "coin";
    int coinCount = 0;
    public static final String TICKET = "ticket";
    int ticketCount = 0;

    private ImageView imageView;
    private TextView closeText;

    public static final String TAG = "ShowLoginDialogActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //宽度铺满，高度自适应
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_login_show);
    }

    @Override
    protected void initView() {
        imageView = (ImageView) findViewById(R.id.iv_show_img);
        closeText = (TextView) findViewById(R.id.tv_pay_close);
    }

    @Override
    protected void initData() {
        // If reading an extra or loading the image throws, the later steps, including the
        // animation launch, are skipped; counts read before the failure keep their values.
        try {
            //钻石数量
            diamondCount = getIntent().getIntExtra(DIAMOND, 0);
            //逗币数量
            coinCount = getIntent().getIntExtra(COIN, 0);
            //月票数量
            ticketCount = getIntent().getIntExtra(TICKET, 0);
            // 加载图片
            ImageLoader.with(this).load(R.drawable.bg_pic).into(imageView);
            //打开签到动画
            CommonUtils.toMineSignToInAnimActivity(getActivity(), coinCount);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initListener() {
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOpration();
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {

    }

    @Override
    protected void onDestroy() {
        // free is empty and this override only defers to super, so the activity releases nothing
        // of its own on destroy.
        super.onDestroy();
    }


}
