/*
 * Immutable result of a delete-post request, built by the two factories and read back through the
 * getters.
 */
package com.bytedance.bdtracker;

/**
 * Result of deleting a post; bean is the deleted post, so lists can drop it.
 */
public class UniverseRemoveEvent extends SerializableBean {
    private final boolean isSuccess;
    private final UniverseListBean bean;
    private final String nameStr;

    public UniverseRemoveEvent(boolean isSuccess, UniverseListBean bean, String nameStr) {
        this.isSuccess = isSuccess;
        this.bean = bean;
        this.nameStr = nameStr;
    }

    public static UniverseRemoveEvent pullSuccess(boolean isSuccess, UniverseListBean bean,
            String nameStr) {
        return new UniverseRemoveEvent(isSuccess, bean, nameStr);
    }

    /**
     * Failure form: no post and an empty nameStr, so subscribers must check isSuccess before using
     * getUnicerseListBean.
     */
    public static UniverseRemoveEvent pullFale() {
        return new UniverseRemoveEvent(false, null, "");
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public UniverseListBean getUnicerseListBean() {
        return bean;
    }

    public String getNameStr() {
        return nameStr;
    }
}
