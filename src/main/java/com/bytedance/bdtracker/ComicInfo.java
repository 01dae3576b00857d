/*
 * Describes one comic with its counters, timestamps kept as strings, cover images, pricing and VIP
 * flags, and tags. Each accessor reads or writes a single private field without validation or
 * conversion, so whatever a setter receives is returned unchanged by the matching getter.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class ComicInfo extends BaseBean2 {
    private int id;
    /**
     * hot is a long while like_count and subscribe_count are ints, so hot can hold values above
     * 2147483647 and the two counts cannot.
     */
    private long hot;
    private int like_count;
    private int subscribe_count;
    private String created_at;
    private String updated_at;
    private String name;
    private String cover;
    private String description;
    /**
     * is_serial and is_chapter_cover are ints rather than booleans. The class returns whatever
     * number was stored and does not limit it to 0 or 1.
     */
    private int is_serial;
    private int is_chapter_cover;
    /**
     * belong_vip, force_free and vip_force_free are separate booleans that are false by default.
     * No accessor combines them or lets one override another.
     */
    private boolean belong_vip;
    /**
     * vip_discount and yzk_chapter_price are plain ints with no range check, so negative or zero
     * values are stored as given.
     */
    private int vip_discount;
    private int yzk_chapter_price;
    private boolean force_free;
    private boolean vip_force_free;
    /**
     * tags is the list passed to setTags, stored and returned by reference with no copy.
     */
    private List<TagBean> tags;
    /**
     * cover_h and cover are independent strings. Setting one leaves the other null if it was never
     * set.
     */
    private String cover_h;
    private String stamp_img;
    private String latest_chapter_name;

    public String getStamp_img() {
        return stamp_img;
    }

    public void setStamp_img(String stamp_img) {
        this.stamp_img = stamp_img;
    }

    public boolean isVip_force_free() {
        return vip_force_free;
    }

    public void setVip_force_free(boolean vip_force_free) {
        this.vip_force_free = vip_force_free;
    }

    public boolean isForce_free() {
        return force_free;
    }

    public void setForce_free(boolean force_free) {
        this.force_free = force_free;
    }

    public int getVip_discount() {
        return vip_discount;
    }

    public void setVip_discount(int vip_discount) {
        this.vip_discount = vip_discount;
    }

    public int getYzk_chapter_price() {
        return yzk_chapter_price;
    }

    public void setYzk_chapter_price(int yzk_chapter_price) {
        this.yzk_chapter_price = yzk_chapter_price;
    }

    public boolean isBelong_vip() {
        return belong_vip;
    }

    public void setBelong_vip(boolean belong_vip) {
        this.belong_vip = belong_vip;
    }

    public int getIs_chapter_cover() {
        return is_chapter_cover;
    }

    public void setIs_chapter_cover(int is_chapter_cover) {
        this.is_chapter_cover = is_chapter_cover;
    }

    public int getIs_serial() {
        return is_serial;
    }

    public void setIs_serial(int is_serial) {
        this.is_serial = is_serial;
    }

    public String getCover_h() {
        return cover_h;
    }

    public void setCover_h(String cover_h) {
        this.cover_h = cover_h;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getHot() {
        return hot;
    }

    public void setHot(long hot) {
        this.hot = hot;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getSubscribe_count() {
        return subscribe_count;
    }

    public void setSubscribe_count(int subscribe_count) {
        this.subscribe_count = subscribe_count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public String getLatest_chapter_name() {
        return latest_chapter_name;
    }
}
