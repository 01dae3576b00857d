/*
 * Maps index n to PALETTE[n-1], so 3 gives bg_ffd611, while 0, negative numbers and 9 or more fall
 * back to white. The result is a colour resource id, not a resolved colour, so callers still have
 * to resolve it.
 */
package com.bytedance.bdtracker;

import com.ellara.app.R;

/**
 * Maps a bullet comment's palette index (1 to 8, the colours the reader's colour picker offers
 * in ReadModelHelper) to its colour resource; any other index is white.
 */
public class DmColorResolver {

    private static final int[] PALETTE = {R.color.task_text, R.color.bg_ff9819, R.color.bg_ffd611,
            R.color.bg_8edf38, R.color.bg_48dbba, R.color.bg_497eef, R.color.bg_6c34c5, R.color.bg_222222};

    public static int getDMColor(int index) {
        if (index >= 1 && index <= PALETTE.length) {
            return PALETTE[index - 1];
        }
        return R.color.white;
    }
}
