/*
 * Immutable result event for a fans or follow page. pullSuccess forwards its arguments unchanged,
 * and pullFale builds a failure with no bean and an empty key.
 */
package com.bytedance.bdtracker;

/**
 * A page of a fans or follow list; nameStr is the request key.
 */
public class FansListEvent extends SerializableBean {
    private final boolean isSuccess;
    private final FansBean fansBean;
    private final String nameStr;
    private final boolean isLoadmore;

    public FansListEvent(boolean isSuccess, FansBean fansBean, String nameStr, boolean isLoadmore) {
        this.isSuccess = isSuccess;
        this.fansBean = fansBean;
        this.nameStr = nameStr;
        this.isLoadmore = isLoadmore;
    }

    public static FansListEvent pullSuccess(boolean isSuccess, FansBean fansBean, String nameStr,
            boolean isLoadmore) {
        return new FansListEvent(isSuccess, fansBean, nameStr, isLoadmore);
    }

    public static FansListEvent pullFale() {
        // isLoadmore is always false on failure, so a subscriber cannot tell from this event
        // whether a first load or a later page failed.
        return new FansListEvent(false, null, "", false);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public FansBean getUnicerseUserBeans() {
        return fansBean;
    }

    public String getNameStr() {
        return nameStr;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }
}
