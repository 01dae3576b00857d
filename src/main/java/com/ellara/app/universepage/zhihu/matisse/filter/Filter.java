/*
 * Base of the checks SelectionCreator.addFilter collects in SelectionSpec.filters; each subclass
 * judges one item by its uri and returns null to accept it.
 */
package com.ellara.app.universepage.zhihu.matisse.filter;

import android.content.Context;
import android.net.Uri;

/**
 * Rule a picked item must meet to be taken.
 */
public abstract class Filter {

    public static final int K = 1024;

    /**
     * Returns null when the item at uri is accepted, or the reason to show the user when not.
     */
    public abstract String filter(Context context, Uri uri);
}
