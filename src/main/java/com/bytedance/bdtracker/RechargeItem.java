/*
 * Holds ten int fields and one icon string, each with a plain getter and setter; no field is
 * computed from another, so any totals or ratios built from them are left to callers.
 */
package com.bytedance.bdtracker;

public class RechargeItem extends BaseBean2 {

	/**
	 * Fields are package-private, so same-package code can read or write them without the
	 * accessors; the ints start at 0 and icon starts at null.
	 */
	int id;
	int channel;
	int rmb;
	int diamond;
	int first_bonus_coin;
	int first_bonus_diamond;
	int bonus_coin_ratio;
	int first_bonus_ratio;
	String icon;
	int bonus_coin;
	/**
	 * is_recommend is an int, not a boolean; the class gives its values no meaning, so callers
	 * compare it as a number.
	 */
	int is_recommend;

	public int getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	public int getFirst_bonus_diamond() {
		return first_bonus_diamond;
	}

	public void setFirst_bonus_diamond(int first_bonus_diamond) {
		this.first_bonus_diamond = first_bonus_diamond;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getBonus_coin() {
		return bonus_coin;
	}

	public void setBonus_coin(int bonus_coin) {
		this.bonus_coin = bonus_coin;
	}

	public int getBonus_coin_ratio() {
		return bonus_coin_ratio;
	}

	public void setBonus_coin_ratio(int bonus_coin_ratio) {
		this.bonus_coin_ratio = bonus_coin_ratio;
	}

	public int getFirst_bonus_ratio() {
		return first_bonus_ratio;
	}

	public void setFirst_bonus_ratio(int first_bonus_ratio) {
		this.first_bonus_ratio = first_bonus_ratio;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getRmb() {
		return rmb;
	}

	public void setRmb(int rmb) {
		this.rmb = rmb;
	}

	public int getDiamond() {
		return diamond;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public int getFirst_bonus_coin() {
		return first_bonus_coin;
	}

	public void setFirst_bonus_coin(int first_bonus_coin) {
		this.first_bonus_coin = first_bonus_coin;
	}
}
