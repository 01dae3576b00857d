/*
 * Wraps the outcome of loading a list of BookBanner items, with flags for whether the list came
 * from cache and whether it is a load-more page. Unlike most sibling results it holds no numeric
 * code. pullFale fixes isSuccess and isCache to false, nameStr to the empty string and the list to
 * null.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class BookListResult extends SerializableBean {

    private final boolean isSuccess;//成功与否
    private final String message;//结果返回的消息
    private final boolean isLoadmore;//是否需要加载更多
    private final String nameStr;
    private final boolean isCache;
    /**
     * Package-private and non-final, so it can be replaced after construction through the setter
     * or by code in the same package.
     */
    List<BookBanner> mainBookListItemBeans;


    public BookListResult(boolean isLoadmore, boolean isSuccess, String message, List<BookBanner> mainBookListItemBeans, String nameStr, boolean isCache) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.nameStr = nameStr;
        this.isCache = isCache;
        this.mainBookListItemBeans = mainBookListItemBeans;
    }

    public static BookListResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<BookBanner> mainBookListItemBeans, String nameStr, boolean isCache) {
        return new BookListResult(isLoadmore, isSuccess, message, mainBookListItemBeans, nameStr, isCache);
    }

    /**
     * Keeps the caller's isLoadmore, so a failed load-more request can still be told apart from a
     * failed first page.
     */
    public static BookListResult pullFale(boolean isLoadmore, String message) {
        return new BookListResult(isLoadmore, false, message, null, "", false);
    }

    public boolean isCache() {
        return isCache;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }

    public List<BookBanner> getMainBookListItemBeans() {
        return mainBookListItemBeans;
    }

    public void setMainBookListItemBeans(List<BookBanner> mainBookListItemBeans) {
        this.mainBookListItemBeans = mainBookListItemBeans;
    }

    public String getNameStr() {
        return nameStr;
    }
}
