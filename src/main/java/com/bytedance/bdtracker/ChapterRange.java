/*
 * Holds an int key and two ChapterInfo values, a first one and an end one, on top of BaseBean2,
 * with plain accessors and no logic.
 */
package com.bytedance.bdtracker;

public class ChapterRange extends BaseBean2 {
	int key;
	ChapterInfo firstBean;
	ChapterInfo endBean;

	public ChapterInfo getFirstBean() {
		return firstBean;
	}

	public void setFirstBean(ChapterInfo firstBean) {
		this.firstBean = firstBean;
	}

	public ChapterInfo getEndBean() {
		return endBean;
	}

	public void setEndBean(ChapterInfo endBean) {
		this.endBean = endBean;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}
}
