/*
 * Asks in a two-choice screen whether to watch an ad video. The decline text just closes the
 * screen, while the accept text opens the video through CommonUtils.toADVideo and then closes it.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

/**
 * 签到后询问是否观看广告视频的弹窗
 **/

public class MineSignToInADDialogActivity extends StepNoSetBarBgActivity {
    public static final String TAG = "MineSignToInADDialogActivity";
    TextView lookView, noLookView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_sign_in_ad_dialog);
    }

    @Override
    protected void initViews() {
        noLookView = (TextView) generateFindViewById(R.id.tv_no_look);
        lookView = (TextView) generateFindViewById(R.id.tv_look);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        noLookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
        lookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TAG is passed along with the fixed arguments, and the screen closes right after
                // the video is started.
                CommonUtils.toADVideo(getActivity(), 0, TAG, 0, false);
                closeOpration();
            }
        });

    }

    @Override
    public void free() {
        clearGlide();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory the screen closes itself instead of staying open.
        closeOpration();
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
