/*
 * Builds request URLs by appending segments to a base string. Each helper trims its parts and
 * joins them with one separator, and get_url and get_equal_url then prepend the base unchanged.
 * The base must therefore already end in the right character.
 */
package com.bytedance.bdtracker;

public final class UrlBuilder {

    private static String joinWithAmpersand(String... strings) {
        String result = "";

        if (strings == null || strings.length == 0) {
            return result;
        }
        try {
            for (int i = 0; i < strings.length; i++) {

                if (i != 0) {
                    result = result + "&" + strings[i].trim();
                } else {
                    result = result + strings[i].trim();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return result;
    }

    /**
     * With null or no parts it returns "". A null element makes trim throw; the exception is
     * logged and the parts joined so far are returned, so ("a", null, "b") gives "a".
     */
    private static String joinWithSlash(String... strings) {
        String result = "";

        if (strings == null || strings.length == 0) {
            return result;
        }
        try {
            for (int i = 0; i < strings.length; i++) {

                if (i != 0) {
                    result = result + "/" + strings[i].trim();
                } else {
                    result = result + strings[i].trim();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return result;
    }

    private static String joinWithEquals(String... strings) {
        String result = "";

        if (strings == null || strings.length == 0) {
            return result;
        }
        try {
            for (int i = 0; i < strings.length; i++) {

                if (i != 0) {
                    result = result + "=" + strings[i].trim();
                } else {
                    result = result + strings[i].trim();
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return result;
    }

    /**
     * 请求 拼接url
     */
    public static String get_url(String url, String... positions) {
        return url + joinWithSlash(positions);
    }


    public static String get_equal_url(String url, String... positions) {
        // get_equal_url("?", "page", "2") gives "?page=2"; a single part is appended with no "="
        // at all.
        return url + joinWithEquals(positions);
    }
}
