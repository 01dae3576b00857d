/*
 * Pairs a success flag with a message string. pullFale always yields false, while pullSuccess
 * passes the flag through, so a result built by pullSuccess can still report failure.
 */
package com.bytedance.bdtracker;

public class MessageResult extends SerializableBean {
    private boolean isSuccess;
    private String message;

    public MessageResult(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public static MessageResult pullSuccess(final boolean isSuccess,final String message){
        return new MessageResult(isSuccess,message);
    }

    public static MessageResult pullFale(final String message){
        return new MessageResult(false,message);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

}
