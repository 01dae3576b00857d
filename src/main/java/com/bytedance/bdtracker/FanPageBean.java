/*
 * Holds only the rows; FansBean adds the user map for the same page.
 */
package com.bytedance.bdtracker;

import java.util.List;

/**
 * A page of a fans or follow list.
 */
public class FanPageBean extends SerializableBean {
    private List<FanItemBean> list;

    public List<FanItemBean> getList() {
        return list;
    }
}
