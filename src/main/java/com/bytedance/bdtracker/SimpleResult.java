/*
 * Holds a success flag and a message, both set only in the constructor. pullSuccess forwards its
 * flag unchanged, whereas pullFale always records false with the given message.
 */
package com.bytedance.bdtracker;

public class SimpleResult extends SerializableBean {
    private boolean isSuccess;
    private String message;

    public SimpleResult(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public static SimpleResult pullSuccess(final boolean isSuccess,final String message){
        return new SimpleResult(isSuccess,message);
    }

    public static SimpleResult pullFale(final String message){
        return new SimpleResult(false,message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

}
