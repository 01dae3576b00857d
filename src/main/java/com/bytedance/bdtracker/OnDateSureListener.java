/*
 * Single-method interface, so it can be written as a lambda that receives the picked Date.
 */
package com.bytedance.bdtracker;

import java.util.Date;

/**
 * "OK" of the date picker (WheelDatePickerDialog): the chosen date.
 */
public interface OnDateSureListener {

    void onSure(Date date);
}
