/*
 * Reuses ClassicssFooter with its text label hidden, so only the animation image remains once a
 * resource is set.
 */
package com.ellara.app.refreshheader;

import android.content.Context;

/**
 * Load-more footer of the community lists: the loading animation alone, without text.
 */
public class ClassicssNewFooter extends ClassicssFooter {

    public ClassicssNewFooter(Context context) {
        super(context);
        titleView.setVisibility(GONE);
    }
}
