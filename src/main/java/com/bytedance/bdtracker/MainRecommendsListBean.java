/*
 * Holds the three lists of one recommend page, filled by Gson or through the setters. A list whose
 * key is missing stays null, so callers check before iterating.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * The recommend page of one tag (v5/recommend "data").
 */
public class MainRecommendsListBean extends BaseBean2 {
    private long timestamp;
    private List<HeadItem> heads;
    private List<RecommendItem> recommends;
    private List<RecommendTag> tags;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<HeadItem> getHeads() {
        return heads;
    }

    public void setHeads(List<HeadItem> heads) {
        this.heads = heads;
    }

    public List<RecommendItem> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<RecommendItem> recommends) {
        this.recommends = recommends;
    }

    public List<RecommendTag> getTags() {
        return tags;
    }

    public void setTags(List<RecommendTag> tags) {
        this.tags = tags;
    }
}
