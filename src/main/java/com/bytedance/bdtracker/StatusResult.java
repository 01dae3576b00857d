/*
 * Wraps a single immutable boolean status, built directly or through pullSuccess, which only
 * forwards to the constructor.
 */
package com.bytedance.bdtracker;

public class StatusResult extends SerializableBean {

    private final boolean status;

    public StatusResult(boolean status) {
        this.status = status;
    }

    public static StatusResult pullSuccess(boolean status) {
        return new StatusResult(status);
    }

    public boolean isStatus() {
        return status;
    }
}
