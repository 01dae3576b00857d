/*
 * Keeps the window theme's status bar instead of setting one, and reads page numbers out of page
 * image URLs.
 */
package com.ellara.app.base;

/**
 * Base of the dialog-style screens (translucent panels over the previous screen): the same steps
 * as StepActivity, but the status bar is left as the window's theme draws it.
 */
public abstract class StepNoSetBarBgActivity extends StepActivity {

    @Override
    public void setBarBg() {
    }

    @Override
    public StepNoSetBarBgActivity getActivity() {
        return this;
    }

    /** The page number in a page image's URL (".../12.jpeg" gives 12); 0 when it has none. */
    public int getNameFromUrl(String url) {
        // Example: "a/b/12.jpeg" loses ".jpeg", splits on "/" and leaves a last piece "12"; an
        // empty, non-numeric or too-large last piece falls to the catch.
        String[] split = url.replace(".jpeg", "").split("/");
        try {
            return Integer.parseInt(split[split.length - 1]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
