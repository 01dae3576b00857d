/*
 * Event delivering the preset background list to the screen; it never changes once built.
 * pullSuccess passes the flag, the list and nameStr through as given.
 */
package com.bytedance.bdtracker;

import java.util.Collections;
import java.util.List;

/**
 * The preset profile backgrounds. The failure carries an empty list.
 */
public class UniverseBgListEvent extends SerializableBean {
    private final boolean isSuccess;
    private final List<UniverseBgBean> list;
    private final String nameStr;

    public UniverseBgListEvent(boolean isSuccess, List<UniverseBgBean> list, String nameStr) {
        this.isSuccess = isSuccess;
        this.list = list;
        this.nameStr = nameStr;
    }

    public static UniverseBgListEvent pullSuccess(boolean isSuccess, List<UniverseBgBean> list,
            String nameStr) {
        return new UniverseBgListEvent(isSuccess, list, nameStr);
    }

    /**
     * A failure uses an empty list and an empty nameStr, never null, so a receiver can read the
     * list's size without a null check.
     */
    public static UniverseBgListEvent pullFale() {
        return new UniverseBgListEvent(false, Collections.<UniverseBgBean>emptyList(), "");
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * This is the only accessor for list, under this name.
     */
    public List<UniverseBgBean> getUnicerseMineBgBeanBeans() {
        return list;
    }

    public String getNameStr() {
        return nameStr;
    }
}
