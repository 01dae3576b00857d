/*
 * Plain static helpers with no shared state. getNumberStr and getReplyNumberStr shorten counts by
 * truncating them, fromHtml builds a coloured Spanned that fromHtmlTwo specialises, and
 * doReplaceTime strips the dashes from a date.
 */
package com.bytedance.bdtracker;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Counts in the short Chinese form and small coloured text snippets.
 */
public class NumberFormatUtils {

    /**
     * 9999 -> "9999", 12345 -> "1.2万", 250000000 -> "2.5亿".
     */
    public static String getNumberStr(long number) {
        // Negative numbers also take this branch; for example, -5 gives "-5".
        if (number < 10000) {
            return String.valueOf(number);
        }
        if (number < 100000000L) {
            // 12345 / 10000 = 1.2345, which is truncated to 1.2 and gives "1.2万". Because of the
            // truncation, 99999 gives "9.9万", not "10万".
            return oneDecimal(number, 10000) + "万";
        }
        // 250000000 / 100000000 = 2.5, which gives "2.5亿"; the same truncation applies.
        return oneDecimal(number, 100000000L) + "亿";
    }

    /**
     * Like getNumberStr, but a comment without replies shows "回复" instead of 0.
     */
    public static String getReplyNumberStr(long number) {
        // Negative counts also show "回复".
        if (number <= 0) {
            return "回复";
        }
        return getNumberStr(number);
    }

    /**
     * first, then second in the given colour, then third. Null parts count as "".
     */
    public static Spanned fromHtml(String first, String color, String second, String third) {
        // The three text parts are HTML-escaped, but color goes into the attribute unescaped, so
        // it must be a valid colour such as "#ff5a5a".
        String html = TextUtils.htmlEncode(nonNull(first))
                + "<font color=\"" + color + "\">" + TextUtils.htmlEncode(nonNull(second)) + "</font>"
                + TextUtils.htmlEncode(nonNull(third));
        return Html.fromHtml(html);
    }

    /**
     * The VIP-expiry title with the number of days left highlighted.
     */
    public static Spanned fromHtmlTwo(String days) {
        return fromHtml("VIP还剩", "#ff5a5a", nonNull(days), "天即将过期");
    }

    /**
     * "2019-05-07" -> "20190507", the date form the update list path takes.
     */
    public static String doReplaceTime(String time) {
        return time == null ? "" : time.replace("-", "");
    }

    private static String oneDecimal(long number, long unit) {
        // Division to one decimal place with RoundingMode.DOWN, so the value is cut, never rounded
        // up.
        BigDecimal value = new BigDecimal(number).divide(new BigDecimal(unit), 1, RoundingMode.DOWN);
        String text = value.toPlainString();
        // For example, 20000 gives "2.0", which is trimmed to "2".
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
