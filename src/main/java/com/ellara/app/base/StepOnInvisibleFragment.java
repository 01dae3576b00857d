/*
 * Adds visibility callbacks to StepFragment. Each user-visible hint change is copied into visible
 * and isVisibleToUser, then lazyLoad runs when the fragment is shown and onInvisible when it is
 * hidden.
 */
package com.ellara.app.base;

/**
 * 是否可见fragment
 */


public abstract class StepOnInvisibleFragment extends StepFragment {
    protected boolean visible;
    protected boolean loaded;
    // Read by subclasses: they set isPrepared once their views exist; isVisibleToUser follows visible.
    protected boolean isPrepared;
    protected boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = getUserVisibleHint();
        if (getUserVisibleHint()) {
            visible = true;
            // This can fire before the view has been created, so subclasses guard on isPrepared
            // before loading.
            lazyLoad();
        } else {
            visible = false;
            onInvisible();
        }
    }

    public abstract void lazyLoad();

    public abstract void onInvisible();
}
