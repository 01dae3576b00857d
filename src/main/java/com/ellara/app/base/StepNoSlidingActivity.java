/*
 * Screen base that turns swipe-to-close off by default for every subclass.
 */
package com.ellara.app.base;

/**
 * Base of the screens that hold pagers, crop views or web pages, where a sideways swipe belongs to
 * the content: the same steps as StepActivity without swipe-right-to-close.
 */
public abstract class StepNoSlidingActivity extends StepActivity {

    {
        // Before onCreate reads it; a screen may still turn it on before super.onCreate.
        setEnableSliding(false);
    }

    @Override
    public StepNoSlidingActivity getActivity() {
        return this;
    }
}
