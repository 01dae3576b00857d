// Stand-in for the Baidu mobile ads SDK, which no registry serves.
// Type only (the app casts to it); the stand-in never creates one.
package com.baidu.mobad.feeds;

public abstract class XAdNativeResponse implements NativeResponse {

    // Not public: only the SDK would create these, and this one never does.
    XAdNativeResponse() {
    }
}
