/*
 * Full-screen guidance overlay built from three stacked layouts, each with its own button and
 * images. initListener reads CommonUtils.isShowGuidanceOneActivity(true) to choose where it
 * starts. When that is true, only the third layout is made visible and only its images load.
 * Otherwise all images load and the layouts keep the visibility the layout file gives them. Back
 * is swallowed; the final button, a failed image load and low memory each close the guide.
 */
package com.ellara.app.mainpage.activity.cartoon;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.StatusResult;
import com.bytedance.bdtracker.HalfSecondClickListener;
import com.bytedance.bdtracker.EventBusHelper;
import com.bytedance.bdtracker.CommonUtils;
import com.bytedance.bdtracker.NotchUtils;
import com.bytedance.bdtracker.ImageLoader;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuidanceActivity extends StepNoSetBarBgActivity {

    @Override
    public void noShiPei() {
        super.noShiPei();
        if(CommonUtils.savewOrhStatus(false)){
            setShiPei(false);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The fullscreen flag is set only on screens without a notch. An exception is logged,
            // and fullScreen(...) still runs.
            if(!NotchUtils.hasNotchXMScreen(this) && !NotchUtils.hasNotchInScreen(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }catch(Exception e){
            CommonUtils.getException(e);
        }
        fullScreen(getActivity());
        EventBusHelper.register(this);
    }

    @Override
    protected void initInflater() {

      setContentView(R.layout.activity_guidance_dialog);
    }

    RelativeLayout oneLayout;


    RelativeLayout twoLayout;

    RelativeLayout threeLayout;

    ImageView oneButton;

    ImageView twoButton;

    ImageView oneTitle;


    ImageView twoBg;

    ImageView threeBg;
    ImageView threeButton;

    ImageView threeBgTwo;

    ImageView threeBgThree;

    @Override
    protected void initData() {

        twoLayout = (RelativeLayout) generateFindViewById(R.id.rl_two_g);
        oneLayout = (RelativeLayout) generateFindViewById(R.id.rl_one_g);
        oneButton = (ImageView) generateFindViewById(R.id.tv_one_btn);
        twoButton = (ImageView) generateFindViewById(R.id.tv_two_btn);
        oneTitle = (ImageView) generateFindViewById(R.id.tv_one_title);
        twoBg = (ImageView) generateFindViewById(R.id.tv_two_bg);

        threeLayout = (RelativeLayout) generateFindViewById(R.id.rl_three_g);
        threeBg = (ImageView) generateFindViewById(R.id.tv_three_bg);
        threeButton = (ImageView) generateFindViewById(R.id.tv_three_btn);
        threeBgTwo = (ImageView) generateFindViewById(R.id.tv_three_bg_two);
        threeBgThree = (ImageView) generateFindViewById(R.id.tv_three_bg_three);
    }
    /**
     * Read once in initListener. It decides both which layout shows first and how many images
     * loadImages fetches.
     */
    boolean showOne;
    @Override
    protected void initListener() {
        showOne = CommonUtils.isShowGuidanceOneActivity(true);
        CommonUtils.isShowGuidanceTwoActivity(true);
        // When true, layouts one and two are hidden and the guide starts at layout three. When
        // false, no visibility is set here and the layout file decides the first step.
        if (showOne) {
            if(oneLayout!=null){
                oneLayout.setVisibility(View.GONE);
            }
            if(threeLayout!=null){
                threeLayout.setVisibility(View.VISIBLE);
            }
            if(twoLayout!=null){
                twoLayout.setVisibility(View.GONE);
            }

            loadImages(true);

        }else{
            loadImages(false);
        }

    }

    /**
     * The third layout's four images always load, and noShowOne false adds the button, title and
     * background images of layouts one and two. Any exception is logged and closes the guide at
     * once rather than leaving it on screen with images missing.
     */
    private void loadImages(boolean noShowOne) {
        try{

            ImageLoader.with(this).load(Integer.valueOf(R.drawable.btn_bottom_g_ok)).into(threeButton);
            ImageLoader.with(this).load(Integer.valueOf(R.drawable.icon_bottom_one)).into(threeBg);
            ImageLoader.with(this).load(Integer.valueOf(R.drawable.icon_bottom_two)).into(threeBgTwo);
            ImageLoader.with(this).load(Integer.valueOf(R.drawable.icon_bottom_three)).into(threeBgThree);

            if(!noShowOne) {
                ImageLoader.with(this).load(Integer.valueOf(R.drawable.btn_bottom_g_ok)).into(twoButton);
                ImageLoader.with(this).load(Integer.valueOf(R.drawable.btn_bottom_g_ok)).into(oneButton);
                ImageLoader.with(this).load(Integer.valueOf(R.drawable.bg_group_two)).into(oneTitle);
                ImageLoader.with(this).load(Integer.valueOf(R.drawable.bg_banniang)).into(twoBg);
            }


        }catch (Exception e){
            CommonUtils.getException(e);
            closeOpration();
        }
    }

    @Override
    protected void initTitle() {

        // Step order: button one shows layout two, button two shows layout three, and button three
        // closes. Each step sets all three visibilities and null-checks every layout.
        oneButton.setOnClickListener(new HalfSecondClickListener() {
            @Override
            public void onMultiClick(View view) {
                if(oneLayout!=null){
                    oneLayout.setVisibility(View.GONE);
                }
                if(threeLayout!=null){
                    threeLayout.setVisibility(View.GONE);
                }
                if(twoLayout!=null){
                    twoLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        twoButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                if(oneLayout!=null){
                    oneLayout.setVisibility(View.GONE);
                }
                if(threeLayout!=null){
                    threeLayout.setVisibility(View.VISIBLE);
                }
                if(twoLayout!=null){
                    twoLayout.setVisibility(View.GONE);
                }            }
        });

        threeButton.setOnClickListener(new View.OnClickListener(){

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

        EventBusHelper.unregister(this);
    }

    @Override
    public void closeOpration() {
        // Does not call super.closeOpration. It unregisters through free() before finishing. It
        // posts StatusResult.pullSuccess(true) on every close path, including low memory and load failure.
        try {
            free();
            finish();
            // Called right after finish() so the exit fades instead of using the default
            // transition.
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
        closeOpration();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed and never reaches super, so the guide cannot be left with the
        // back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    /**
     * Empty. closeOpration posts StatusResult only after free() has unregistered, so this activity
     * does not receive its own post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final StatusResult event) {
    }

}
