/*
 * Holds four separate lists of BookBanner: subscribe_recommend, recommend, created and subscribed.
 * Each getter returns its list as stored, or null if it was never set. Each setter replaces its
 * list without copying it or merging it with the others.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class ComicRecommendations extends BaseBean2 {
    /**
     * subscribe_recommend and subscribed are distinct fields, and setting one does not affect the
     * other.
     */
    private List<BookBanner> subscribe_recommend;
    private List<BookBanner> recommend;
    private List<BookBanner> created;
    private List<BookBanner> subscribed;


    public List<BookBanner> getSubscribe_recommend() {
        return subscribe_recommend;
    }

    public void setSubscribe_recommend(List<BookBanner> subscribe_recommend) {
        this.subscribe_recommend = subscribe_recommend;
    }

    public List<BookBanner> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<BookBanner> recommend) {
        this.recommend = recommend;
    }

    public List<BookBanner> getCreated() {
        return created;
    }

    public void setCreated(List<BookBanner> created) {
        this.created = created;
    }

    public List<BookBanner> getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(List<BookBanner> subscribed) {
        this.subscribed = subscribed;
    }
}
