/*
 * Carries a hot-search response made of a success flag, a message, a name string and a list of
 * SearchBean entries. pullSuccess forwards every argument unchanged, while pullFale fixes success
 * to false and the list to null. Only the list can be replaced afterwards.
 */
package com.bytedance.bdtracker;

import com.ellara.app.mainpage.bean.SearchBean;

import java.util.List;

public class SearchHotResult extends SerializableBean{
    private final boolean isSuccess;
    private final String message;
    private List<SearchBean> searchHotList;
    private  final String nameStr;

    /**
     * The commentData argument is stored as searchHotList.
     */
    public SearchHotResult(boolean isSuccess, String message, List<SearchBean> commentData, String nameStr) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.searchHotList = commentData;
        this.nameStr = nameStr;
    }

    public static SearchHotResult pullSuccess(boolean isSuccess, String message, List<SearchBean> commentData, String nameStr) {
        return new SearchHotResult(isSuccess, message, commentData, nameStr);
    }

    /**
     * After a failure, getSearchHotList returns null, not an empty list.
     */
    public static SearchHotResult pullFale(String message, String nameStr) {
        return new SearchHotResult(false, message, null, nameStr);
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

    public List<SearchBean> getSearchHotList() {
        return searchHotList;
    }

    public void setSearchHotList(List<SearchBean> searchHotList) {
        this.searchHotList = searchHotList;
    }


}
