/*
 * Read-only page bean. A record's comicid and uid serve as keys into the comments and users maps,
 * and because those maps are keyed by Integer, lookups box the int ids.
 */
package com.bytedance.bdtracker;

import java.util.List;
import java.util.Map;

/**
 * A page of the @me comment messages (v1/my/message/comment): records plus the comics and users
 * they point at, keyed by id.
 */
public class MineToMeMessageBaseBean extends BaseBean2 {
    private List<MineToMeMessageRecord> records;
    /**
     * Despite the name, this map holds ComicBean values.
     */
    private Map<Integer, ComicBean> comments;
    private Map<Integer, UserInfo> users;

    public List<MineToMeMessageRecord> getRecords() {
        return records;
    }

    public Map<Integer, ComicBean> getComments() {
        return comments;
    }

    public Map<Integer, UserInfo> getUsers() {
        return users;
    }
}
