/*
 * Carries one ad slot description behind plain getters and setters: the platform, ad type and
 * native type strings, the platform id and ad id, and a width and height.
 */
package com.bytedance.bdtracker;

public class AdInfo  extends BaseBean2 {
    String platform;

    String  ad_type;
    String ad_native_type;


    String platform_id;
    String ad_id;

    /**
     * Width and height stay 0 until set, and the setters store any int, negatives included, with
     * no check.
     */
    int width;
    int height;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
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
}
