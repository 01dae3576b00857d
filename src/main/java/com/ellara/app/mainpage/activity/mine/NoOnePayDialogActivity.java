/*
 * Shows a pay-promotion dialog as a full-width, content-height window, loads two drawables into
 * its picture and button, and sends the user either to the monthly pay screen or out of the
 * dialog. The base activity calls setContentLayout, initView, initData and initListener, and the
 * later two use the views found in initView, so that order matters. Every way out goes through
 * closeOpration.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

public class NoOnePayDialogActivity extends StepNoSetBarBgActivity {


    ImageView pictureView;
    ImageView vipButtonView;
    ImageView closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to the screen width but keeps its height to the layout's content,
        // so this dialog-style activity does not cover the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dialog_no_pay_three_day);
    }

    @Override
    protected void initView() {
        pictureView = (ImageView) generateFindViewById(R.id.imageView);
        vipButtonView = (ImageView) generateFindViewById(R.id.iv_other);
        closeView = (ImageView) generateFindViewById(R.id.iv_no_login_close);
    }

    @Override
    protected void initData() {
        try {
            ImageLoader.with(this).load(R.drawable.icon_show_pay_three_day).into(pictureView);
            ImageLoader.with(this).load(R.drawable.btn_vip_get).into(vipButtonView);
        } catch (Exception e) {
            // If either image fails to load, the dialog closes instead of staying open with blank
            // images.
            CommonUtils.getException(e);
            closeOpration();
        }
    }

    @Override
    protected void initListener() {
        vipButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the monthly pay screen with an empty second argument, then closes this
                // dialog so it does not stay open underneath.
                CommonUtils.toShowMainPayMonthOneActivity(getActivity(), "");
                closeOpration();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });

    }

    @Override
    public void free() {
        // Releases the image loads started in initData.
        clearGlide();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under memory pressure the dialog closes itself instead of staying open.
        closeOpration();
    }
}
