/*
 * Shows a single guide image with a confirm button, both loaded in initListener. The button is the
 * normal way out, back is swallowed, and a failed image load or low memory also closes the guide.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.bdtracker.StatusResult;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NotchUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

/**
 * One-step guide. Unlike GuidanceActivity it never registers with EventBusHelper, so free() has nothing to
 * undo.
 */
public class GuidanceTwoActivity extends StepNoSetBarBgActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if(!NotchUtils.hasNotchXMScreen(this) && !NotchUtils.hasNotchInScreen(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }catch(Exception e){
            CommonUtils.getException(e);
        }
        // The fullscreen flag is set only on screens without a notch, and fullScreen(...) runs
        // either way.
        fullScreen(getActivity());
    }

    @Override
    protected void initInflater() {

      setContentView(R.layout.activity_guidance_two_dialog);
    }
    ImageView button;


    ImageView showImage;

    @Override
    protected void initData() {

        button = (ImageView) generateFindViewById(R.id.tv_two_btn);
        showImage = (ImageView) generateFindViewById(R.id.tv_show_g);
    }

    @Override
    protected void initListener() {
        try{
            ImageLoader.with(this).load(Integer.valueOf(R.drawable.btn_bottom_g_ok)).into(button);
            ImageLoader.with(this).load(Integer.valueOf(R.drawable.bg_gui_two)).into(showImage);
        }catch (Exception e){
            CommonUtils.getException(e);
            // A failed load closes the guide straight away rather than leaving it with missing
            // images.
            closeOpration();
        }
    }

    @Override
    protected void initTitle() {
        button.setOnClickListener(new View.OnClickListener(){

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
    public void closeOpration() {
        // Same close sequence as GuidanceActivity: finish with a fade, post StatusResult.pullSuccess(true),
        // then clearGlide.
        try {
            free();
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            EventBusHelper.post(StatusResult.pullSuccess(true));
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory closes through the same sequence, so StatusResult.pullSuccess(true) is posted
        // here too.
        closeOpration();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and never reaches super, so the back key cannot close this guide.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
