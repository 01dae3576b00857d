/*
 * Holds a list of ListItemBean together with a success flag, message, name string and an int id,
 * and unlike its siblings carries no status code. pullSuccess passes every value through
 * unchanged, while pullFale fills in fixed defaults.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class ItemListResult extends SerializableBean {

    private final boolean isSuccess;
    private final String message;
    private final String nameStr;
    private List<ListItemBean> items;
    private final int id;

    public ItemListResult(boolean isSuccess, String message, List<ListItemBean> items, String nameStr, int id) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.items = items;
        this.nameStr = nameStr;
        this.id= id;
    }

    public static ItemListResult pullSuccess(boolean isSuccess, String message, List<ListItemBean> items, String nameStr,int id) {
        return new ItemListResult(isSuccess, message, items, nameStr,id);
    }

    /**
     * A failed result has null items, an empty name string and id 0, so only the message describes
     * what went wrong.
     */
    public static ItemListResult pullFale(String message) {
        return new ItemListResult(false, message, null, "",0);
    }

    public int getId() {
        return id;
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

    public List<ListItemBean> getItems() {
        return items;
    }

    public void setItems(List<ListItemBean> items) {
        this.items = items;
    }

}
