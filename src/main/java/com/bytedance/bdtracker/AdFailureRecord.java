/*
 * Plain holder for the stored ad-failure counters, filled from that JSON; nothing here writes
 * number or gdtShowNumber, so both read 0 unless the JSON sets them.
 */
package com.bytedance.bdtracker;

/**
 * The ad-failure record kept as JSON in the setting "SETTING_SHOW_AD_ERROR": the day it was
 * written (ScreenUtils.getDay()), the ads shown that day and the Guangdiantong ads shown in all.
 */
public class AdFailureRecord {
    // read directly by the ad screens
    public int day;
    private int number;
    private int gdtShowNumber;

    public int getNumber() {
        return number;
    }

    public int getGdtShowNumber() {
        return gdtShowNumber;
    }
}
