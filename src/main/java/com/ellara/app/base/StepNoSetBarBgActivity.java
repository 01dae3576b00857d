package com.ellara.app.base;

/**
 * Base of the dialog-style screens (translucent panels over the previous screen): the same steps
 * as StepActivity, but the status bar is left as the window's theme draws it.
 */
public abstract class StepNoSetBarBgActivity extends StepActivity {

    @Override
    public void setBarBg() {
    }

    @Override
    public StepNoSetBarBgActivity getActivity() {
        return this;
    }
}
