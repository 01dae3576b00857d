/*
 * Shows the static coin-rules layout under the title 金币规则; it loads no data and sets no listeners.
 */
package com.ellara.app.mainpage.activity.mine;

import android.os.Message;

import com.ellara.app.R;
import com.ellara.app.base.StepActivity;

/**
 * Description:金币规则
 */
public class GoldRuleActivity extends StepActivity {

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_rule);
    }

    @Override
    protected void initView() {
        setTitle("金币规则");
    }


    @Override
    protected void handleMessage(Message msg) {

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
