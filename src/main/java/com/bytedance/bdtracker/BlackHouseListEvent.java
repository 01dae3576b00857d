/*
 * Immutable page event with the same success and failure shape as BlackHouseEvent, but with no
 * lookup maps or own record. pullSuccess forwards its arguments unchanged, and pullFale sets only
 * nameStr and leaves listBeans null.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * A page of the signed-in user's black-house history.
 */
public class BlackHouseListEvent extends SerializableBean {
    private final boolean isSuccess;
    private final List<BlackHouseItemBean> listBeans;
    private final boolean isLoadmore;
    private final String nameStr;

    public BlackHouseListEvent(boolean isSuccess, List<BlackHouseItemBean> listBeans,
            boolean isLoadmore, String nameStr) {
        this.isSuccess = isSuccess;
        this.listBeans = listBeans;
        this.isLoadmore = isLoadmore;
        this.nameStr = nameStr;
    }

    public static BlackHouseListEvent pullSuccess(boolean isSuccess,
            List<BlackHouseItemBean> listBeans, boolean isLoadmore, String nameStr) {
        return new BlackHouseListEvent(isSuccess, listBeans, isLoadmore, nameStr);
    }

    public static BlackHouseListEvent pullFale(String nameStr) {
        return new BlackHouseListEvent(false, null, false, nameStr);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Null after pullFale, and also when pullSuccess was given null; otherwise the poster's list
     * itself.
     */
    public List<BlackHouseItemBean> getListBeans() {
        return listBeans;
    }

    /**
     * Always false after pullFale, so a failed page never looks like a load-more.
     */
    public boolean isLoadmore() {
        return isLoadmore;
    }

    public String getNameStr() {
        return nameStr;
    }
}
