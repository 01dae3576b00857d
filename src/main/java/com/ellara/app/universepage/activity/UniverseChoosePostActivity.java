/*
 * Offers a choice between two kinds of post: toTw opens the universe post screen and toPk opens
 * the voting post screen. Each handler then closes this chooser through closeOpration.
 */
package com.ellara.app.universepage.activity;

import android.os.Message;
import android.view.View;

import com.ellara.app.R;
import com.ellara.app.base.StepNoSlidingActivity;
import com.bytedance.bdtracker.CommonUtils;

public class UniverseChoosePostActivity extends StepNoSlidingActivity {
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_universe_post_choose);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
    public void toTw(View view){
        CommonUtils.toPostUniverseActivity(getActivity());
        closeOpration();
    }

    public void toPk(View view){
        CommonUtils.toPostVotingActivity(getActivity());
        closeOpration();
    }

    @Override
    public void free() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }


    /**
     * Runs the base close first, then sets the transition: 0 gives the next screen no enter
     * animation, and this screen leaves with anim_view_show_500_out.
     */
    @Override
    public void closeOpration() {
        super.closeOpration();
        overridePendingTransition(0, R.anim.anim_view_show_500_out);
    }

}
