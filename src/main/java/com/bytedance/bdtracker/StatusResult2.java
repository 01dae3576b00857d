/*
 * Immutable wrapper for a single integer status. pullFale stores -1, and pullSuccess stores
 * whatever value it is given.
 */
package com.bytedance.bdtracker;

public class StatusResult2 extends SerializableBean {
    private final int       status;


    public StatusResult2(int status) {
        this.status = status;
    }

    public static StatusResult2 pullSuccess(int status) {
        return new StatusResult2(status);
    }

    public static StatusResult2 pullFale() {
        return new StatusResult2(-1);
    }

    public int getStatus() {
        return status;
    }

}
