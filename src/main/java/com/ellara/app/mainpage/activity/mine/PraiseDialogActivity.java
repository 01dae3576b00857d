/*
 * Full-screen praise animation that plays a GIF once and then closes itself. initData sets the
 * static isShow flag and starts the one-time GIF. Its completion callback, and also onLowMemory,
 * call closeOpration, which clears the flag, releases images and finishes with a fade-out
 * transition.
 */
package com.ellara.app.mainpage.activity.mine;

import com.bytedance.bdtracker.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;
import com.bytedance.bdtracker.CommonUtils;

/**
 * 播放一次动画后自动关闭的弹窗
 */
public class PraiseDialogActivity extends StepNoSetBarBgActivity {

    ImageView gifView;


    /**
     * Public static flag that is true from initData until closeOpration, so other classes can tell
     * whether the dialog is up.
     */
    public static boolean isShow;


    @Override
    public void onCreate(Bundle params) {
        super.onCreate(params);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_praise_dialog);
    }


    @Override
    protected void initView() {
        gifView = findViewById(R.id.iv_gif);
    }

    @Override
    protected void initData() {
        isShow = true;
        try {
            CommonUtils.loadOneTimeGif(getActivity(), R.drawable.gif_praise_dialog, gifView, new CommonUtils.GifPlayCallback() {
                @Override
                public void gifPlayComplete() {
                    closeOpration();
                }
            }, 1);
        } catch (Exception e) {
        }

    }



    @Override
    protected void initListener() {

    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }


    @Override
    public void closeOpration() {
        isShow = false;
        clearGlide();
        super.closeOpration();
        // Applied after the base close so that the exit uses this animation.
        overridePendingTransition(0, R.anim.anim_view_show_500_out);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }
}
