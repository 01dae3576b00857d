/*
 * Carries a main list and a fragment list of ItemsListBean, a background URL, and a success flag,
 * message, name string and status code. It follows the same construction rules as
 * ItemsBackgroundResult. pullSuccess stores code 200. pullFale stores failure with both lists null
 * and an empty URL. Only the two lists and the code have setters.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class ItemsBgResult extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private final String bg_url;
    /**
     * Both lists have default package access, so code in this package may bypass the setters,
     * while the final fields stay fixed.
     */
    List<ItemsListBean> mainItemsListBeans;
    List<ItemsListBean> fragmentItemList;
    private int code;

    public ItemsBgResult(boolean isSuccess, String message, String nameStr, int code, List<ItemsListBean> mainItemsListBeans, List<ItemsListBean> fragmentItemList, String bg_url) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.bg_url = bg_url;
        this.mainItemsListBeans = mainItemsListBeans;
        this.fragmentItemList = fragmentItemList;
    }

    /**
     * Nothing checks that either list is non-null or that isSuccess is true, so callers must still
     * test both.
     */
    public static ItemsBgResult pullSuccess(boolean isSuccess, String message, String nameStr, List<ItemsListBean> mainItemsListBeans, List<ItemsListBean> fragmentItemList, String bg_url) {
        return new ItemsBgResult(isSuccess, message, nameStr, 200, mainItemsListBeans, fragmentItemList, bg_url);
    }

    public static ItemsBgResult pullFale(String message, String nameStr, int code) {
        return new ItemsBgResult(false, message, nameStr, code, null, null, "");
    }

    public String getBg_url() {
        return bg_url;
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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ItemsListBean> getMainItemsListBeans() {
        return mainItemsListBeans;
    }

    public void setMainItemsListBeans(List<ItemsListBean> mainItemsListBeans) {
        this.mainItemsListBeans = mainItemsListBeans;
    }

    public List<ItemsListBean> getFragmentItemList() {
        return fragmentItemList;
    }

    public void setFragmentItemList(List<ItemsListBean> fragmentItemList) {
        this.fragmentItemList = fragmentItemList;
    }
}
