/*
 * Tells whether a string is a mainland mobile number.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Phone number check for the login and bind screens.
 */
public class PhoneNumberCheck {
    // Mainland mobile numbers: 11 digits starting with 13-19.
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Trims the input before matching, so surrounding spaces still pass; null or empty input
     * returns false.
     */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone.trim()).matches();
    }
}
