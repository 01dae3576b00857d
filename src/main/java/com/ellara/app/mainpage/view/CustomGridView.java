/*
 * Adds nothing to MyGridView; it only passes the three standard view constructors through, so all
 * measuring and layout behaviour is inherited.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Category grid of the classify page; it shows all its rows inside the page's scrolling parent (MyGridView).
 */
public class CustomGridView extends MyGridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three-argument form lets the view be inflated with a default style attribute.
     */
    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
