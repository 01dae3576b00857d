/*
 * Describes one ad entry: the express, show and report flags, a template size and a view size, the
 * ad type and native type, and the platform, platform id and ad id. Every accessor only reads or
 * stores its field with no check, so the booleans start false, the ints start at 0 and the strings
 * start null until set.
 */
package com.bytedance.bdtracker;

public class ExpressAdInfo  extends BaseBean2 {
    boolean express;
    boolean show;
    boolean report;


    /**
     * template_w/template_h and width/height are independent pairs; nothing here derives one pair
     * from the other, so each must be set on its own.
     */
    int template_w;
    int template_h;
    int width;
    int height;

    String  ad_type;
    String ad_native_type;


    String platform;
    String platform_id;
    String ad_id;


    public boolean isExpress() {
        return express;
    }

    public void setExpress(boolean express) {
        this.express = express;
    }

    public boolean isReport() {
        return report;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public int getTemplate_w() {
        return template_w;
    }

    public void setTemplate_w(int template_w) {
        this.template_w = template_w;
    }

    public int getTemplate_h() {
        return template_h;
    }

    public void setTemplate_h(int template_h) {
        this.template_h = template_h;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_native_type() {
        return ad_native_type;
    }

    public void setAd_native_type(String ad_native_type) {
        this.ad_native_type = ad_native_type;
    }

    /**
     * These accessors sit apart from the other boolean ones but read and write the show field
     * declared above.
     */
    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }
}
