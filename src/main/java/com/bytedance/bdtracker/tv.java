package com.bytedance.bdtracker;

import java.util.Date;

/**
 * "OK" of the date picker (tq): the chosen date.
 */
public interface tv {

    void onSure(Date date);
}
