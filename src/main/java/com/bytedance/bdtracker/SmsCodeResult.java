/*
 * Event carrying the outcome of an SMS code request: a success flag, the message to show and the
 * captcha echoed back. It never changes once built.
 */
package com.bytedance.bdtracker;

/**
 * Reply to an SMS code request (login or phone binding). On success the screens start their
 * countdown; captcha is the code the server echoes back, empty when it sends none.
 */
public class SmsCodeResult extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final String captcha;

    public SmsCodeResult(boolean isSuccess, String message, String captcha) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.captcha = captcha;
    }

    public static SmsCodeResult pullSuccess(boolean isSuccess, String message, String captcha) {
        // The caller's flag and captcha are passed through as given, so a null captcha stays null
        // here.
        return new SmsCodeResult(isSuccess, message, captcha);
    }

    /**
     * A failure sets captcha to an empty string rather than null, so callers can test its length
     * without a null check.
     */
    public static SmsCodeResult pullFale(String message) {
        return new SmsCodeResult(false, message, "");
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public String getCaptcha() {
        return captcha;
    }
}
