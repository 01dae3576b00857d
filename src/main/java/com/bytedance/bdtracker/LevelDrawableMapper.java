/*
 * Maps level numbers 0 to 9 to the drawable resources level0 to level9.
 */
package com.bytedance.bdtracker;

import com.ellara.app.R;

public class LevelDrawableMapper {

    public static int getLevelDrawable(int levNum) {
        // This default is also returned for any number outside 0-9, negatives included, because
        // the switch has no other branch for them.
        int resId = R.drawable.level0;
        switch (levNum) {
            case 0:
                resId = R.drawable.level0;
                break;
            case 1:
                resId = R.drawable.level1;
                break;
            case 2:
                resId = R.drawable.level2;
                break;
            case 3:
                resId = R.drawable.level3;
                break;
            case 4:
                resId = R.drawable.level4;
                break;
            case 5:
                resId = R.drawable.level5;
                break;
            case 6:
                resId = R.drawable.level6;
                break;
            case 7:
                resId = R.drawable.level7;
                break;
            case 8:
                resId = R.drawable.level8;
                break;
            case 9:
                resId = R.drawable.level9;
                break;

        }

        return resId;
    }
}
