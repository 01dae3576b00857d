/*
 * A checked exception for broken input data in the danmaku loader. Its four constructors mirror
 * those of Exception.
 */
package com.ellara.app.danmaku.danmaku.danmaku.loader;

/**
 * Broken data exception
 */
public class IllegalDataException extends Exception {

    /**
     * A fixed serial version keeps serialized instances compatible as long as the field stays
     * unchanged.
     */
    private static final long serialVersionUID = 10441759254L;

    public IllegalDataException() {
        super();
    }

    public IllegalDataException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IllegalDataException(String detailMessage) {
        super(detailMessage);
    }

    public IllegalDataException(Throwable throwable) {
        super(throwable);
    }

}
