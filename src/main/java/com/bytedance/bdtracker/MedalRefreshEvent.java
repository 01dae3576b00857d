/*
 * Immutable event that carries one page of books, a name and a load-more flag from the poster to
 * subscribers.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * A page of a user's reading history for the community profile.
 */
public class MedalRefreshEvent extends SerializableBean {
    private final boolean isSuccess;
    private final List<BookRackBean> books;
    private final String nameStr;
    private final boolean isLoadmore;

    public MedalRefreshEvent(boolean isSuccess, List<BookRackBean> books, String nameStr,
            boolean isLoadmore) {
        this.isSuccess = isSuccess;
        this.books = books;
        this.nameStr = nameStr;
        this.isLoadmore = isLoadmore;
    }

    /**
     * Stores every argument unchanged, including isSuccess and the list reference.
     */
    public static MedalRefreshEvent pullSuccess(boolean isSuccess, List<BookRackBean> books,
            String nameStr, boolean isLoadmore) {
        return new MedalRefreshEvent(isSuccess, books, nameStr, isLoadmore);
    }

    /**
     * Failure carries a null book list, an empty name and isLoadmore false; check isSuccess before
     * reading the list.
     */
    public static MedalRefreshEvent pullFale() {
        return new MedalRefreshEvent(false, null, "", false);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Returns the stored list itself, so a change made by one subscriber is seen by every other
     * subscriber.
     */
    public List<BookRackBean> getUnicerseUserLookBookBeans() {
        return books;
    }

    public String getNameStr() {
        return nameStr;
    }

    public boolean isLoadmore() {
        return isLoadmore;
    }
}
