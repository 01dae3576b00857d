/*
 * Immutable event posted when a page of the "more" book list loads or fails. Readers check
 * isSuccess first, then use nameStr to match their own request, isLoadmore to tell a further page
 * from the first, and isCache to tell a cached page from a fresh one.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * A page of the "more" book-list screen (BookListManager.doBookListMoreList). Same shape as
 * BookListResult but its own type, so EventBus delivers it only to BookListMoreThreeListActivity.
 */
public class MoreListResult extends SerializableBean {

    private final boolean isSuccess;
    private final String message;
    private final boolean isLoadmore;
    private final String nameStr;
    private final boolean isCache;
    private final List<BookBanner> mainBookListItemBeans;

    /**
     * The parameter order differs from the field order: isLoadmore comes before isSuccess. Both
     * are booleans, so swapping them still compiles but silently inverts the meaning.
     */
    public MoreListResult(boolean isLoadmore, boolean isSuccess, String message, List<BookBanner> mainBookListItemBeans, String nameStr, boolean isCache) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.isLoadmore = isLoadmore;
        this.nameStr = nameStr;
        this.isCache = isCache;
        this.mainBookListItemBeans = mainBookListItemBeans;
    }

    public static MoreListResult pullSuccess(boolean isLoadmore, boolean isSuccess, String message, List<BookBanner> mainBookListItemBeans, String nameStr, boolean isCache) {
        return new MoreListResult(isLoadmore, isSuccess, message, mainBookListItemBeans, nameStr, isCache);
    }

    /**
     * Failure: no list and an empty nameStr, so a screen that filters by name ignores it.
     */
    public static MoreListResult pullFale(boolean isLoadmore, String message) {
        // A failure is never marked as cached, and its message is whatever the caller passes.
        return new MoreListResult(isLoadmore, false, message, null, "", false);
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

    public String getNameStr() {
        return nameStr;
    }

    public boolean isCache() {
        return isCache;
    }

    /**
     * This is null for every result built by pullFale, so check isSuccess before iterating.
     */
    public List<BookBanner> getMainBookListItemBeans() {
        return mainBookListItemBeans;
    }
}
