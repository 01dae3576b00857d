// Stand-in for the Baidu mobile ads SDK, which no registry serves.
// The failure reason passed to onNativeFail; the stand-in always reports LOAD_AD_FAILED.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
