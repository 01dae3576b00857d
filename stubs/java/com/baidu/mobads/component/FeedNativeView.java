// Stand-in for the Baidu mobile ads SDK, which no registry serves.
// An empty view; it never gets ad data, since every Baidu load reports a failure.
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.XAdNativeResponse;

public class FeedNativeView extends RelativeLayout {

    public FeedNativeView(Context context) {
        super(context);
    }

    /** Draws nothing: there is no ad content to show. */
    public void setAdData(XAdNativeResponse response) {
    }
}
