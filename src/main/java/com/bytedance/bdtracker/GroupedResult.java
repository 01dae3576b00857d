/*
 * Wraps one map from string keys to lists of CommentBean; it only stores and returns that map.
 */
package com.bytedance.bdtracker;

import java.util.List;
import java.util.Map;

public class GroupedResult extends BaseBean2 {
    private Map<String, List<CommentBean>> data;

    public Map<String, List<CommentBean>> getData() {
        return data;
    }

    public void setData(Map<String, List<CommentBean>> data) {
        this.data = data;
    }
}
