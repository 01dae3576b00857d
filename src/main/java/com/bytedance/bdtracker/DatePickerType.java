package com.bytedance.bdtracker;

/**
 * Which columns the date picker (WheelDatePickerDialog) shows.
 */
public enum DatePickerType {
    // year, month, day, week, hour, minute
    TYPE_ALL,
    // year, month, day, hour, minute
    TYPE_YMDHM,
    // year, month, day, hour
    TYPE_YMDH,
    // year, month, day
    TYPE_YMD,
    // hour, minute
    TYPE_HM
}
