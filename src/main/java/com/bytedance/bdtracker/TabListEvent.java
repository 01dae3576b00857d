/*
 * Event that hands the feed's tab list to the screen and never changes once built. pullSuccess
 * fixes isSuccess to true and takes only the list.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * The tabs of the recommended feed. The failure carries no list.
 */
public class TabListEvent extends SerializableBean {
    private final boolean isSuccess;
    private final List<TabBean> tabBeans;

    public TabListEvent(boolean isSuccess, List<TabBean> tabBeans) {
        this.isSuccess = isSuccess;
        this.tabBeans = tabBeans;
    }

    public static TabListEvent pullSuccess(List<TabBean> tabBeans) {
        return new TabListEvent(true, tabBeans);
    }

    /**
     * getTabBeans returns null for a failure, so check isSuccess before iterating it.
     */
    public static TabListEvent pullFale() {
        return new TabListEvent(false, null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public List<TabBean> getTabBeans() {
        return tabBeans;
    }
}
