/*
 * A bare View used as a RefreshHeader: getView hands the refresh layout this view itself, and
 * nothing else is overridden, so it draws nothing of its own.
 */
package com.ellara.app.refreshheader;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * A header that draws nothing, for lists that refresh on a pull without showing a header; the
 * callers give it a height of 1 px.
 */
public class ClassicssEmptyHeader extends View implements RefreshHeader {

    public ClassicssEmptyHeader(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
