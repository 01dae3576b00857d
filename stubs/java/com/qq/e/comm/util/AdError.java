// Stand-in for the Tencent GDT ad SDK, which no registry serves.
// The error handed to "no ad" callbacks; the stand-in only ever reports no ad.
package com.qq.e.comm.util;

/**
 * The GDT class also offers getErrorCode and getErrorMsg; this one has neither.
 */
public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "AdError(" + errorCode + ", " + errorMsg + ")";
    }
}
