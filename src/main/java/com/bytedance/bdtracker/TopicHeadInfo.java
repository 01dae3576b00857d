/*
 * Carries one boolean isShow flag, which stays false until setShow changes it.
 */
package com.bytedance.bdtracker;

public class TopicHeadInfo extends BaseBean2 {
	boolean isShow;

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}


}
