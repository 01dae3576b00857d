/*
 * Carries one int count, all_number, which stays 0 until it is set.
 */
package com.bytedance.bdtracker;

public class CommentCount extends BaseBean2 {
	int all_number;

	public int getAll_number() {
		return all_number;
	}

	public void setAll_number(int all_number) {
		this.all_number = all_number;
	}

}
