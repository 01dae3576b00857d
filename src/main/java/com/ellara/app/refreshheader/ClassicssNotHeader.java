/*
 * A bare View returned by getView as the header. It draws nothing, so a pull reveals only what
 * lies behind it.
 */
package com.ellara.app.refreshheader;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * A blank header for the bottom-sheet screens: pulling down opens empty space above the sheet
 * instead of a refresh text.
 */
public class ClassicssNotHeader extends View implements RefreshHeader {

    public ClassicssNotHeader(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
