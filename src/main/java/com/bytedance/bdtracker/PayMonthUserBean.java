/*
 * Read-only bean for the VIP user with no setters. is_guest is a string, so compare it with "1" as
 * a string, not as a number.
 */
package com.bytedance.bdtracker;

/**
 * The user part of the VIP replies (v1/vip/list, v2/vip/list "user").
 */
public class PayMonthUserBean extends BaseBean2 {
    private String nickname;
    private String avatar;
    // "1" for a guest
    private String is_guest;
    private boolean is_vip;
    private String vip_expired_at;
    private String vip_save;
    private int vip_widget;
    private String vip_widgeturl;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_guest() {
        return is_guest;
    }

    /**
     * The getter name repeats the "is" of the field name.
     */
    public boolean isIs_vip() {
        return is_vip;
    }

    public String getVip_expired_at() {
        return vip_expired_at;
    }

    public String getVip_save() {
        return vip_save;
    }

    public int getVip_widget() {
        return vip_widget;
    }

    public String getVip_widgeturl() {
        return vip_widgeturl;
    }
}
