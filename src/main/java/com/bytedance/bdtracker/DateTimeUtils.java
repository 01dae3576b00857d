/*
 * Formats and compares wall-clock times for display, mostly as Chinese labels, using the device's
 * default time zone and a default Calendar. Times come in as epoch milliseconds (a few methods
 * take epoch seconds) or as "yyyy-MM-dd" / "yyyy-MM-dd HH:mm:ss" strings. They go out as formatted
 * strings, signed day counts, or the start and end instants of named ranges. Most methods read
 * today's fields from a Calendar and then move that same Calendar to the reference time, so the
 * order of those reads matters. The static SimpleDateFormat fields are shared by many methods, and
 * deltaMillis, set through setDelta, shifts currentTimeMillis and so getSpecifiedTime and
 * getRemainTime. Many methods catch exceptions, pass them to CommonUtils.getException and return
 * their starting value (0, "", the input, or now).
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ellara.app.R;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateTimeUtils {

    /**
     * Span constants in milliseconds, used by the relative-time labels and by the day counts that
     * divide a millisecond difference by dayMillis.
     */
    private static long hourMillis = 60L * 60 * 1000;
    private static long minuteMillis = 60 * 1000;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int before it is widened to long.
     */
    private static long dayMillis = 24 * 60 * 60 * 1000;
    /**
     * Offset that currentTimeMillis adds to the system clock; it stays 0 until setDelta is called,
     * so by default currentTimeMillis equals System.currentTimeMillis().
     */
    private static long deltaMillis = 0;
    /**
     * Shared formatters built with the default locale and time zone. The patterns hold literal
     * 年/月/日 characters; M and d print unpadded (6月1日), while MM and dd pad to two digits (06月01日).
     */
    public static SimpleDateFormat sdf_M_d = new SimpleDateFormat("M月d日");
    public static SimpleDateFormat sdf_MM_dd = new SimpleDateFormat("MM月dd日");
    public static SimpleDateFormat sdf_M_d_HH_mm = new SimpleDateFormat("M月d日 HH:mm");
    public static SimpleDateFormat sdf_yyyy_M_d_HH_mm = new SimpleDateFormat("yyyy年M月d日 HH:mm");
    public static SimpleDateFormat sdf_yyyy_M_d = new SimpleDateFormat("yyyy年M月d日");
    public static SimpleDateFormat sdf_yyyy_M_d_HH_mm_ss = new SimpleDateFormat("yyyy年M月d日 HH:mm:ss");
    /**
     * EEEE prints the full weekday name in the default locale, so the text depends on the device
     * language.
     */
    public static SimpleDateFormat sdf_yy_MM_dd_EEEE = new SimpleDateFormat("yy年 MM月dd日 EEEE");
    public static SimpleDateFormat sdf_yy_M_d_HH_mm = new SimpleDateFormat("yy年 M月d日 HH:mm");
    public static SimpleDateFormat sdf_yy_M_d = new SimpleDateFormat("yy年M月d日");
    public static SimpleDateFormat sdf2_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");// yyyy-MM-dd
    public static SimpleDateFormat sdf_HH_mm = new SimpleDateFormat("HH:mm");// HH:mm
    public static SimpleDateFormat sdf_HH_mm_ss = new SimpleDateFormat("HH:mm:ss");// HH:mm:ss
    public static SimpleDateFormat sdf_yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// yyyy-MM-dd HH:mm:ss
    public static SimpleDateFormat sdf_yy_MM_dd = new SimpleDateFormat("yy年MM月dd日");//yy年MM月dd日
    public static SimpleDateFormat sdf_yyyy_MM_dd = new SimpleDateFormat("yyyy年MM月dd日");//yyyy年MM月dd日


    /**
     * Get a list of date and week until nDate
     *
     * @param nDate  the number of dates
     * @param nowSec the current time in seconds
     */
    public static ArrayList<TimeValue> pastDaysAndWeekList(int nDate, long nowSec) {
        // Walks 0..nDate-1 days back and then reverses, so the list runs oldest first and ends
        // with today; e.g. nDate 3 gives [two days ago, 昨日, 今日]. nDate of 0 or less gives an empty
        // list.
        ArrayList<TimeValue> pastDaysList = new ArrayList<>();
        for (int i = 0; i < nDate; i++) {
            pastDaysList.add(getPastDateAndWeek(i, nowSec));
        }
        Collections.reverse(pastDaysList);
        return pastDaysList;
    }

    /**
     * Gets a list of dates until nDate
     */
    public static ArrayList<String> pastDaysList(int nDate) {
        // Not reversed, unlike pastDaysAndWeekList: index 0 is today's yyyy-MM-dd and index i is i
        // calendar days earlier.
        ArrayList<String> pastDaysList = new ArrayList<>();
        for (int i = 0; i < nDate; i++) {
            pastDaysList.add(getPastDate(i));
        }
        return pastDaysList;
    }

    /**
     * Gets a list of today's and the following dates
     */
    public static ArrayList<String> fetureDaysList(int fetureDate) {
        // Index 0 is today and index i is i calendar days later, each formatted as yyyy-MM-dd by
        // getFetureDate.
        ArrayList<String> fetureDaysList = new ArrayList<>();
        for (int i = 0; i < fetureDate; i++) {
            fetureDaysList.add(getFetureDate(i));
        }
        return fetureDaysList;
    }

    /**
     * Obtain the date and week of the day n days ago
     */
    public static TimeValue getPastDateAndWeek(int past, long nowSec) {
        // Fills a TimeValue with the yyyy-MM-dd date (setTime) and a day label (setNum) for the
        // day that lies past days before either now or nowSec.
        TimeValue timeValue = new TimeValue();
        try {
            Calendar calendar = Calendar.getInstance();
            // nowSec 0 means use the device clock and step back by calendar days. Otherwise past
            // whole 86,400-second days are subtracted from the given epoch seconds, e.g. nowSec
            // 1,000,000 and past 2 give 827,200, which is then multiplied by 1000 into
            // milliseconds.
            if (nowSec == 0) {
                // A DAY_OF_YEAR below 1 is resolved by the lenient Calendar into the previous
                // year, so a past larger than today's day of year still lands on the right date.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
            } else {
                nowSec = nowSec - past * 3600 * 24;
                calendar.setTimeInMillis(nowSec * 1000);
            }
            Date today = calendar.getTime();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String result = format.format(today);
            timeValue.setTime(result);
            // Days 0 and 1 get fixed labels. Older days get the short weekday name in
            // Locale.CHINA, whatever the device locale is.
            if (past == 0) {
                timeValue.setNum("今日");
            } else if (past == 1) {
                timeValue.setNum("昨日");
            } else {
                result = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA);
                timeValue.setNum(result);
            }
        } catch (Exception e) {
            // If an exception is caught, the TimeValue is still returned, possibly with only some
            // fields set.
            CommonUtils.getException(e);
        }
        return timeValue;
    }

    /**
     * Gets the date n days ago
     */
    public static String getPastDate(int past) {
        // Same calendar-day step as getPastDateAndWeek with nowSec 0, with a new formatter on each
        // call.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(today);
        return result;
    }

    /**
     * Gets the date n days ahead
     */
    public static String getFetureDate(int future) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR past the last day rolls into the next year through lenient
        // resolution, e.g. December 31 plus 1 gives January 1.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + future);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(today);
        return result;
    }


    /***
     * Gets the current time in seconds
     */
    public static long getNowSecondNumber() {
        long second = 0;
        try {
            // Integer division drops the milliseconds, so 1,999 ms after a whole second still
            // reports that second.
            second = System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
        return second;
    }

    /***
     * Gets the current time in milliseconds
     */
    public static long getNowSecondNumberTwo() {
        long second = 0;
        try {
            second = System.currentTimeMillis();
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
        return second;
    }


    /***
     * Get millisecond number at the specified time
     */
    public static long getNowMillisecondNumber(String time) {
        // Parses a full yyyy-MM-dd HH:mm:ss string in the default time zone. Only ParseException
        // is caught, and on it the result stays 0; text after a valid prefix is ignored by
        // DateFormat.parse.
        long second = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            calendar.setTime(date);
            second = calendar.getTimeInMillis();
        } catch (ParseException e) {
            CommonUtils.getException(e);
        }
        return second;
    }

    /***
     * Get millisecond number at the specified time
     */
    public static long getNowMillisecondNumberTwo(String time) {
        long second = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            // With the date-only pattern the result is 00:00:00.000 at the start of that day in
            // the default time zone; a parse failure returns 0.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(time);
            calendar.setTime(date);
            second = calendar.getTimeInMillis();
        } catch (ParseException e) {
            CommonUtils.getException(e);
        }
        return second;
    }

    /**
     * String to Date
     *
     * @param time time of type string
     * @return date
     */
    public static Date strToDate(String time) {
        // The ParsePosition overload of parse throws no ParseException; an unparseable string
        // makes it return null, which is passed straight back to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = sdf.parse(time, pos);
        return strtodate;
    }


    /**
     * Get the time in seconds according to the format "YYYY -MM -DD HH:mm:ss"
     */
    public static long getSecondNumber(String time) {
        // Null or empty input returns 0 before any parsing; a ParseException also leaves 0.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }

        long second = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            calendar.setTime(date);
            // Milliseconds divided by 1000 and truncated to whole seconds.
            second = calendar.getTimeInMillis() / 1000;
        } catch (ParseException e) {
            CommonUtils.getException(e);
        }
        return second;

    }


    /**
     * Formats a "yyyy-MM-dd HH:mm:ss" time as "yyyy-MM-dd"; returns the input on failure
     */
    public static String getDelEndDate(String second) {
        // Goes through getSecondNumber and back to milliseconds, so the output is the date part of
        // the parsed instant in the default time zone. The input is returned only when an
        // exception escapes that chain.
        String str = second;
        try {
            str = formatDate_yyyy_MM_dd(getSecondNumber(second) * 1000);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return str;
    }

    /**
     * Get showing time
     */
    public static String getShowTime(String second) {
        String str = second;
        try {
            // Replaces the dash separators with dots, e.g. a yyyy-MM-dd result becomes yyyy.MM.dd.
            str = getDelEndDate(second).replace("-", ".");
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
        return str;
    }

    /**
     * Replaces dashes with dots on the raw input without parsing it, so any time part is kept. A
     * null input throws NullPointerException inside the try, and the method then returns that
     * null.
     */
    public static String getShowTimes(String second) {
        String str = second;
        try {
            str = second.replace("-", ".");
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
        return str;
    }

    /**
     * Get the current time
     */
    public static String getSecondTime() {
        // Current device time in yyyy-MM-dd HH:mm:ss, the same pattern that getSecondNumber and
        // getNowMillisecondNumber parse.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date());
        return date;

    }


    /**
     * Device clock shifted by deltaMillis. getSpecifiedTime and getRemainTime read it; the other
     * methods read the device clock directly and so ignore the offset.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + deltaMillis;
    }

    public static String prettyTime(long refTime) {
        // Uses HH:mm with the time-of-day part shown (showHour true).
        return prettyTime(refTime, sdf_HH_mm);
    }

    /**
     * Current time of day as HH:mm; returns "" only if formatting throws.
     */
    public static String prettyTime() {
        String str = "";
        try {
            str = new SimpleDateFormat("HH:mm").format(new Date());
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return str;
    }


    public static String prettyTime(long refTime, SimpleDateFormat format) {
        return prettyTime(refTime, format, true);
    }

    public static String prettyTime_yyyy_M_d(long refTime) {
        return sdf_yyyy_M_d.format(new Date(refTime));
    }

    public static String prettyTime_M_d(long refTime) {
        return sdf_M_d.format(new Date(refTime));
    }

    /**
     * Builds a day label and a time-of-day word for refTime and joins them with format's output.
     * Unlike most methods here, it has no try/catch.
     */
    public static String prettyTime(long refTime, SimpleDateFormat format, boolean showHour) {
        if (refTime <= 0) {
            return "";
        }
        String dt = "";
        String h = "";

        // Today's year, day of year and weekday are read before cal is moved to refTime, because
        // the same Calendar is reused for both.
        Calendar cal = Calendar.getInstance();
        int today_year = cal.get(Calendar.YEAR);
        int today_day = cal.get(Calendar.DAY_OF_YEAR);
        int today_week_day = cal.get(Calendar.DAY_OF_WEEK);


        cal.setTimeInMillis(refTime);
        int week_day = cal.get(Calendar.DAY_OF_WEEK);
        int day = cal.get(Calendar.DAY_OF_YEAR);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Day-of-year difference; it means whole calendar days only when both times fall in the
        // same year. A different year is replaced further down by the full date.
        int delta_day = today_day - day;

        // Time-of-day word by hour: 0-3 凌晨, 4-8 早上, 9-11 上午, 12-17 下午, 18-23 晚上.
        if (hour < 4)
            h = "凌晨";
        else if (hour < 9)
            h = "早上";
        else if (hour < 12)
            h = "上午";
        else if (hour < 18)
            h = "下午";
        else
            h = "晚上";

        if (delta_day == 0) {
            dt = "";
        } else if (delta_day == 1) {
            dt = "昨天";
        } else if (delta_day > 1 && delta_day < (today_week_day == 1 ? 8 : today_week_day) - 1) {
            if (week_day == 2)
                dt = "星期一";
            else if (week_day == 3)
                dt = "星期二";
            else if (week_day == 4)
                dt = "星期三";
            else if (week_day == 5)
                dt = "星期四";
            else if (week_day == 6)
                dt = "星期五";
            else if (week_day == 7)
                dt = "星期六";
            else if (week_day == 1)
                dt = "星期日";
        } else {
            // Two or more days back but outside the current week: M月d日.
            dt = sdf_M_d.format(new Date(refTime));
        }
        // A different year replaces any label chosen above with the full yyyy年M月d日 date.
        if (today_year != cal.get(Calendar.YEAR)) {
            dt = sdf_yyyy_M_d.format(new Date(refTime));
        }

        // With showHour the result is label, space, word, then formatted time; today gives a
        // leading space because dt is "". Without showHour, today gives word, space and time, and
        // other days give only the label.
        if (showHour) {
            return dt + " " + h + format.format(new Date(refTime));
        } else if (delta_day == 0) {
            return h + " " + format.format(new Date(refTime));
        } else
            return dt;

    }

    public static String prettyDeltaTime(long refTime) {
        if (refTime <= 0) {
            return "";
        }
        String dt = "";
        try {
            // delta uses the device clock, not currentTimeMillis.
            long delta = System.currentTimeMillis() - refTime;
            Calendar cal = Calendar.getInstance();
            int today_year = cal.get(Calendar.YEAR);
            int today_day = cal.get(Calendar.DAY_OF_YEAR);
            cal.setTimeInMillis(refTime);

            int delta_day = today_day - cal.get(Calendar.DAY_OF_YEAR);

            // Future times skip the relative labels and show date and time, with a two-digit year
            // when the year differs from now.
            if (delta < 0) {
                dt = today_year == cal.get(Calendar.YEAR) ? sdf_M_d_HH_mm.format(new Date(refTime)) : sdf_yy_M_d_HH_mm.format(new Date(refTime));
            } else if (delta < minuteMillis) {
                dt = "刚刚";
            } else if (delta < hourMillis) {
                // Whole minutes, truncated: 59 minutes 59 seconds gives 59分钟前.
                dt = delta / minuteMillis + "分钟前";
            } else if (delta < dayMillis) {
                // Within 24 hours, more than 12 hours old and on the previous calendar day shows
                // 昨天 with HH:mm; otherwise whole hours. E.g. at 09:00 a time of 20:00 the day
                // before gives 昨天 20:00, while at 15:00 a time of 02:00 the same day gives 13小时前.
                if (delta > hourMillis * 12 && (delta_day == 1)) {
                    dt = "昨天 " + sdf_HH_mm.format(new Date(refTime));
                } else {
                    dt = delta / hourMillis + "小时前";
                }
            } else if (today_year == cal.get(Calendar.YEAR)) {
                if (delta_day == 1) {
                    dt = "昨天 " + sdf_HH_mm.format(new Date(refTime));
                } else if (delta_day == 2) {
                    dt = "前天 " + sdf_HH_mm.format(new Date(refTime));
                } else {
                    dt = sdf_M_d_HH_mm.format(new Date(refTime));
                }
            } else {
                // Past times in another year: yy年 M月d日 HH:mm.
                dt = sdf_yy_M_d_HH_mm.format(new Date(refTime));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return dt;
    }


    /**
     * Picks one of four formats by whether refTime is in the current year and whether showDay asks
     * for the time: M月d日 HH:mm or yyyy年M月d日 HH:mm with it, M月d日 or yy年M月d日 without. There is no
     * guard for non-positive input, so 0 is formatted as the epoch date.
     */
    public static String prettyBiderTime(long refTime, boolean showDay) {
        String dt = "";

        Calendar cal = Calendar.getInstance();
        int today_year = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(refTime);


        if (today_year == cal.get(Calendar.YEAR)) {
            if (showDay) {
                dt = sdf_M_d_HH_mm.format(new Date(refTime));
            } else {
                dt = sdf_M_d.format(new Date(refTime));
            }

        } else {
            if (showDay) {
                dt = sdf_yyyy_M_d_HH_mm.format(new Date(refTime));
            } else {
                dt = sdf_yy_M_d.format(new Date(refTime));
            }
        }
        return dt;

    }

    public static String format(long time, SimpleDateFormat format) {
        // Applies any given formatter to epoch milliseconds; it uses the formatter's own time zone
        // and locale.
        return format.format(new Date(time));
    }

    public static void setDelta(long delta) {
        // E.g. setDelta(5000) makes currentTimeMillis read 5 seconds ahead of the device clock
        // until it is set again.
        deltaMillis = delta;
    }


    public static Date getStringToDate(String str) {
        // Starts from the current time, so a ParseException returns now instead of null.
        Date date = new Date();
        try {
            date = sdf_yyyy_MM_dd_HH_mm_ss.parse(str);
        } catch (ParseException e) {
            CommonUtils.getException(e);
        }
        return date;
    }

    /**
     * Get the number of days between today and a reference time
     *
     * @param refTime the reference time in milliseconds
     * @param isRun   true counts refTime minus today, false counts today minus refTime
     */
    public static int getCompareDateNumber(Long refTime, boolean isRun) {
        // Both times are cut to midnight through a format-then-parse round trip, so only calendar
        // dates count. refTime is auto-unboxed, so a null Long throws NullPointerException, which
        // the catch turns into 0.
        int day = 0;
        try {
            long revisedTime = System.currentTimeMillis();
            // Compare both days at 00:00:00 so that the time of day does not count
            String revisedTimeStr = formatDate_yyyy_MM_dd(revisedTime);
            String refTimeStr = formatDate_yyyy_MM_dd(refTime);

            Date date1 = getStringToDate(revisedTimeStr + " 00:00:00");
            Date date2 = getStringToDate(refTimeStr + " 00:00:00");

            if (isRun) {
                // The midnight difference is divided by 86,400,000 and truncated toward zero; e.g.
                // a refTime three days ahead gives 3 with isRun true and -3 with false.
                day = (int) ((date2.getTime() - date1.getTime()) / dayMillis);
            } else
                day = (int) ((date1.getTime() - date2.getTime()) / dayMillis);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        return day;
    }

    /*
     * Get the number of days from revisedTime to refTime
     */

    public static int getCompareDateNumber(Long revisedTime, Long refTime) {
        // Both Long arguments are unboxed when formatted, so a null either way is caught and gives
        // 0.
        int day = 0;
        try {
            // Compare both days at 00:00:00 so that the time of day does not count
            String revisedTimeStr = formatDate_yyyy_MM_dd(revisedTime);
            String refTimeStr = formatDate_yyyy_MM_dd(refTime);
            Date date1 = getStringToDate(revisedTimeStr + " 00:00:00");
            Date date2 = getStringToDate(refTimeStr + " 00:00:00");
            // Positive when refTime's day is after revisedTime's; e.g. revisedTime on the 1st and
            // refTime on the 4th of the same month give 3.
            day = (int) ((date2.getTime() - date1.getTime()) / dayMillis);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return day;
    }


    /**
     * Today's date formatted as yy年MM月dd日
     */
    public static String formatDate_yy_mm_dd() {
        long time = System.currentTimeMillis();
        return sdf_yy_MM_dd.format(new Date(time));
    }

    /***
     * Formats a time in milliseconds as yyyy-MM-dd
     */
    public static String formatDate_yyyy_MM_dd(long time) {
        // Shared formatter used by getDelEndDate and both getCompareDateNumber overloads to cut
        // times to their date.
        return sdf2_yyyy_MM_dd.format(new Date(time));
    }


    /***
     * Formats a time in milliseconds as MM月dd日, with the year if it is not the current one
     */
    public static String formatDateCharacter_yyyy_MM_dd(long time) {
        // The current year is read before cal is moved to time; the same year gives MM月dd日, any
        // other year gives yyyy年MM月dd日.
        Calendar cal = Calendar.getInstance();
        int today_year = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(time);
        if (today_year == cal.get(Calendar.YEAR)) {
            return sdf_MM_dd.format(new Date(time));
        } else {
            return sdf_yyyy_MM_dd.format(new Date(time));
        }
    }

    /**
     * Returns the start (flag 0) or end (flag 1) instant, in milliseconds, of a range named by
     * title, based on currentTimeMillis so setDelta shifts it. An unmatched flag or title returns
     * 0.
     */
    public static long getSpecifiedTime(int flag, String title) {
        long time = 0;

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTimeMillis());
        // Month is captured before any field changes so the last-month branch can detect January.
        int month = cal.get(Calendar.MONTH);
        int deleta = 0;
        if (flag == 0) {// Start time
            // Every start time is taken from today's midnight.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            if ("默认自定义时间".equals(title)) {
                time = cal.getTimeInMillis();
            } else if ("本周".equals(title)) {// this week
                // Monday-based week: DAY_OF_WEEK minus 1 gives 0 for Sunday through 6 for
                // Saturday. Sunday steps back 6 days and other days step back day - 1, e.g.
                // Wednesday (4) gives 3 and steps back 2 days to Monday.
                int day = cal.get(Calendar.DAY_OF_WEEK);
                day = day - 1;
                deleta = day == 0 ? 6 : day - 1;
                cal.add(Calendar.DAY_OF_MONTH, -deleta);
                time = cal.getTimeInMillis();
            } else if ("上周".equals(title)) {// last week
                int day = cal.get(Calendar.DAY_OF_WEEK);
                day = day - 1;
                // Same mapping plus 7: Wednesday steps back 9 days and Sunday 13, both to the
                // Monday of the week before.
                deleta = day == 0 ? 13 : day + 7 - 1;
                cal.add(Calendar.DAY_OF_MONTH, -deleta);
                time = cal.getTimeInMillis();
            } else if ("本月".equals(title)) {// this month
                // First of this month at 00:00.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                time = cal.getTimeInMillis();
            } else if ("上月".equals(title)) {// last month
                // January moves to December of the previous year explicitly; other months subtract
                // one. Day 1 is set afterwards, so on March 31 the month step gives the end of
                // February and then February 1.
                if (month == Calendar.JANUARY) {
                    cal.add(Calendar.YEAR, -1);
                    cal.set(Calendar.MONTH, Calendar.DECEMBER);
                } else {
                    cal.add(Calendar.MONTH, -1);
                }
                cal.set(Calendar.DAY_OF_MONTH, 1);
                time = cal.getTimeInMillis();
            }
        } else if (flag == 1) {// End time
            // End times also start from today's midnight.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            if ("默认自定义时间".equals(title)) {
                // Next midnight minus 1 ms, i.e. 23:59:59.999 today.
                cal.add(Calendar.DATE, 1);
                time = cal.getTimeInMillis() - 1;
            } else if ("本周".equals(title)) {// this week
                // For this week the end is the current instant with the offset, not a day
                // boundary.
                time = currentTimeMillis();
            } else if ("上周".equals(title)) {
                int day = cal.get(Calendar.DAY_OF_WEEK);
                day = day - 1;
                // On any day this goes back to this week's Monday at 00:00; one
                // millisecond before that ends last week.
                deleta = day == 0 ? 6 : day - 1;
                cal.add(Calendar.DAY_OF_MONTH, -deleta);
                time = cal.getTimeInMillis() - 1;
            } else if ("本月".equals(title)) {// this month
                // For this month the end is likewise the current instant.
                time = currentTimeMillis();
            } else if ("上月".equals(title)) {// last month
                // First of this month at 00:00 minus 1 ms is 23:59:59.999 on the last day of the
                // previous month.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                time = cal.getTimeInMillis() - 1;
            }
        }
        return time;
    }


    public static Map<String, String> getRemainTime(Long endTime) {

        // Both ends are cut to midnight, so the result counts calendar days, not elapsed hours.
        long revisedTime = currentTimeMillis();
        Long ts_end = null;
        String remainTime;
        String sec;

        Calendar c = Calendar.getInstance();
        // endTime is unboxed here; a null value throws NullPointerException, since this method
        // catches nothing.
        c.setTimeInMillis(endTime);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        ts_end = c.getTimeInMillis();

        c.setTimeInMillis(revisedTime);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long ts = c.getTimeInMillis();

        ts_end = ts_end - ts;
        // An end day already past reports 0 天.
        if (ts_end < 0) {
            remainTime = String.valueOf(0);
            sec = "天";
        } else if (ts_end >= 0 && ts_end <= dayMillis * 365) {
            // Up to and including 365 days, the day difference plus 1 is reported, so the end day
            // itself counts: ending today gives 1, tomorrow gives 2.
            remainTime = ts_end / dayMillis + 1 + "";
            sec = "天";
        } else {
            // Beyond 365 days, whole years are days divided by 365, truncated; e.g. 800 days gives
            // 2 年.
            remainTime = (ts_end / dayMillis) / 365 + "";
            sec = "年";
        }

        Map<String, String> map = new HashMap<String, String>();
        // Callers read the count under "remain" and its unit under "unit"; both values are
        // strings.
        map.put("remain", remainTime);
        map.put("unit", sec);

        return map;
    }

    public static String dateToString(Date date) {
        String dateString = "";
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Builds yyyy-MM-dd by hand: MONTH is 0-based, so 1 is added, and month and day are
            // zero-padded below 10, e.g. March 5 gives 03-05.
            dateString = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return dateString;
    }


    private static String getChineseWeekday(long time) {
        String mweek = "";
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = new Date(time);
            calendar.setTime(date);
            // Maps each Calendar weekday constant to a 周 label; the same mapping appears inline in
            // getRankingTime.
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            if (week == Calendar.SUNDAY) {
                mweek = "周日";
            } else if (week == Calendar.MONDAY) {
                mweek = "周一";
            } else if (week == Calendar.TUESDAY) {
                mweek = "周二";
            } else if (week == Calendar.WEDNESDAY) {
                mweek = "周三";
            } else if (week == Calendar.THURSDAY) {
                mweek = "周四";
            } else if (week == Calendar.FRIDAY) {
                mweek = "周五";
            } else if (week == Calendar.SATURDAY) {
                mweek = "周六";
            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
        return mweek;
    }

    /**
     * Get the next update time
     */
    public static String getRankingTime(long time) {
        String dateString = "";
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DAY_OF_MONTH);
            int week = c.get(Calendar.DAY_OF_WEEK);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);

            String mweek = "";
            if (week == Calendar.SUNDAY) {
                mweek = "周日";
            } else if (week == Calendar.MONDAY) {
                mweek = "周一";
            } else if (week == Calendar.TUESDAY) {
                mweek = "周二";
            } else if (week == Calendar.WEDNESDAY) {
                mweek = "周三";
            } else if (week == Calendar.THURSDAY) {
                mweek = "周四";
            } else if (week == Calendar.FRIDAY) {
                mweek = "周五";
            } else if (week == Calendar.SATURDAY) {
                mweek = "周六";
            }

            // Only minute 0 is written as 00; other minutes and the hour print as plain numbers,
            // so 20:00 shows as 20:00.
            dateString = "下次更新时间  " + mweek + "  " + hour + ":" + ((minute == 0) ? "00" : minute);
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
        return dateString;
    }


    // Today's 00:00:00 in seconds
    public static long getTimesmorning() {
        // Today's midnight in the default time zone, in seconds; 0 is returned only if an
        // exception is caught.
        try {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTimeInMillis() / 1000;
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
        return 0;
    }


    /**
     * Non-positive input is false. A refTime on another day of year is true. A refTime earlier
     * today is true only when it is before 12:00 and it is now 13:00 or later; e.g. at 14:00 a
     * 09:30 entry is true, at 12:30 it is false.
     */
    public static boolean getAD(long refTime) {
        boolean isToday = false;
        if (refTime <= 0) {
            return false;
        }
        try {
            Calendar cal = Calendar.getInstance();
            int today_day = cal.get(Calendar.DAY_OF_YEAR);
            int today_hour = cal.get(Calendar.HOUR_OF_DAY);
            cal.setTimeInMillis(refTime);
            int age = cal.get(Calendar.DAY_OF_YEAR);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int delta_day = today_day - age;
            if (delta_day == 0) {
                if(today_hour>12&& hour<12){
                    isToday = true;
                }else {
                    isToday = false;
                }
            } else {
                isToday = true;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
        return isToday;
    }


    /**
     * True whenever refTime's day of year differs from today's. Only DAY_OF_YEAR is compared, so
     * the same date in another year counts as the same day.
     */
    public static boolean getADTwo(long refTime) {
        boolean isToday = false;
        if (refTime <= 0) {
            return false;
        }
        try {
            Calendar cal = Calendar.getInstance();
            int today_day = cal.get(Calendar.DAY_OF_YEAR);
            cal.setTimeInMillis(refTime);
            int age = cal.get(Calendar.DAY_OF_YEAR);
            int delta_day = today_day - age;
            if (delta_day == 0) {
                isToday = false;
            } else {
                isToday = true;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
        return isToday;
    }


    //得到本月几号
    public static int getPayMonthTime(long refTime) {
        int day = 0;
        // refTime is epoch seconds and is multiplied by 1000; zero or negative means use now. The
        // result is the day of month, 1 to 31.
        refTime = refTime <= 0 ? System.currentTimeMillis() : refTime * 1000;
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(refTime);
            int age = cal.get(Calendar.DAY_OF_MONTH);
            day = age;
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
        return day;
    }

    /**
     * day转换为高低位,让他们显示为对应的数字
     *
     * @param day 本月的第几天
     **/
    public static void setPayMonthDay(int day, ImageView ivHeight, ImageView ivLow) {
        // Splits day into a tens image for ivHeight and a units digit for setPayMonthDayTwo; e.g.
        // 23 sets icon_pay_two on ivHeight and passes 3.
        try {
            if (day < 10) {
                int wei = 0;
                ivHeight.setBackgroundResource(R.drawable.icon_pay_zero);
                setPayMonthDayTwo(day - wei, ivLow);
            } else if (day < 20) {
                int wei = 10;
                ivHeight.setBackgroundResource(R.drawable.icon_pay_one);
                setPayMonthDayTwo(day - wei, ivLow);
            } else if (day < 30) {
                int wei = 20;
                ivHeight.setBackgroundResource(R.drawable.icon_pay_two);
                setPayMonthDayTwo(day - wei, ivLow);
            } else {
                // 30 and 31 both use icon_pay_three for the tens, leaving units 0 or 1.
                int wei = 30;
                ivHeight.setBackgroundResource(R.drawable.icon_pay_three);
                setPayMonthDayTwo(day - wei, ivLow);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    public static void setPayMonthDayTwo(int num, ImageView ivLow) {
        try {
            // Units 0 to 9 each pick their image; any other number leaves ivLow's background
            // unchanged.
            if (num == 1) {
                ivLow.setBackgroundResource(R.drawable.icon_pay_one);
            } else if (num == 2) {
                ivLow.setBackgroundResource(R.drawable.icon_pay_two);
            } else if (num == 3) {
                ivLow.setBackgroundResource(R.drawable.icon_pay_three);
            } else if (num == 4) {
                ivLow.setBackgroundResource(R.drawable.icon_pay_four);
            } else if (num == 5) {
                ivLow.setBackgroundResource(R.drawable.icon_pay_five);
            } else if (num == 6) {
                ivLow.setBackgroundResource(R.drawable.icon_pay_six);
            } else if (num == 7) {
                ivLow.setBackgroundResource(R.drawable.icon_pay_serven);
            } else if (num == 8) {
                ivLow.setBackgroundResource(R.drawable.icon_pay_eight);
            } else if (num == 9) {
                ivLow.setBackgroundResource(R.drawable.icon_pay_nine);
            } else if (num == 0) {
                ivLow.setBackgroundResource(R.drawable.icon_pay_zero);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    /**
     * Day label only, with no time. Within the last 24 hours it is 今天, except entries more than 12
     * hours old on the previous calendar day, which get 昨天. Future times and older ones show M月d日.
     */
    public static String showDiscoverTop(long refTime) {
        if (refTime <= 0) {
            return "";
        }
        String dt = "";
        try {
            long delta = System.currentTimeMillis() - refTime;
            Calendar cal = Calendar.getInstance();
            int today_year = cal.get(Calendar.YEAR);
            int today_day = cal.get(Calendar.DAY_OF_YEAR);
            cal.setTimeInMillis(refTime);

            int delta_day = today_day - cal.get(Calendar.DAY_OF_YEAR);

            // Both sides of this choice use M月d日, so future times never show a year.
            if (delta < 0) {
                dt = today_year == cal.get(Calendar.YEAR) ? sdf_M_d.format(new Date(refTime)) : sdf_M_d.format(new Date(refTime));
            } else if (delta < minuteMillis) {
                dt = "今天";
            } else if (delta < hourMillis) {
                dt = "今天";
            } else if (delta < dayMillis) {
                if (delta > hourMillis * 12 && (delta_day == 1)) {
                    dt = "昨天";
                } else {
                    dt = "今天";
                }
            } else if (today_year == cal.get(Calendar.YEAR)) {
                // Older entries in the same year: a day gap of 1 gives 昨天, any other gap M月d日.
                // Entries from other years also get M月d日 with no year.
                if (delta_day == 1) {
                    dt = "昨天";
                } else {
                    dt = sdf_M_d.format(new Date(refTime));
                }
            } else {
                dt = sdf_M_d.format(new Date(refTime));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return dt;
    }

    public static String showDiscoverBottom(long refTime) {
        if (refTime <= 0) {
            return "";
        }
        String dt = "";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(refTime);
            // HH:mm of refTime from the shared formatter; non-positive input gives "".
            dt = sdf_HH_mm.format(new Date(refTime));
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return dt;
    }

    /**
     * Same branching as prettyDeltaTime, but every relative case becomes 今天, 昨天 or 前天 (the last
     * two with a trailing space), and every date uses yyyy年M月d日.
     */
    public static String prettySystemTime(long refTime) {
        if (refTime <= 0) {
            return "";
        }
        String dt = "";
        try {
            long delta = System.currentTimeMillis() - refTime;
            Calendar cal = Calendar.getInstance();
            int today_year = cal.get(Calendar.YEAR);
            int today_day = cal.get(Calendar.DAY_OF_YEAR);
            cal.setTimeInMillis(refTime);
            int delta_day = today_day - cal.get(Calendar.DAY_OF_YEAR);
            if (delta < 0) {
                dt = today_year == cal.get(Calendar.YEAR) ? sdf_yyyy_M_d.format(new Date(refTime)) : sdf_yyyy_M_d.format(new Date(refTime));
            } else if (delta < minuteMillis) {
                dt = "今天";
            } else if (delta < hourMillis) {
                dt = "今天";
            } else if (delta < dayMillis) {
                if (delta > hourMillis * 12 && (delta_day == 1)) {
                    dt = "昨天 ";
                } else {
                    dt = "今天";
                }
            } else if (today_year == cal.get(Calendar.YEAR)) {
                if (delta_day == 1) {
                    dt = "昨天 ";
                } else if (delta_day == 2) {
                    dt = "前天 ";
                } else {
                    dt = sdf_yyyy_M_d.format(new Date(refTime));
                }
            } else {
                dt = sdf_yyyy_M_d.format(new Date(refTime));
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return dt;
    }

    public static boolean getIsNight() {
        boolean isToday = false;
        try {
            Calendar cal = Calendar.getInstance();
            int today_hour = cal.get(Calendar.HOUR_OF_DAY);
            // True from 22:00 through 06:59 on the device clock; e.g. hours 23 and 6 are true, 7
            // is false.
            if ((22 <= today_hour) || 7 > today_hour) {
                isToday = true;
            } else {
                isToday = false;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
        return isToday;
    }


    /**
     * Signed day-of-year difference, refTime minus today: tomorrow gives 1 and yesterday -1.
     * Non-positive input and any other year also return -1.
     */
    public static int getShowHasTime(long refTime) {
        int day = -1;
        if (refTime <= 0) {
            return -1;
        }
        try {
            Calendar cal = Calendar.getInstance();
            int today_year = cal.get(Calendar.YEAR);
            int today_day = cal.get(Calendar.DAY_OF_YEAR);
            cal.setTimeInMillis(refTime);
            int delta_day = cal.get(Calendar.DAY_OF_YEAR) - today_day;
            if (today_year == cal.get(Calendar.YEAR)) {
                day = delta_day;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);

        }
        return day;
    }

    // ---- Community ("universe") time labels ----

    public static String formatDate_yyyy_MM_dd_HH_mm_ss(long time) {
        // A new formatter on each call, so it does not share the static fields.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * Whole calendar days between refTime and now (0 = today, 1 = yesterday), across years too.
     */
    private static int daysAgo(long refTime) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar ref = Calendar.getInstance();
        ref.setTimeInMillis(refTime);
        ref.set(Calendar.HOUR_OF_DAY, 0);
        ref.set(Calendar.MINUTE, 0);
        ref.set(Calendar.SECOND, 0);
        ref.set(Calendar.MILLISECOND, 0);
        // Rounding instead of truncating absorbs days that are 23 or 25 hours long, e.g. a 23-hour
        // midnight gap still counts as 1. Past days are positive and future days negative.
        return (int) Math.round((today.getTimeInMillis() - ref.getTimeInMillis()) / (double) dayMillis);
    }

    private static boolean isThisYear(long refTime) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(refTime);
        // The current year is read before cal is moved to refTime.
        return year == cal.get(Calendar.YEAR);
    }

    /**
     * Time of a post in the feed: "刚刚", "5分钟前", "3小时前", "昨天 08:30", "6月1日", or with the
     * year for older years. Non-positive input gives "".
     */
    public static String prettyUniverseBiderTime(long refTime) {
        if (refTime <= 0) {
            return "";
        }
        long delta = System.currentTimeMillis() - refTime;
        int days = daysAgo(refTime);
        // The delta >= 0 checks keep future times out of the relative labels; they fall through to
        // the day branches, where a later time today or a future day ends at a date label.
        if (delta >= 0 && delta < minuteMillis) {
            return "刚刚";
        } else if (delta >= 0 && delta < hourMillis) {
            return delta / minuteMillis + "分钟前";
        } else if (delta >= 0 && days == 0) {
            // Same calendar day and an hour or more ago gives whole hours, truncated; e.g. 5 hours
            // 59 minutes gives 5小时前.
            return delta / hourMillis + "小时前";
        } else if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(new Date(refTime));
        } else if (isThisYear(refTime)) {
            return new SimpleDateFormat("M月d日").format(new Date(refTime));
        }
        return new SimpleDateFormat("yyyy年M月d日").format(new Date(refTime));
    }

    /**
     * Day label of a post on a home page, where posts of one day share it: "今天", "昨天", "6月1日",
     * or with the year for older years.
     */
    public static String prettyMineUniverseBiderTime(long refTime) {
        if (refTime <= 0) {
            return "";
        }
        int days = daysAgo(refTime);
        // days 0 also covers later times today; future days have negative counts and fall to the
        // date labels.
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        } else if (isThisYear(refTime)) {
            return new SimpleDateFormat("M月d日").format(new Date(refTime));
        }
        return new SimpleDateFormat("yyyy年M月d日").format(new Date(refTime));
    }

    /**
     * Time of a private message: "14:05" today, "昨天 14:05", "6月1日 14:05", or with the year.
     */
    public static String prettyMineMessageTime(long refTime) {
        if (refTime <= 0) {
            return "";
        }
        int days = daysAgo(refTime);
        // Today shows only HH:mm; other days add the day label in front of it.
        if (days == 0) {
            return new SimpleDateFormat("HH:mm").format(new Date(refTime));
        } else if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(new Date(refTime));
        } else if (isThisYear(refTime)) {
            return new SimpleDateFormat("M月d日 HH:mm").format(new Date(refTime));
        }
        return new SimpleDateFormat("yyyy年M月d日 HH:mm").format(new Date(refTime));
    }

    /**
     * Time left until a vote closes at endTime: "2天3小时", "5小时20分钟", "12分钟"; "1分钟" at least
     * while it is still open.
     */
    public static String universeTPTime(long endTime) {
        long left = endTime - System.currentTimeMillis();
        // Closed votes and those with at most one minute left both show 1分钟, so a negative left
        // never reaches the arithmetic below.
        if (left <= minuteMillis) {
            return "1分钟";
        }
        // left is split into whole days, remaining hours and remaining minutes, each truncated;
        // e.g. 2 days 3 hours 40 minutes gives 2天3小时, because minutes are dropped once days are
        // shown.
        long days = left / dayMillis;
        long hours = (left % dayMillis) / hourMillis;
        long minutes = (left % hourMillis) / minuteMillis;
        if (days > 0) {
            return hours > 0 ? days + "天" + hours + "小时" : days + "天";
        } else if (hours > 0) {
            // Under a day, hours and minutes both show, e.g. 5小时20分钟; an exact hour count drops
            // the minutes.
            return minutes > 0 ? hours + "小时" + minutes + "分钟" : hours + "小时";
        }
        // Under an hour only minutes remain, e.g. 61 seconds left gives 1分钟 and 12 minutes 59
        // seconds gives 12分钟.
        return minutes + "分钟";
    }

}
