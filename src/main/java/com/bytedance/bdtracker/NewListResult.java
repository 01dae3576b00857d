/*
 * Carries a list of NewListBean with a success flag, message, name string and an isMore flag, and
 * has no status code. pullSuccess passes all values through unchanged. pullFale sets failure, a
 * null list and isMore false.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class NewListResult extends SerializableBean {
    private final boolean isSuccess;
    /**
     * Set by the caller of pullSuccess and fixed afterwards. A result built by pullFale always
     * reports false here.
     */
    private final boolean isMore;
    private final String message;
    private final String nameStr;
    /**
     * The only mutable field, and null after pullFale.
     */
    private List<NewListBean> mainNewListBeans;

    public NewListResult(boolean isSuccess, String message, List<NewListBean> mainNewListBeans, String nameStr, boolean isMore) {
        this.isMore = isMore;
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.mainNewListBeans = mainNewListBeans;
    }

    public static NewListResult pullSuccess(boolean isSuccess, String message, List<NewListBean> mainNewListBeans, String nameStr, boolean isMore) {
        return new NewListResult(isSuccess, message, mainNewListBeans, nameStr, isMore);
    }

    public boolean isMore() {
        return isMore;
    }

    public static NewListResult pullFale(String message, String nameStr) {
        return new NewListResult(false, message, null, nameStr, false);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }


    public String getNameStr() {
        return nameStr;
    }

    public List<NewListBean> getMainNewListBeans() {
        return mainNewListBeans;
    }

    public void setMainNewListBeans(List<NewListBean> mainNewListBeans) {
        this.mainNewListBeans = mainNewListBeans;
    }
}
