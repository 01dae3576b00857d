/*
 * Pairs a list of Comment entries with a map from Integer keys to FeedBackReplyBean. Both fields
 * are package-private and returned by reference, so callers share them.
 */
package com.bytedance.bdtracker;

import java.util.List;
import java.util.Map;

public class CommentPage extends BaseBean2 {
    List<Comment> list;
    Map<Integer, FeedBackReplyBean> replies;

    public List<Comment> getList() {

        return list;
    }

    public void setList(List<Comment> list) {
        this.list = list;
    }

    public Map<Integer, FeedBackReplyBean> getReplies() {
        return replies;
    }

    public void setReplies(Map<Integer, FeedBackReplyBean> replies) {
        this.replies = replies;
    }
}
