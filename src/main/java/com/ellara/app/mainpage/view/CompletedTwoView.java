/*
 * Draws the same progress ring as CompletedView with a different fill colour, by overriding the
 * colour hook that the parent constructor reads.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The experience ring beside the coin ring: same ring in the experience colour.
 */
public class CompletedTwoView extends CompletedView {

    private static final int EXP_COLOR = 0xFF97C8FF;

    public CompletedTwoView(Context context) {
        super(context);
    }

    public CompletedTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The parent constructor calls this override before this class's constructor body runs, which
     * works because EXP_COLOR is a static constant and so is already set.
     */
    @Override
    protected int getProgressColor() {
        return EXP_COLOR;
    }
}
