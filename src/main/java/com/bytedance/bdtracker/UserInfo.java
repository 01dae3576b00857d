package com.bytedance.bdtracker;

/**
 * A user as comment and comic replies give it ("users", "user"). Serializable because ChapterDetail
 * travels through Intents.
 */
public class UserInfo extends SerializableBean {
    private String nickname;
    private String avatar;
    private int gender;
    private int lvl;
    private boolean is_vip;
    private int vip_widget;
    private String vip_widgeturl;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getLvl() {
        return lvl;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public int getVip_widget() {
        return vip_widget;
    }

    public String getVip_widgeturl() {
        return vip_widgeturl;
    }
}
