/*
 * Shows a short reward overlay: it puts the COIN and EXP extras into two labels after fixed text
 * prefixes and plays a frame animation on taskImage in a full-width, content-height window.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.FrameAnimationPlayer;
import com.bytedance.bdtracker.CommonUtils;
import com.ellara.app.R;
import com.ellara.app.base.StepNoSetBarBgActivity;

/**
 * Overlay showing the COIN and EXP extras. It closes from the second FrameAnimationPlayer callback, on a tap on
 * dialogLayout, or on low memory.
 */
public class TaskDialogActivity extends StepNoSetBarBgActivity {

    RelativeLayout dialogLayout;

    TextView coinText;
    TextView expText;
    TextView taskThreeText;
    ImageView taskImage;
    /**
     * Intent extra keys read in initData; a missing extra reads as 0.
     */
    public static final  String COIN ="to_coin";
    public static final  String EXP ="to_exp";
    int coin = 0;
    int exp = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT ,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.dialog_task_zoom);
    }

    @Override
    protected void findViews() {
        dialogLayout = (RelativeLayout) generateFindViewById(R.id.dia_all);
        taskImage = (ImageView) generateFindViewById(R.id.iv_task);
        coinText = (TextView) generateFindViewById(R.id.tv_task_one);
        expText = (TextView) generateFindViewById(R.id.tv_task_two);
        taskThreeText = (TextView) generateFindViewById(R.id.tv_task_three);
    }

    @Override
    protected void initData() {
        try {
            // Each value follows a fixed text prefix, so a COIN extra of 20 shows that prefix
            // followed by "20"; an exception here is reported and the animation still starts.
            coin =  getIntent().getIntExtra(COIN,0);
            exp =  getIntent().getIntExtra(EXP,0);
            coinText.setText("金币"+coin);
            expText.setText("经验"+exp);


        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        // The animation is built from the anim_pull_task XML and played on taskImage; the first
        // callback is empty, and only the second one closes the overlay.
        FrameAnimationPlayer.animateRawManuallyFromXML(R.drawable.anim_pull_task, taskImage,
                new Runnable() {
                    @Override
                    public void run() {

                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        closeOpration();

                    }
                });
    }

    @Override
    protected void setListeners() {
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }

    @Override
    public void free() {
        if (taskImage != null) {
            // Setting resource 0 clears the ImageView's drawable, so the animation frames are no
            // longer held once the activity is freed.
            taskImage.setImageResource(0);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under memory pressure the overlay closes at once instead of finishing the animation.
        closeOpration();
    }

    /**
     * Empty because nothing in this class posts messages.
     */
    @Override
    protected void handleMessage(Message msg) {

    }

}
