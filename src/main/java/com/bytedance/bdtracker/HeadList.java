/*
 * Wraps one private list of HeadItem entries, which is returned and replaced by reference with no
 * copying.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class HeadList extends BaseBean2 {
    private List<HeadItem> heads;

    public List<HeadItem> getHeads() {
        return heads;
    }

    public void setHeads(List<HeadItem> heads) {
        this.heads = heads;
    }
}
