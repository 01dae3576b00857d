/*
 * Groups a price kept as a string with a list of ChapterItem entries and a list of rule strings;
 * all three stay null until set.
 */
package com.bytedance.bdtracker;

import java.util.List;

public class RechargeInfo extends BaseBean2 {

	private String price;
	private List<ChapterItem> items;
	private List<String> rules;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<ChapterItem> getItems() {
		return items;
	}

	public void setItems(List<ChapterItem> items) {
		this.items = items;
	}

	public List<String> getRules() {
		return rules;
	}

	public void setRules(List<String> rules) {
		this.rules = rules;
	}

}
