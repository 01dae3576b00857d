/*
 * Shows the welcome screen as a StepActivity subclass. Of its overridden hooks only initLayout
 * does work, setting the activity_welcome layout; the others are left empty.
 */
package com.ellara.app.welcomepage;

import android.os.Bundle;
import android.os.Message;

import com.ellara.app.R;
import com.ellara.app.base.StepActivity;

public class WelcomeActivity extends StepActivity{

    @Override
    protected void prepareData() {

    }

    @Override
    protected void initLayout() {

        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void handleMessage(Message message) {

    }

    @Override
    public void free() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires this superclass call; without it the activity fails to start with an
        // exception.
        super.onCreate(savedInstanceState);

    }
}
