/*
 * Carries a search response made of a more-pages flag, a success flag, a message, a name string
 * and a SearchBean list. pullSuccess passes all five through, while pullFale sets both flags false
 * and the list to null. Only the list can change after construction.
 */
package com.bytedance.bdtracker;

import com.ellara.app.mainpage.bean.SearchBean;

import java.util.List;

public class SearchResult extends SerializableBean{
    private final boolean isSuccess;
    private final boolean isMore;
    private final String message;
    private List<SearchBean> searchBeanList;
    private  final String nameStr;

    /**
     * Parameters start with isMore and then isSuccess, so swapping the two booleans still
     * compiles; commentData is stored as searchBeanList.
     */
    public SearchResult(boolean isMore, boolean isSuccess, String message, List<SearchBean> commentData, String nameStr) {
        this.isSuccess = isSuccess;
        this.isMore = isMore;
        this.message = message;
        this.searchBeanList = commentData;
        this.nameStr = nameStr;
    }

    public static SearchResult pullSuccess(boolean isMore, boolean isSuccess, String message, List<SearchBean> commentData, String nameStr) {
        return new SearchResult(isMore, isSuccess, message, commentData, nameStr);
    }

    /**
     * A failure also reports no more pages, and getSearchBeanList then returns null.
     */
    public static SearchResult pullFale(String message, String nameStr) {
        return new SearchResult(false, false, message, null, nameStr);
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

    public List<SearchBean> getSearchBeanList() {
        return searchBeanList;
    }

    public void setSearchBeanList(List<SearchBean> searchBeanList) {
        this.searchBeanList = searchBeanList;
    }

    public boolean isMore() {
        return isMore;
    }
}
