/*
 * Adds visibility callbacks to StepNoSlidingFragment, for use in pagers that set the user-visible
 * hint. Each hint change is copied into visible and isVisibleToUser, then lazyLoad is called on
 * show and onInvisible on hide.
 */
package com.ellara.app.base;

public abstract class StepNoSlidingOnInvisibleFragment extends StepNoSlidingFragment {
    /**
     * Set by setUserVisibleHint; loaded is never touched here and is left to subclasses.
     */
    protected boolean visible;
    protected boolean loaded;
    // Read by subclasses: they set isPrepared once their views exist; isVisibleToUser follows visible.
    protected boolean isPrepared;
    protected boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is read back from getUserVisibleHint after super runs, so it matches the
        // fragment's stored hint.
        this.isVisibleToUser = getUserVisibleHint();
        if (getUserVisibleHint()) {
            visible = true;
            // This can run before the view exists, so implementations should check isPrepared
            // before touching views.
            lazyLoad();
        } else {
            visible = false;
            onInvisible();
        }
    }

    public abstract void lazyLoad();

    public abstract void onInvisible();
}
