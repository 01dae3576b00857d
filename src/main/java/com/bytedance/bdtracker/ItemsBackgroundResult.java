/*
 * Bundles two lists of ItemsListBean and a background URL string with the usual success flag,
 * message, name string and status code. pullSuccess sets the code to 200 and stores both lists and
 * the URL as given. pullFale sets failure, nulls both lists and uses an empty URL. The two lists
 * and the code can be replaced after construction; the other fields cannot.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class ItemsBackgroundResult extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private final String bg_url;
    /**
     * Package-private rather than private, so classes in com.bytedance.bdtracker can read or
     * assign both lists without going through the setters.
     */
    List<ItemsListBean> mainItemsListBeans;
    List<ItemsListBean> fragmentItemList;
    private int code;

    public ItemsBackgroundResult(boolean isSuccess, String message, String nameStr, int code, List<ItemsListBean> mainItemsListBeans, List<ItemsListBean> fragmentItemList, String bg_url) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.nameStr = nameStr;
        this.code = code;
        this.bg_url = bg_url;
        this.mainItemsListBeans = mainItemsListBeans;
        this.fragmentItemList = fragmentItemList;
    }

    public static ItemsBackgroundResult pullSuccess(boolean isSuccess, String message, String nameStr, List<ItemsListBean> mainItemsListBeans, List<ItemsListBean> fragmentItemList, String bg_url) {
        return new ItemsBackgroundResult(isSuccess, message, nameStr, 200, mainItemsListBeans, fragmentItemList, bg_url);
    }

    /**
     * bg_url is an empty String here rather than null, so getBg_url returns a non-null value for a
     * failed result, while both list getters return null.
     */
    public static ItemsBackgroundResult pullFale(String message, String nameStr, int code) {
        return new ItemsBackgroundResult(false, message, nameStr, code, null, null, "");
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
