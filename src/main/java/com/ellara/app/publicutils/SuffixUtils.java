/*
 * Answers one question about an image url, whether its path ends in a .gif suffix, using plain
 * string cuts rather than a url parser.
 */
package com.ellara.app.publicutils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Reads the file suffix of an image url.
 */
public class SuffixUtils {

    /**
     * True when the url names a GIF, so it is shown animated. The query string and fragment are
     * ignored, e.g. "a/b.GIF?x=1" gives true.
     */
    public static boolean parseSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, so "a.b/c" gives false; "c." leaves
        // an empty suffix and also gives false.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return false;
        }
        return "gif".equals(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
