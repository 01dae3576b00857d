/*
 * Passes any exception unchanged to CommonUtils.getException and keeps no state of its own.
 */
package com.ellara.app.publicutils;

import com.bytedance.bdtracker.CommonUtils;

/**
 * The community views' name for the app's exception logging (CommonUtils.getException).
 */
public class CrashReporter {

    public static void getException(Exception e) {
        CommonUtils.getException(e);
    }
}
