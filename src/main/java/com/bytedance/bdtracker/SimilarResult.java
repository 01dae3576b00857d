/*
 * Wraps a single list of CartoonItemBean, stored and returned by reference without copying.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class SimilarResult extends BaseBean2 {
    private List<CartoonItemBean> similars;


    public List<CartoonItemBean> getSimilars() {
        return similars;
    }

    public void setSimilars(List<CartoonItemBean> similars) {
        this.similars = similars;
    }
}
