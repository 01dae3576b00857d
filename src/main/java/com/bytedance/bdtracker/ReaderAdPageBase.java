/*
 * Base for reader page holders, with a public ad layout and its getter plus an abstract image view
 * accessor.
 */
package com.bytedance.bdtracker;

import android.widget.RelativeLayout;

import com.ellara.app.mainpage.reading.LoadImageView;

public abstract  class ReaderAdPageBase {
	public RelativeLayout layout_ad;
	public abstract LoadImageView getLoadImageView();
	public RelativeLayout getLayoutAd() {
		return layout_ad;
	}
}
