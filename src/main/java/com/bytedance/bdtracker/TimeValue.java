/*
 * Pairs two strings, time and num, which are set together by the two-argument constructor or
 * separately by the setters. The no-argument constructor leaves both null.
 */
package com.bytedance.bdtracker;

public class TimeValue {
    public TimeValue() {

    }

    public TimeValue(String time, String num) {
        this.time = time;
        this.num = num;
    }

    private String time;
    private String num;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
