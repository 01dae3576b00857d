/*
 * Holds two ExpressAdInfo entries, normal and normalOther, behind plain getters and setters; each
 * setter stores its argument as given, null included.
 */
package com.bytedance.bdtracker;

public class AdGroupConfig extends BaseBean2 {
    ExpressAdInfo normal;
    ExpressAdInfo normalOther;

    public ExpressAdInfo getNormal() {
        return normal;
    }

    public void setNormal(ExpressAdInfo normal) {
        this.normal = normal;
    }

    public ExpressAdInfo getNormalOther() {
        return normalOther;
    }

    public void setNormalOther(ExpressAdInfo normalOther) {
        this.normalOther = normalOther;
    }
}
