/*
 * Plain holder of one user's profile and account values, with a getter and setter per field and no
 * logic of its own. Most values, counts and yes/no flags included, are kept as text: a check of
 * is_vip has to compare with "true", and a count has to be parsed before any arithmetic. Only
 * gender, age, coin, diamond, exp and lvl are ints. A field that is never set keeps its Java
 * default: null for the strings, 0 for the ints.
 */
package com.ellara.app.loginpage.bean;

import java.io.Serializable;

/**
 * A user as the server sends it ("user" of a login reply, "data" of v1/my, community user lists).
 * The signed-in user is also the one row of LOGIN_USER_BEAN (LoginUserBeanDao), keyed by id.
 * Serializable: screens pass users in Intents.
 */
public class LoginUserBean implements Serializable {
    /**
     * Kept as a String, while RemarkNameBean.touid is an int, so matching the two needs a
     * conversion.
     */
    private String id;
    /**
     * Serialized with every other field whenever the object is written out, for example into an
     * Intent.
     */
    private String api_token;
    private String nickname;
    private String avatar;
    private int gender; // 0 unset, 1 male, 2 female
    /**
     * age, like gender, is an int and reads 0 when never set.
     */
    private int age;
    private String phone;
    private String signature;
    /**
     * coin, diamond, exp and lvl are ints and read 0 when never set.
     */
    private int coin;
    private int diamond;
    private int exp;
    private int lvl;
    private String is_guest; // "1" for a guest account
    private String is_vip; // "true" / "false"
    /**
     * Text, compared as text; no date parsing is done in this class.
     */
    private String vip_expired_at; // "0" when never VIP
    private String vip_widget; // id of the avatar pendant, "0" for none
    /**
     * Kept next to vip_widget; this class does not tie the two together.
     */
    private String vip_widgeturl;
    private String wechat;
    private String qq;
    private String weibo;
    /**
     * Text as received; nothing here parses it into a date.
     */
    private String created_at;
    private String bg_image;
    private String hide_recent;
    /**
     * note_cnt, focus_cnt and fans_cnt hold counts as text and are null when absent, so callers
     * must handle null before parsing.
     */
    private String note_cnt;
    private String focus_cnt;
    private String fans_cnt;
    /**
     * is_focus, is_both_focus and is_guanfang are held as text, with no values fixed by this
     * class.
     */
    private String is_focus;
    private String is_both_focus;
    private String is_guanfang;
    private String status; // local only: "1" marks the signed-in user row

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getLvl() {
        return lvl;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public String getIs_guest() {
        return is_guest;
    }

    public void setIs_guest(String is_guest) {
        this.is_guest = is_guest;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_expired_at() {
        return vip_expired_at;
    }

    public void setVip_expired_at(String vip_expired_at) {
        this.vip_expired_at = vip_expired_at;
    }

    public String getVip_widget() {
        return vip_widget;
    }

    public void setVip_widget(String vip_widget) {
        this.vip_widget = vip_widget;
    }

    public String getVip_widgeturl() {
        return vip_widgeturl;
    }

    public void setVip_widgeturl(String vip_widgeturl) {
        this.vip_widgeturl = vip_widgeturl;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getHide_recent() {
        return hide_recent;
    }

    public void setHide_recent(String hide_recent) {
        this.hide_recent = hide_recent;
    }

    public String getNote_cnt() {
        return note_cnt;
    }

    public void setNote_cnt(String note_cnt) {
        this.note_cnt = note_cnt;
    }

    public String getFocus_cnt() {
        return focus_cnt;
    }

    public void setFocus_cnt(String focus_cnt) {
        this.focus_cnt = focus_cnt;
    }

    public String getFans_cnt() {
        return fans_cnt;
    }

    public void setFans_cnt(String fans_cnt) {
        this.fans_cnt = fans_cnt;
    }

    public String getIs_focus() {
        return is_focus;
    }

    public void setIs_focus(String is_focus) {
        this.is_focus = is_focus;
    }

    public String getIs_both_focus() {
        return is_both_focus;
    }

    public void setIs_both_focus(String is_both_focus) {
        this.is_both_focus = is_both_focus;
    }

    public String getIs_guanfang() {
        return is_guanfang;
    }

    public void setIs_guanfang(String is_guanfang) {
        this.is_guanfang = is_guanfang;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
