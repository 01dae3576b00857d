package com.ellara.app.base;

/**
 * 是否可见fragment
 */


public abstract class StepOnInvisibleFragment extends StepFragment {
    protected boolean visible;
    protected boolean loaded;

    /**
     * Each switch to visible calls lazyLoad again, not just the first one. Subclasses can use
     * loaded to skip repeated work.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            lazyLoad();
        } else {
            visible = false;
            onInvisible();
        }
    }

    public abstract void lazyLoad();

    public abstract void onInvisible();
}
