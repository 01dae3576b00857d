package com.bytedance.bdtracker;

import java.util.Date;

/**
 * "OK" of the date picker (WheelDatePickerDialog): the chosen date.
 */
public interface tv {

    void onSure(Date date);
}
