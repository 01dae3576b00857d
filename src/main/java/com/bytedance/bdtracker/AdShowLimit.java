/*
 * Holds a set of counters, a flag and a block string, each read and written through a plain getter
 * and setter. No method here compares the counters or derives one from another, and each setter
 * simply stores its argument. The ints start at 0, isShow starts at false and block starts at null
 * until a setter runs.
 */
package com.bytedance.bdtracker;

public class AdShowLimit extends BaseBean2 {
    int show_number;
    int ad_random;
    int ad_max;
    int day;
    /**
     * The accessors for this field are named isShow() and setShow(), so they do not mirror the
     * field name the way the other accessors do.
     */
    boolean isShow;

    int now_number;
    int show_all_number;
    int csj_reward_cnt;
    String block;

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public int getCsj_reward_cnt() {
        return csj_reward_cnt;
    }

    public void setCsj_reward_cnt(int csj_reward_cnt) {
        this.csj_reward_cnt = csj_reward_cnt;
    }

    public int getShow_all_number() {
        return show_all_number;
    }

    public void setShow_all_number(int show_all_number) {
        this.show_all_number = show_all_number;
    }

    public int getNow_number() {
        return now_number;
    }

    public void setNow_number(int now_number) {
        this.now_number = now_number;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getAd_max() {
        return ad_max;
    }

    public void setAd_max(int ad_max) {
        this.ad_max = ad_max;
    }

    public int getAd_random() {
        return ad_random;
    }

    public void setAd_random(int ad_random) {
        this.ad_random = ad_random;
    }

    public int getShow_number() {
        return show_number;
    }

    public void setShow_number(int show_number) {
        this.show_number = show_number;
    }
}
