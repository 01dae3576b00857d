/*
 * Holds a post's text content, three counters and an AuthorBean list, each reached through a plain
 * getter and setter.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class Post extends BaseBean2 {
    String content;

    public int getCollection_number() {
        return collection_number;
    }

    public void setCollection_number(int collection_number) {
        this.collection_number = collection_number;
    }

    public long getHot_number() {
        return hot_number;
    }

    public void setHot_number(long hot_number) {
        this.hot_number = hot_number;
    }

    public int getMessage_number() {
        return message_number;
    }

    public void setMessage_number(int message_number) {
        this.message_number = message_number;
    }

    /**
     * The counter fields are package-private and declared after their accessors. hot_number is a
     * long while collection_number and message_number are ints, so only hot_number can go past
     * 2147483647.
     */
    int collection_number;
    long hot_number;
    int message_number;
    /**
     * authorV2 is private, so only its accessors reach it.
     */
    private List<AuthorBean> authorV2;

    public List<AuthorBean> getAuthorV2() {
        return authorV2;
    }

    public void setAuthorV2(List<AuthorBean> authorV2) {
        this.authorV2 = authorV2;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
