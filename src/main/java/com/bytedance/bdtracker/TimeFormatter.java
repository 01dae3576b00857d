/*
 * Formats a duration in milliseconds as a two-digit mm:ss string.
 */
package com.bytedance.bdtracker;

public class TimeFormatter {

    public static String getCountTimeByLong(long finishTime) {
        // Sub-second remainders are dropped: 125999 ms becomes 125 s, then 2 minutes and 5
        // seconds, printed as 02:05.
        int totalTime = (int) (finishTime / 1000);//秒
        int hour = 0, minute = 0, second;
        // Whole hours are taken out first, so the string shows only the minutes and seconds within
        // the hour.
        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;
        }
        // Negative input skips both divisions and prints 00:00.
        if (0 <= totalTime) {
            second = totalTime;
        } else {
            second = 0;
        }
        StringBuilder sb = new StringBuilder();
        try {
            if (minute < 10) {
                sb.append("0").append(minute).append(":");
            } else {
                sb.append(minute).append(":");
            }
            if (second < 10) {
                sb.append("0").append(second);
            } else {
                sb.append(second);
            }
        } catch (Exception e) {
        }

        return sb.toString();


    }
}
