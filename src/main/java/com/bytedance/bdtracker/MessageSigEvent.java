/*
 * Immutable signature event. pullSuccess passes the success flag, a caller-given name and the sig
 * straight through, and pullFale builds the failure form.
 */
package com.bytedance.bdtracker;

/**
 * A signature the server issued for a caller-built url (data.sig).
 */
public class MessageSigEvent extends SerializableBean {
    private final boolean isSuccess;
    private final String nameStr;
    private final String sig;

    public MessageSigEvent(boolean isSuccess, String nameStr, String sig) {
        this.isSuccess = isSuccess;
        this.nameStr = nameStr;
        this.sig = sig;
    }

    public static MessageSigEvent pullSuccess(boolean isSuccess, String nameStr, String sig) {
        return new MessageSigEvent(isSuccess, nameStr, sig);
    }

    /**
     * A failure leaves sig null, so a reader must check isSuccess before using getSig.
     */
    public static MessageSigEvent pullFale() {
        return new MessageSigEvent(false, "", null);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getNameStr() {
        return nameStr;
    }

    public String getSig() {
        return sig;
    }
}
