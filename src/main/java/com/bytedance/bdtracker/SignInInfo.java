/*
 * Mutable holder for daily sign-in state: whether today is signed, the number of signed days, coin
 * amounts and bonus lists. The fields are package-private, and some getters have different names
 * from their fields: getDay returns sign_count and getSign_info returns coin_arr.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class SignInInfo extends BaseBean2{

    int today_sign;  //今天是否已签到

    List<Integer> coin_arr;

    List<Bonus> bonus_extra_config; // 额外签到奖励配置
    List<Bonus> bonus;// 签到奖励信息

    int sign_count; //签到天数

    /**
     * Read by isBonus_extra; it is false until it is set.
     */
    boolean bonus_extra;


    public int getToday_sign() {
        return today_sign;
    }

    public void setToday_sign(int today_sign) {
        this.today_sign = today_sign;
    }

    public int getDay() {
        return sign_count;
    }

    public void setDay(int sign_count) {
        this.sign_count = sign_count;
    }

    public List<Bonus> getBonus() {
        return bonus;
    }

    public void setBonus(List<Bonus> bonus) {
        this.bonus = bonus;
    }

    public List<Bonus> getBonus_extra_config() {
        return bonus_extra_config;
    }

    public void setBonus_extra_config(List<Bonus> bonus_extra_config) {
        this.bonus_extra_config = bonus_extra_config;
    }

    public List<Integer> getSign_info() {
        return coin_arr;
    }

    public void setSign_info(List<Integer> sign_info) {
        this.coin_arr = sign_info;
    }

    public boolean isBonus_extra() {
        return bonus_extra;
    }

    public void setBonus_extra(boolean bonus_extra) {
        this.bonus_extra = bonus_extra;
    }
}
