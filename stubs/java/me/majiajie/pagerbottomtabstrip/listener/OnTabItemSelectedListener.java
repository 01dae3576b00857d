// Stand-in for the pager-bottom-tab-strip library, which no registry serves; written from the app's calls.
package me.majiajie.pagerbottomtabstrip.listener;

/** Callbacks for tab selection in a NavigationController. */
public interface OnTabItemSelectedListener {

    /** A different tab became selected; old is the previous index (-1 if none). */
    void onSelected(int index, int old);

    /** The already-selected tab was tapped again. */
    void onRepeat(int index);
}
