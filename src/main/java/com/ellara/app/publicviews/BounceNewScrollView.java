/*
 * Adds nothing to BounceScrollView: each constructor passes straight to the parent, so the news
 * tab strip gets the same edge bounce and setScrolledTo under its own class name.
 */
package com.ellara.app.publicviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip scroller of the news page; it bounces like BounceScrollView.
 */
public class BounceNewScrollView extends BounceScrollView {

    public BounceNewScrollView(Context context) {
        super(context);
    }

    public BounceNewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceNewScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
