package com.bytedance.bdtracker;

/**
 * Reply to an SMS code request (login or phone binding). On success the screens start their
 * countdown; captcha is the code the server echoes back, empty when it sends none.
 */
public class va extends SerializableBean {
    private final boolean isSuccess;
    private final String message;
    private final String captcha;

    public va(boolean isSuccess, String message, String captcha) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.captcha = captcha;
    }

    public static va pullSuccess(boolean isSuccess, String message, String captcha) {
        return new va(isSuccess, message, captcha);
    }

    public static va pullFale(String message) {
        return new va(false, message, "");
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
