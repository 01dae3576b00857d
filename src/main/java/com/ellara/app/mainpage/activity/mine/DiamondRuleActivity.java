/*
 * Shows the diamond rules page: the fixed activity_mine_rule layout under a set title, with no
 * data, listeners or state.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Message;

import com.ellara.app.R;
import com.ellara.app.base.StepActivity;

public class DiamondRuleActivity extends StepActivity{

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_mine_rule);

    }

    @Override
    protected void initView() {
        setTitle("钻石规则");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void free() {

    }
}
