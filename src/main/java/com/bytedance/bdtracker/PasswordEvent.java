/*
 * Immutable event with two independent flags. pullFale sets both false, so a failed request also
 * reads as a password that was not accepted.
 */
package com.bytedance.bdtracker;

/**
 * Result of setting (or entering, to switch youth mode off) the youth-mode password; isPasswork is
 * true when the password was accepted.
 */
public class PasswordEvent extends SerializableBean {
    private final boolean isSuccess;
    private final boolean isPasswork;

    public PasswordEvent(boolean isSuccess, boolean isPasswork) {
        this.isSuccess = isSuccess;
        this.isPasswork = isPasswork;
    }

    public static PasswordEvent pullSuccess(boolean isSuccess, boolean isPasswork) {
        return new PasswordEvent(isSuccess, isPasswork);
    }

    public static PasswordEvent pullFale() {
        return new PasswordEvent(false, false);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isPasswork() {
        return isPasswork;
    }
}
